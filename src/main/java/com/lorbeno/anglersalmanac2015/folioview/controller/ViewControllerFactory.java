/*
 * Creates the reader's HUD and folio view controllers, with new instances on each call; as an
 * injectable singleton, it lets callers obtain them without constructing them directly.
 */
package com.lorbeno.anglersalmanac2015.folioview.controller;

import android.app.Activity;

import com.lorbeno.anglersalmanac2015.model.Folio;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Builds the view controllers of the reader.
 */
@Singleton
public class ViewControllerFactory {

    @Inject
    public ViewControllerFactory() {}

    public HudViewController createHudViewController(Activity activity, Folio folio) {
        return new HudViewController(activity, folio);
    }

    public FolioViewController createFolioController(Folio folio, Activity activity) {
        return new FolioViewController(folio, activity);
    }
}
