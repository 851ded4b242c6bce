/*
 * Builds a drawer layout whose content is an article frame and whose drawer is the table of
 * contents, then shows the article the NavigationController focuses. Each position change swaps in
 * a new ArticleViewController if the focused article differs, and closes the drawer. At most one
 * article controller exists at a time; the previous one is destroyed and its view removed before
 * the next is added. onDestroy unsubscribes from navigation and tears down the current article.
 */
package com.lorbeno.anglersalmanac2015.folioview.controller;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.lorbeno.anglersalmanac2015.MainApplication;
import com.lorbeno.anglersalmanac2015.folioview.toc.TocListView;
import com.lorbeno.anglersalmanac2015.folioview.view.FolioDrawerLayout;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.model.Folio;
import com.lorbeno.anglersalmanac2015.model.Orientation;
import com.lorbeno.anglersalmanac2015.model.ScrollPosition;
import com.lorbeno.anglersalmanac2015.signal.Signal;

import javax.inject.Inject;

/**
 * The view of a folio: the focused article (through an ArticleViewController) and the table of
 * contents drawer. It follows the NavigationController to the newly focused article. The
 * orientation is the device's when the controller is built; the activity rebuilds it on rotation.
 */
public class FolioViewController {

    @Inject
    NavigationController _navigationController;
    @Inject
    FolioViewUtils _folioViewUtils;

    private final Activity _activity;
    private final Folio _folio;
    private final Orientation _orientation;
    private final FrameLayout _articleFrame;
    private final FolioDrawerLayout _view;
    /**
     * Null when no article is focused or the focused article is not in this folio.
     */
    private ArticleViewController _articleController;

    private final Signal.Handler<ScrollPosition> _positionChangedHandler = new Signal.Handler<ScrollPosition>() {
        @Override
        public void onDispatch(ScrollPosition position) {
            showFocusedArticle();
            _view.closeDrawer(Gravity.LEFT);
        }
    };

    public FolioViewController(Folio folio, Activity activity) {
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _activity = activity;
        _folio = folio;
        // Fixed for this controller's lifetime; every ArticleViewController it creates uses this
        // orientation.
        _orientation = _folioViewUtils.getDeviceOrientation();
        _articleFrame = new FrameLayout(activity);
        _articleFrame.setBackgroundColor(Color.DKGRAY);
        // 300dp capped at 80% of the screen width; for example, at density 2 on a 720px-wide
        // screen, min(600, 576) gives 576px.
        int drawerWidth = (int) Math.min(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, activity.getResources().getDisplayMetrics()),
                0.8f * activity.getResources().getDisplayMetrics().widthPixels);
        _view = new FolioDrawerLayout(activity, _articleFrame, new TocListView(activity, folio.getArticles()), drawerWidth);
        _navigationController.getPositionChangedSignal().add(_positionChangedHandler);
        showFocusedArticle();
    }

    public View getView() {
        return _view;
    }

    /** The controller of the article on screen, or null. */
    public ArticleViewController getArticleController() {
        return _articleController;
    }

    public void onDestroy() {
        _navigationController.getPositionChangedSignal().remove(_positionChangedHandler);
        // Passing null destroys and removes the current article controller without creating a new
        // one.
        showArticle(null);
    }

    private void showFocusedArticle() {
        Article article = _navigationController.getCurrentArticle();
        // An article outside this folio is treated as no article, so nothing is shown.
        if (article != null && !_folio.getArticles().contains(article)) {
            article = null;
        }
        // Compares by identity; when the same article stays focused, its controller, view and
        // overlay state are kept.
        if (_articleController == null || _articleController.getArticle() != article) {
            showArticle(article);
        }
    }

    private void showArticle(Article article) {
        if (_articleController != null) {
            // Destroyed before removal, so a pending build or ready callback for the old article
            // no longer acts on it.
            _articleController.onDestroy();
            _articleFrame.removeView(_articleController.getView());
            _articleController = null;
        }
        if (article != null) {
            _articleController = new ArticleViewController(_activity, article, _orientation);
            _articleFrame.addView(_articleController.getView(), new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }
}
