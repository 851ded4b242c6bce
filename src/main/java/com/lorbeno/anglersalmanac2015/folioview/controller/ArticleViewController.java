/*
 * Holds an outer frame that fills its parent and, inside it, a page sized to the article and
 * scaled to fit. Building waits for the article to be parsed: either the constructor finds it
 * already parsed, or the parsed signal posts build to the UI thread. build turns each tile into a
 * content view and hands the views to a ContentReadyHandler, whose show and hide callbacks toggle
 * the page's visibility; the first show also adds the overlays. onDestroy blocks any later build
 * and disables the handler, and the caller removes the view.
 */
package com.lorbeno.anglersalmanac2015.folioview.controller;

import static com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory.FOLIO_VIEW;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.lorbeno.anglersalmanac2015.MainApplication;
import com.lorbeno.anglersalmanac2015.content.ContentFactory;
import com.lorbeno.anglersalmanac2015.content.ContentReadyHandler;
import com.lorbeno.anglersalmanac2015.content.IContent;
import com.lorbeno.anglersalmanac2015.content.delegates.IContentLifecycle;
import com.lorbeno.anglersalmanac2015.content.overlays.IOverlayDataStore;
import com.lorbeno.anglersalmanac2015.content.overlays.IOverlayView;
import com.lorbeno.anglersalmanac2015.content.overlays.OverlayFactory;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;
import com.lorbeno.anglersalmanac2015.foliomodel.Dimension;
import com.lorbeno.anglersalmanac2015.foliomodel.Overlay;
import com.lorbeno.anglersalmanac2015.foliomodel.Tile;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.model.Orientation;
import com.lorbeno.anglersalmanac2015.signal.Signal;
import com.lorbeno.anglersalmanac2015.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * The view of one article. Once the article is parsed, its tiles are laid out at their bounds on a
 * page of the article's size, scaled to fit the screen; the page shows once every tile is ready
 * (ContentReadyHandler), and its overlays are then placed over the tiles. Keeps the overlays'
 * state while the article is on screen.
 */
public class ArticleViewController implements IOverlayDataStore, ContentReadyHandler.ContentReadyListener {

    @Inject
    ContentFactory _contentFactory;
    @Inject
    OverlayFactory _overlayFactory;
    @Inject
    ThreadUtils _threadUtils;
    @Inject
    FolioViewUtils _folioViewUtils;

    private final Context _context;
    private final Article _article;
    private final Orientation _orientation;
    private final FrameLayout _view;
    private final FrameLayout _page;
    /**
     * Only the tiles the factory produced content for; tiles with no content are not placed and
     * not waited on.
     */
    private final List<IContent> _tiles = new ArrayList<IContent>();
    private final List<IOverlayView> _overlays = new ArrayList<IOverlayView>();
    /**
     * Keyed by overlay id; this controller is handed to the overlay factory as the store, so the
     * state lives as long as the controller.
     */
    private final Map<String, Object> _overlayStates = new HashMap<String, Object>();
    private ContentReadyHandler _readyHandler;
    /**
     * The parsed handler is added before isParsed is checked, so both the constructor and a posted
     * call can reach build; this flag keeps the second call from adding the tiles twice.
     */
    private boolean _built = false;
    /**
     * A build posted to the UI thread can run after onDestroy; this flag makes it return without
     * building.
     */
    private boolean _destroyed = false;

