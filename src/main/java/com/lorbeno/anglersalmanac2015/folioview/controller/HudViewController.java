package com.lorbeno.anglersalmanac2015.folioview.controller;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.lorbeno.anglersalmanac2015.model.Folio;

/**
 * The reader's heads-up display: the action bar, titled with the folio. Shown, the window leaves
 * full screen and the HUD hides again after a while unless the timer is restarted.
 */
public class HudViewController {

    static final int HUD_TIMEOUT_MS = 5000;

    private final Activity _activity;
    private final Handler _handler = new Handler(Looper.getMainLooper());
    private final Runnable _hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideHud();
        }
    };
    private boolean _visible = true;

    public HudViewController(Activity activity, Folio folio) {
        _activity = activity;
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            // Home leads back to the library (FolioActivity handles android.R.id.home).
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (folio.getTitle() != null) {
                actionBar.setTitle(folio.getTitle());
            }
        }
    }

    public void hideHud() {
        _handler.removeCallbacks(_hideRunnable);
        _visible = false;
        ActionBar actionBar = _activity.getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        _activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void showHud() {
        _visible = true;
        _activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActionBar actionBar = _activity.getActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
        startHudTimer();
    }

    public boolean hudIsVisible() {
        return _visible;
    }

    /** (Re)starts the countdown after which a visible HUD hides. */
    public void startHudTimer() {
        _handler.removeCallbacks(_hideRunnable);
        if (_visible) {
            _handler.postDelayed(_hideRunnable, HUD_TIMEOUT_MS);
        }
    }
}
