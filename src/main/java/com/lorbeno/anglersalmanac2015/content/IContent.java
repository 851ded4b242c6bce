package com.lorbeno.anglersalmanac2015.content;

import android.view.View;

import com.lorbeno.anglersalmanac2015.content.delegates.IContentLifecycle;

/**
 * Something shown in an article (a tile or an overlay): its view and its loading state.
 */
public interface IContent {

    IContentLifecycle getLifecycleDelegate();

    View getView();
}
