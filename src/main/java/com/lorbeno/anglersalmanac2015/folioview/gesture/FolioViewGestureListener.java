package com.lorbeno.anglersalmanac2015.folioview.gesture;

import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;

import com.lorbeno.anglersalmanac2015.folioview.controller.NavigationController;
import com.lorbeno.anglersalmanac2015.folioview.view.FolioDrawerLayout;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Turns gestures on the reader into navigation: a mostly horizontal fling turns to the next
 * article (fling to the left) or the previous one (to the right), or closes the open table of
 * contents. Taps and double taps go to the listener for what the reader itself does not handle.
 */
@Singleton
public class FolioViewGestureListener extends GestureDetector.SimpleOnGestureListener {

    /** Shortest horizontal travel, in pixels, that counts as a fling. */
    static final int MIN_FLING_DISTANCE = 50;

    private final NavigationController _navigationController;
    private FolioDrawerLayout _root;
    private GestureDetector.OnDoubleTapListener _unhandledOnDoubleTapListener;

    @Inject
    public FolioViewGestureListener(NavigationController navigationController) {
        _navigationController = navigationController;
    }

    public void setRoot(FolioDrawerLayout root) {
        _root = root;
    }

    public void setUnhandledOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        _unhandledOnDoubleTapListener = listener;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        if (start == null || end == null) {
            return false;
        }
        float dx = end.getX() - start.getX();
        if (Math.abs(dx) < MIN_FLING_DISTANCE || Math.abs(velocityX) <= Math.abs(velocityY)) {
            return false;
        }
        if (_root != null && _root.isDrawerOpen(Gravity.LEFT)) {
            _root.closeDrawer(Gravity.LEFT);
            return true;
        }
        return (dx < 0) ? _navigationController.goToNextArticle() : _navigationController.goToPreviousArticle();
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        return (_unhandledOnDoubleTapListener != null) && _unhandledOnDoubleTapListener.onSingleTapConfirmed(event);
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        return (_unhandledOnDoubleTapListener != null) && _unhandledOnDoubleTapListener.onDoubleTap(event);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        return (_unhandledOnDoubleTapListener != null) && _unhandledOnDoubleTapListener.onDoubleTapEvent(event);
    }
}
