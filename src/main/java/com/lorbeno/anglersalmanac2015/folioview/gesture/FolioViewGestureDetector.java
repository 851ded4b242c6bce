/*
 * Wraps one platform GestureDetector bound to the injected listener; onTouchEvent forwards each
 * event and returns the detector's result, so the listener's return values decide whether a touch
 * is consumed.
 */
package com.lorbeno.anglersalmanac2015.folioview.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Feeds the touches that reach the reader to its gesture listener.
 */
@Singleton
public class FolioViewGestureDetector {

    private final GestureDetector _detector;

    @Inject
    public FolioViewGestureDetector(Context context, FolioViewGestureListener listener) {
        _detector = new GestureDetector(context, listener);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return _detector.onTouchEvent(event);
    }
}
