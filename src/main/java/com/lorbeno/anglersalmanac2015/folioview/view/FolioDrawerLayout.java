package com.lorbeno.anglersalmanac2015.folioview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * The reader's root layout: the content, with one drawer (the table of contents) over its left
 * edge, hidden until opened. It takes the focus, and takes it back whenever it is cleared: the
 * reader asks for the focused view on each tap and clears its focus, and in touch mode Android
 * gives a cleared focus to no one.
 */
public class FolioDrawerLayout extends FrameLayout implements ViewTreeObserver.OnGlobalFocusChangeListener {

    private final View _drawer;

    public FolioDrawerLayout(Context context, View content, View drawer, int drawerWidth) {
        super(context);
        _drawer = drawer;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(drawer, new LayoutParams(drawerWidth, LayoutParams.MATCH_PARENT, Gravity.LEFT));
        drawer.setVisibility(GONE);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public boolean isDrawerOpen(int gravity) {
        return _drawer.getVisibility() == VISIBLE;
    }

    public void openDrawer(int gravity) {
        _drawer.setVisibility(VISIBLE);
        _drawer.bringToFront();
    }

    public void closeDrawer(int gravity) {
        _drawer.setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        requestFocus();
        getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (newFocus == null) {
            requestFocus();
        }
    }
}
