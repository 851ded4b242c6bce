package com.lorbeno.anglersalmanac2015.content;

import static com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory.FOLIO_VIEW;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lorbeno.anglersalmanac2015.MainApplication;
import com.lorbeno.anglersalmanac2015.content.delegates.ContentLifecycleDelegateFactory;
import com.lorbeno.anglersalmanac2015.content.delegates.IContentLifecycle;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;
import com.lorbeno.anglersalmanac2015.foliomodel.Asset;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;
import com.lorbeno.anglersalmanac2015.utils.concurrent.BackgroundExecutor;
import com.lorbeno.anglersalmanac2015.utils.concurrent.ThreadUtils;

import javax.inject.Inject;

/**
 * An image view showing what its renderer draws of one asset. It renders when attached to a
 * window (on the background executor, or on the spot when synchronous) and drops the bitmap when
 * detached. An asset that cannot be rendered still ends READY_TO_DISPLAY, empty, so that the rest
 * of the article shows.
 */
public class AssetView extends ImageView implements IContent {

    @Inject
    BackgroundExecutor _executor;
    @Inject
    ThreadUtils _threadUtils;

    private final Asset _asset;
    private final RendererFactory.Renderer _renderer;
    private final boolean _synchronous;
    private final ContentLifecycleDelegateFactory.Delegate _lifecycle;
    /** Bumped on each load and unload, so a late render of an earlier load is dropped. */
    private int _loadCount = 0;

    public AssetView(Context context, Asset asset, RendererFactory.Renderer renderer,
                     LoadPriority.ContentType contentType, SignalFactory signalFactory) {
        this(context, asset, renderer, contentType, signalFactory, false);
    }

    public AssetView(Context context, Asset asset, RendererFactory.Renderer renderer,
                     LoadPriority.ContentType contentType, SignalFactory signalFactory, boolean synchronous) {
        super(context);
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _asset = asset;
        _renderer = renderer;
        _synchronous = synchronous;
        _lifecycle = new ContentLifecycleDelegateFactory.Delegate(this, signalFactory);
        setScaleType(ScaleType.FIT_XY);
    }

    public Asset getAsset() {
        return _asset;
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycle;
    }

    @Override
    public View getView() {
        return this;
    }

    /** Starts rendering unless a rendering is loaded or under way. */
    public void load() {
        if (_lifecycle.getReadyState() != IContentLifecycle.ReadyState.UNLOADED) {
            return;
        }
        final int loadCount = ++_loadCount;
        _lifecycle.setReadyState(IContentLifecycle.ReadyState.LOADING);
        if (_synchronous) {
            onRendered(loadCount, render());
        } else {
            _executor.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = render();
                    _threadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onRendered(loadCount, bitmap);
                        }
                    });
                }
            });
        }
    }

    /** Drops the bitmap; the view is UNLOADED again. */
    public void unload() {
        _loadCount++;
        setImageDrawable(null);
        _lifecycle.setReadyState(IContentLifecycle.ReadyState.UNLOADED);
    }

    private Bitmap render() {
        try {
            return (_renderer == null) ? null : _renderer.render();
        } catch (RuntimeException e) {
            DpsLog.e(FOLIO_VIEW, e, "Rendering %s failed", _asset == null ? null : _asset.uri);
            return null;
        }
    }

    private void onRendered(int loadCount, Bitmap bitmap) {
        if (loadCount != _loadCount) {
            return;
        }
        if (bitmap == null) {
            DpsLog.w(FOLIO_VIEW, "No image for %s", _asset == null ? null : _asset.uri);
        }
        setImageBitmap(bitmap);
        _lifecycle.setReadyState(IContentLifecycle.ReadyState.READY_TO_DISPLAY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        load();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unload();
    }
}
