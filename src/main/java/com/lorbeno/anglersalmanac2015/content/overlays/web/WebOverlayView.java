package com.lorbeno.anglersalmanac2015.content.overlays.web;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.lorbeno.anglersalmanac2015.content.delegates.ContentLifecycleDelegateFactory;
import com.lorbeno.anglersalmanac2015.content.delegates.IContentLifecycle;
import com.lorbeno.anglersalmanac2015.content.overlays.IOverlayDataStore;
import com.lorbeno.anglersalmanac2015.content.overlays.IOverlayView;
import com.lorbeno.anglersalmanac2015.foliomodel.Overlay;
import com.lorbeno.anglersalmanac2015.foliomodel.WebviewOverlay;
import com.lorbeno.anglersalmanac2015.jsapi.ReadingApiMediator;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.signal.Signal;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;
import com.lorbeno.anglersalmanac2015.utils.ActivityLifecycleService;

/**
 * A web view overlay: a WebView (in a frame at the overlay's bounds) on the overlay's Uri (a file of the folio or a web page). Trusted
 * content gets the reading API, like an HTML tile. The page pauses while the activity is paused.
 */
public class WebOverlayView extends FrameLayout implements IOverlayView {

	private final WebviewOverlay _overlay;
	private final WebView _webView;
	private final ActivityLifecycleService _activityLifecycleService;
	private final ContentLifecycleDelegateFactory.Delegate _lifecycle;

	private final Signal.Handler<Activity> _pausedHandler = new Signal.Handler<Activity>() {
		@Override
		public void onDispatch(Activity activity) {
			_webView.onPause();
		}
	};

	private final Signal.Handler<Activity> _resumedHandler = new Signal.Handler<Activity>() {
		@Override
		public void onDispatch(Activity activity) {
			_webView.onResume();
		}
	};

	public WebOverlayView(
			Context context,
			Article article,
			WebviewOverlay overlay,
			IOverlayDataStore dataStore,
			ActivityLifecycleService activityLifecycleService,
			SignalFactory signalFactory) {
		super(context);
		_overlay = overlay;
		_activityLifecycleService = activityLifecycleService;
		_lifecycle = new ContentLifecycleDelegateFactory.Delegate(this, signalFactory);

		_webView = new WebView(context);
		_webView.getSettings().setJavaScriptEnabled(true);
		_webView.getSettings().setAllowFileAccess(true);
		_webView.setWebViewClient(new WebViewClient());
		if (article.isTrustedContent()) {
			new ReadingApiMediator(_webView);
		}
		addView(_webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (overlay.contentDescriptionForAutomation != null) {
			setContentDescription(overlay.contentDescriptionForAutomation);
		}
		_webView.loadUrl(overlay.uri.toString());
		_lifecycle.setReadyState(IContentLifecycle.ReadyState.READY_TO_DISPLAY);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		_activityLifecycleService.getActivityPausedSignal().add(_pausedHandler);
		_activityLifecycleService.getActivityResumedSignal().add(_resumedHandler);
	}

	@Override
	protected void onDetachedFromWindow() {
		_activityLifecycleService.getActivityPausedSignal().remove(_pausedHandler);
		_activityLifecycleService.getActivityResumedSignal().remove(_resumedHandler);
		super.onDetachedFromWindow();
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
	public Overlay getData() {
		return _overlay;
	}
}
