package com.lorbeno.anglersalmanac2015.folioview.controller;

import static com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory.FOLIO_CONTROLLER;

import android.app.Activity;

import com.lorbeno.anglersalmanac2015.MainApplication;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.model.Folio;
import com.lorbeno.anglersalmanac2015.model.ScrollPosition;
import com.lorbeno.anglersalmanac2015.signal.Signal;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Moves the reader between the articles of the current folio. The focused article is the folio's
 * scroll position. A jump to an article (table of contents, link) saves the position it leaves,
 * and "back" returns to the saved positions, last first; turning to the next or previous article
 * saves nothing. Runs on the UI thread.
 */
@Singleton
public class NavigationController {

    private final SignalFactory.SignalImpl<Void> _newPositionSavedSignal;
    private final SignalFactory.SignalImpl<Void> _navigatedBackSignal;
    private final SignalFactory.SignalImpl<ScrollPosition> _positionChangedSignal;
    private final Deque<ScrollPosition> _savedPositions = new ArrayDeque<ScrollPosition>();
    private Folio _folio;

    @Inject
    public NavigationController(SignalFactory signalFactory) {
        _newPositionSavedSignal = signalFactory.createSignal();
        _navigatedBackSignal = signalFactory.createSignal();
        _positionChangedSignal = signalFactory.createSignal();
    }

    /**
     * Forgets the saved positions. A right-bound folio at its beginning is moved to its last
     * article, where its reading starts.
     */
    public void setCurrentFolio(Folio folio) {
        _folio = folio;
        _savedPositions.clear();
        if (folio != null && folio.isRightBinding() && folio.getArticles().size() > 1
                && ScrollPosition.BEGINNING.equals(folio.getScrollPosition())) {
            folio.setScrollPosition(new ScrollPosition(folio.getArticles().size() - 1));
        }
    }

    public Article getCurrentArticle() {
        int index = getCurrentIndex();
        return (index < 0) ? null : _folio.getArticles().get(index);
    }

    /** Jumps to an article of the current folio, saving the position left. */
    public void goToArticle(Article article) {
        int index = (_folio == null) ? -1 : _folio.getArticles().indexOf(article);
        if (index < 0) {
            DpsLog.w(FOLIO_CONTROLLER, "Article %s is not in the current folio", article == null ? null : article.getId());
        } else if (index != getCurrentIndex()) {
            _savedPositions.push(new ScrollPosition(getCurrentIndex()));
            _newPositionSavedSignal.dispatch(null);
            moveTo(index);
        }
    }

    /** Jumps to the article of the current folio with this id, saving the position left. */
    public void goToArticle(String articleId) {
        List<Article> articles = (_folio == null) ? null : _folio.getArticles();
        if (articles != null) {
            for (Article article : articles) {
                if (article.getId().equals(articleId)) {
                    goToArticle(article);
                    return;
                }
            }
        }
        DpsLog.w(FOLIO_CONTROLLER, "No article %s in the current folio", articleId);
    }

    /** Turns to the next article; false at the last one. */
    public boolean goToNextArticle() {
        return turn(1);
    }

    /** Turns to the previous article; false at the first one. */
    public boolean goToPreviousArticle() {
        return turn(-1);
    }

    public boolean canGoToPreviousReadingPosition() {
        return !_savedPositions.isEmpty();
    }

    /** Returns to the last saved position and drops it. */
    public void goToLastSavedPosition() {
        if (!_savedPositions.isEmpty()) {
            moveTo(_savedPositions.pop().getFocusIndex());
            _navigatedBackSignal.dispatch(null);
        }
    }

    /** Leaves the reader: the current activity finishes. */
    public void gotoLibrary() {
        Activity activity = MainApplication.getCurrentActivity();
        if (activity != null) {
            activity.finish();
        } else {
            DpsLog.w(FOLIO_CONTROLLER, "No current activity to leave");
        }
    }

    public Signal<Void> getNewPositionSavedSignal() {
        return _newPositionSavedSignal;
    }

    public Signal<Void> getNavigatedBackSignal() {
        return _navigatedBackSignal;
    }

    /** Dispatched with the folio's new scroll position each time the focused article changes. */
    public Signal<ScrollPosition> getPositionChangedSignal() {
        return _positionChangedSignal;
    }

    /** Index of the focused article, within the folio's articles. */
    private int getCurrentIndex() {
        return (_folio == null || _folio.getArticles().isEmpty()) ? -1 : _folio.getScrollPosition().getFocusIndex();
    }

    private boolean turn(int delta) {
        int index = getCurrentIndex() + delta;
        if (index < 0 || _folio == null || index >= _folio.getArticles().size()) {
            return false;
        }
        moveTo(index);
        return true;
    }

    private void moveTo(int index) {
        ScrollPosition position = new ScrollPosition(index);
        _folio.setScrollPosition(position);
        _positionChangedSignal.dispatch(position);
    }
}
