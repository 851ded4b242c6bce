package com.lorbeno.anglersalmanac2015.content;

/**
 * Kinds of content, by the order in which they should load.
 */
public class LoadPriority {

    public enum ContentType {
        TILE_BACKGROUND,
        TILE_FOREGROUND,
        TILE_VIEWPORT,
        OVERLAY,
        OVERLAY_BACKGROUND,
        OVERLAY_VIEWPORT
    }
}
