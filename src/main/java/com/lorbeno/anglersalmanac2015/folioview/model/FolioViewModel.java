package com.lorbeno.anglersalmanac2015.folioview.model;

import com.lorbeno.anglersalmanac2015.foliomodel.SupportedOrientations;
import com.lorbeno.anglersalmanac2015.foliomodel.VideoOverlay;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.model.Folio;
import com.lorbeno.anglersalmanac2015.model.Orientation;
import com.lorbeno.anglersalmanac2015.signal.ChangeSignalMessage;
import com.lorbeno.anglersalmanac2015.signal.Signal;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * State of the reader shared by its views: the folio on screen and the orientation it is shown in.
 */
@Singleton
public class FolioViewModel {

    private final SignalFactory.SignalImpl<ChangeSignalMessage<Folio>> _currentFolioChangedSignal;
    private Folio _currentFolio;
    private Orientation _currentOrientation;

    @Inject
    public FolioViewModel(SignalFactory signalFactory) {
        _currentFolioChangedSignal = signalFactory.createSignal();
    }

    /** The folio on screen, or null. */
    public Folio getCurrentFolio() {
        return _currentFolio;
    }

    /** Dispatches the change signal when the folio changes. */
    public void setCurrentFolio(Folio folio) {
        Folio old = _currentFolio;
        _currentFolio = folio;
        if (old != folio) {
            _currentFolioChangedSignal.dispatch(new ChangeSignalMessage<Folio>(old, folio));
        }
    }

    public Signal<ChangeSignalMessage<Folio>> getCurrentFolioChangedSignal() {
        return _currentFolioChangedSignal;
    }

    /** The orientation the folio is shown in; null while nothing is shown. */
    public Orientation getCurrentOrientation() {
        return _currentOrientation;
    }

    public void setCurrentOrientation(Orientation orientation) {
        _currentOrientation = orientation;
    }

    /**
     * The orientation(s) that every article of the current folio supports. NONE when there is no
     * folio, it has no articles, or no orientation suits all of them.
     */
    public SupportedOrientations getOrientationToRequest() {
        boolean portrait = (_currentFolio != null) && !_currentFolio.getArticles().isEmpty();
        boolean landscape = portrait;
        if (portrait) {
            for (Article article : _currentFolio.getArticles()) {
                SupportedOrientations supported = article.getSupportedOrientations();
                portrait &= (supported == SupportedOrientations.PORTRAIT_ONLY || supported == SupportedOrientations.BOTH);
                landscape &= (supported == SupportedOrientations.LANDSCAPE_ONLY || supported == SupportedOrientations.BOTH);
            }
        }
        if (portrait && landscape) {
            return SupportedOrientations.BOTH;
        }
        return portrait ? SupportedOrientations.PORTRAIT_ONLY
                : landscape ? SupportedOrientations.LANDSCAPE_ONLY : SupportedOrientations.NONE;
    }

    /** The view model of a video overlay of the article. */
    public ContentViewModel getOverlay(VideoOverlay overlay, Article article) {
        return new VideoOverlayViewModel(overlay, article);
    }
}