    private final Signal.Handler<Article> _parsedHandler = new Signal.Handler<Article>() {
        @Override
        public void onDispatch(Article article) {
            // Articles are parsed on a background thread.
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    build();
                }
            });
        }
    };

    public ArticleViewController(Context context, Article article, Orientation orientation) {
        // Fills the @Inject fields; this must happen before build, which the constructor may call
        // and which uses the factories and _threadUtils.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _context = context;
        _article = article;
        _orientation = orientation;
        _view = new FrameLayout(context);
        _page = new FrameLayout(context);
        _page.setBackgroundColor(Color.WHITE);
        _page.setVisibility(View.INVISIBLE);
        // Scaling about the top-left corner keeps the page's origin fixed, so the translation in
        // fitPage alone centres it.
        _page.setPivotX(0);
        _page.setPivotY(0);
        // A 0 by 0 size makes fitPage do nothing until build gives the page the article's size.
        _view.addView(_page, new FrameLayout.LayoutParams(0, 0));
        // The view has no size when it is built, so the fit is redone on every layout change,
        // including the first layout.
        _view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                fitPage();
            }
        });
        _article.getParsedSignal().add(_parsedHandler);
        if (_article.isParsed()) {
            build();
        }
    }

    public Article getArticle() {
        return _article;
    }

    public View getView() {
        return _view;
    }

    /** The overlays' views; empty until the tiles have shown. */
    public List<IOverlayView> getOverlays() {
        return _overlays;
    }

    /** True while the page is shown. */
    public boolean isShown() {
        return _page.getVisibility() == View.VISIBLE;
    }

    @Override
    public Object getOverlayState(String overlayId) {
        return _overlayStates.get(overlayId);
    }

    @Override
    public void setOverlayState(String overlayId, Object state) {
        _overlayStates.put(overlayId, state);
    }

    @Override
    public void onShowContent(Object key) {
        _page.setVisibility(View.VISIBLE);
        if (_overlays.isEmpty()) {
            addOverlays();
        }
    }

    @Override
    public void onHideContent(Object key) {
        _page.setVisibility(View.INVISIBLE);
    }

    public void onDestroy() {
        _destroyed = true;
        _article.getParsedSignal().remove(_parsedHandler);
        if (_readyHandler != null) {
            _readyHandler.setEnabled(false);
        }
    }

    /** Lays out the tiles; runs once, when the article is parsed. */
    private void build() {
        if (_built || _destroyed) {
            return;
        }
        _built = true;
        Dimension size = _article.getSize(_orientation);
        // With no size for this orientation, the page fills the view; MATCH_PARENT is negative, so
        // fitPage then leaves it unscaled.
        _page.setLayoutParams((size == null)
                ? new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                : new FrameLayout.LayoutParams(size.width, size.height));
        for (Tile tile : _article.getTiles(_orientation)) {
            IContent content = _contentFactory.contentForTile(_article, tile, _context);
            if (content == null) {
                DpsLog.w(FOLIO_VIEW, "No view for a tile of %s", _article.getId());
            } else {
                _tiles.add(content);
                addAt(content.getView(), tile.bounds);
            }
        }
        DpsLog.d(FOLIO_VIEW, "Article %s: %d tiles (%s)", _article.getId(), _tiles.size(), _orientation);
        // The handler gets its own copy of the list and reports to this controller once every tile
        // reaches READY_TO_DISPLAY.
        _readyHandler = new ContentReadyHandler(_article, new ArrayList<IContent>(_tiles), this,
                IContentLifecycle.ReadyState.READY_TO_DISPLAY, _threadUtils);
        // If the view is not laid out yet, this call does nothing and the layout listener fits the
        // page later.
        fitPage();
    }

    private void addOverlays() {
        for (Overlay overlay : _article.getOverlays(_orientation)) {
            IOverlayView overlayView = _overlayFactory.contentForOverlay(_context, _article, overlay, this, _orientation);
            if (overlayView == null) {
                DpsLog.w(FOLIO_VIEW, "No view for overlay %s", overlay.id);
            } else {
                _overlays.add(overlayView);
                addAt(overlayView.getView(), _folioViewUtils.getBounds(overlay, _orientation));
            }
        }
    }

    /**
     * Bounds are in page coordinates; for example, Rect(100, 200, 400, 500) gives a 300 by 300
     * view at left 100, top 200. Null bounds fill the page.
     */
    private void addAt(View view, Rect bounds) {
        FrameLayout.LayoutParams params;
        if (bounds == null) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        } else {
            params = new FrameLayout.LayoutParams(bounds.width(), bounds.height());
            params.leftMargin = bounds.left;
            params.topMargin = bounds.top;
        }
        _page.addView(view, params);
    }

    /** Scales the page to fit the view, centred. */
    private void fitPage() {
        int pageWidth = _page.getLayoutParams().width;
        int pageHeight = _page.getLayoutParams().height;
        if (pageWidth > 0 && pageHeight > 0 && _view.getWidth() > 0 && _view.getHeight() > 0) {
            // The smaller ratio fits the whole page. For example, a 1080 by 1920 view and a 768 by
            // 1024 page give min(1.406, 1.875) = 1.406, so the page scales to 1080 by 1440 and
            // shifts (1920 - 1440) / 2 = 240 down.
            float scale = Math.min((float) _view.getWidth() / pageWidth, (float) _view.getHeight() / pageHeight);
            _page.setScaleX(scale);
            _page.setScaleY(scale);
            _page.setTranslationX((_view.getWidth() - pageWidth * scale) / 2);
            _page.setTranslationY((_view.getHeight() - pageHeight * scale) / 2);
        }
    }
}
