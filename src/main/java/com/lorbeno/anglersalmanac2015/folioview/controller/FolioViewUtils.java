package com.lorbeno.anglersalmanac2015.folioview.controller;

import android.graphics.Rect;

import com.lorbeno.anglersalmanac2015.foliomodel.Overlay;
import com.lorbeno.anglersalmanac2015.model.Orientation;
import com.lorbeno.anglersalmanac2015.utils.DeviceUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Helpers shared by the reader's views.
 */
@Singleton
public class FolioViewUtils {

    @Inject
    static DeviceUtils _deviceUtils;

    @Inject
    public FolioViewUtils() {}

    /** The orientation the device is held in now. */
    public Orientation getDeviceOrientation() {
        return _deviceUtils.getCurrentOrientation();
    }

    /** The overlay's bounds for the orientation, in article coordinates; null when it has none. */
    public Rect getBounds(Overlay overlay, Orientation orientation) {
        return (orientation == Orientation.LANDSCAPE) ? overlay.landscapeBounds : overlay.portraitBounds;
    }
}
