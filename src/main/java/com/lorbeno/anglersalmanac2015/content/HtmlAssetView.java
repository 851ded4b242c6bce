package com.lorbeno.anglersalmanac2015.content;

import static com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory.HTML;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorbeno.anglersalmanac2015.content.delegates.ContentLifecycleDelegateFactory;
import com.lorbeno.anglersalmanac2015.content.delegates.IContentLifecycle;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;
import com.lorbeno.anglersalmanac2015.foliomodel.HtmlAsset;
import com.lorbeno.anglersalmanac2015.jsapi.ReadingApiMediator;
import com.lorbeno.anglersalmanac2015.signal.Signal;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;
import com.lorbeno.anglersalmanac2015.utils.ActivityLifecycleService;

/**
 * A web view on an HTML asset of an article, opened at the named anchor when there is one. Trusted
 * content gets the reading JavaScript API. A web view draws while it loads, so it is ready to
 * display as soon as it has been told to load, which happens when it is attached to a window. It
 * pauses and resumes with its activity.
 */
public class HtmlAssetView extends WebView implements IContent {

    private final HtmlAsset _asset;
    private final String _anchor;
    private final ActivityLifecycleService _activityLifecycleService;
    private final ContentLifecycleDelegateFactory.Delegate _lifecycle;
    private boolean _loaded = false;

    private final Signal.Handler<Activity> _pausedHandler = new Signal.Handler<Activity>() {
        @Override
        public void onDispatch(Activity activity) {
            if (activity == getContext()) {
                onPause();
            }
        }
    };
    private final Signal.Handler<Activity> _resumedHandler = new Signal.Handler<Activity>() {
        @Override
        public void onDispatch(Activity activity) {
            if (activity == getContext()) {
                onResume();
            }
        }
    };

    public HtmlAssetView(Context context, HtmlAsset asset, LoadPriority.ContentType contentType, String anchor,
                         boolean trusted, SignalFactory signalFactory, ActivityLifecycleService activityLifecycleService) {
        super(context);
        _asset = asset;
        _anchor = anchor;
        _activityLifecycleService = activityLifecycleService;
        _lifecycle = new ContentLifecycleDelegateFactory.Delegate(this, signalFactory);

        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
        if (trusted) {
            new ReadingApiMediator(this);
        }
    }

    /** The URL loaded: the asset's, with the anchor as fragment. */
    public String getAssetUrl() {
        String url = _asset.uri.toString();
        return (_anchor == null || _anchor.length() == 0) ? url : url + "#" + _anchor;
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycle;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        _activityLifecycleService.getActivityPausedSignal().add(_pausedHandler);
        _activityLifecycleService.getActivityResumedSignal().add(_resumedHandler);
        if (!_loaded) {
            _loaded = true;
            DpsLog.v(HTML, "Loading %s", getAssetUrl());
            _lifecycle.setReadyState(IContentLifecycle.ReadyState.LOADING);
            loadUrl(getAssetUrl());
            _lifecycle.setReadyState(IContentLifecycle.ReadyState.READY_TO_DISPLAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        _activityLifecycleService.getActivityPausedSignal().remove(_pausedHandler);
        _activityLifecycleService.getActivityResumedSignal().remove(_resumedHandler);
        super.onDetachedFromWindow();
    }
}
