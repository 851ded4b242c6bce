package com.lorbeno.anglersalmanac2015.folioview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The reader's root layout: the content, with one drawer (the table of contents) over its left
 * edge, hidden until opened. It takes the focus, since the reader asks for the focused view on a
 * tap.
 */
public class FolioDrawerLayout extends FrameLayout {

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
    }
}
