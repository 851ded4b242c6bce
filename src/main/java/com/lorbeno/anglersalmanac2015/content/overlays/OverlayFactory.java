/*
 * Turns folio overlay model objects into on-screen views for a given article and orientation.
 * contentForOverlay picks a view class from the overlay's runtime type and hands each view the
 * shared services held in the injected fields. Image overlays may be layered into a crossfade of
 * thumbnail, full-size and PDF viewport views, and hyperlinks are rewritten into a synthetic
 * button overlay built through the button path. Multi-state containers receive this factory
 * itself, and createStateView and the two audio notification helpers are package-private. The
 * injected fields must be set before any method runs.
 */
package com.lorbeno.anglersalmanac2015.content.overlays;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.lorbeno.anglersalmanac2015.MainApplication;
import com.lorbeno.anglersalmanac2015.R;
import com.lorbeno.anglersalmanac2015.analytics.overlays.OverlayTracker;
import com.lorbeno.anglersalmanac2015.content.LoadPriority;
import com.lorbeno.anglersalmanac2015.content.MediaPlaybackManager;
import com.lorbeno.anglersalmanac2015.content.RendererFactory;
import com.lorbeno.anglersalmanac2015.content.overlays.binding.OverlayBindingActionService;
import com.lorbeno.anglersalmanac2015.content.overlays.web.WebOverlayView;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory;
import com.lorbeno.anglersalmanac2015.foliomodel.Asset;
import com.lorbeno.anglersalmanac2015.foliomodel.AudioOverlay;
import com.lorbeno.anglersalmanac2015.foliomodel.ButtonOverlay;
import com.lorbeno.anglersalmanac2015.foliomodel.Dimension;
import com.lorbeno.anglersalmanac2015.foliomodel.HyperlinkOverlay;
import com.lorbeno.anglersalmanac2015.foliomodel.ImageOverlay;
import com.lorbeno.anglersalmanac2015.foliomodel.ImagePanOverlay;
import com.lorbeno.anglersalmanac2015.foliomodel.ImageSequenceOverlay;
import com.lorbeno.anglersalmanac2015.foliomodel.MultiStateOverlay;
import com.lorbeno.anglersalmanac2015.foliomodel.OnEventOverlayBinding;
import com.lorbeno.anglersalmanac2015.foliomodel.OpenLinkAction;
import com.lorbeno.anglersalmanac2015.foliomodel.Overlay;
import com.lorbeno.anglersalmanac2015.foliomodel.PdfAsset;
import com.lorbeno.anglersalmanac2015.foliomodel.RasterAsset;
import com.lorbeno.anglersalmanac2015.foliomodel.ScrollableFrameOverlay;
import com.lorbeno.anglersalmanac2015.foliomodel.VideoOverlay;
import com.lorbeno.anglersalmanac2015.foliomodel.WebviewOverlay;
import com.lorbeno.anglersalmanac2015.folioview.controller.FolioViewUtils;
import com.lorbeno.anglersalmanac2015.folioview.model.FolioViewModel;
import com.lorbeno.anglersalmanac2015.folioview.model.VideoOverlayViewModel;
import com.lorbeno.anglersalmanac2015.image.BitmapFactory;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.model.Orientation;
import com.lorbeno.anglersalmanac2015.pdf.PdfManager;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;
import com.lorbeno.anglersalmanac2015.utils.ActivityLifecycleService;
import com.lorbeno.anglersalmanac2015.utils.BitmapUtils;
import com.lorbeno.anglersalmanac2015.utils.MediaUtils;
import com.lorbeno.anglersalmanac2015.utils.concurrent.BackgroundExecutor;
import com.lorbeno.anglersalmanac2015.utils.concurrent.ThreadUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Creates the views for the overlays of an article.
 */
@Singleton
public class OverlayFactory {
	
	/**
	 * Checks the overlay against each supported model type in turn, and the first match wins. A
	 * type not listed here, or a null overlay, falls through every instanceof test and yields
	 * null, so callers must allow for that. The image and hyperlink branches can also return null
	 * when the asset or bounds for the chosen orientation are missing.
	 */
	public IOverlayView contentForOverlay(
			Context context, 
			Article article, 
			Overlay overlay, 
			IOverlayDataStore dataStore,
			Orientation orientation) {

		IOverlayView result = null;
		if (overlay instanceof ImageOverlay) {
			result = contentForImageOverlay(context, article, (ImageOverlay) overlay, orientation);
		}
		else if (overlay instanceof HyperlinkOverlay) {
			result = contentForHyperlinkOverlay(context, article, (HyperlinkOverlay) overlay, dataStore, orientation);
		}
		else if (overlay instanceof MultiStateOverlay) {
			MultiStateOverlay msOverlay = (MultiStateOverlay) overlay;
			result = contentForContainerOverlay(context, article, msOverlay, dataStore, orientation);
		}		
		else if (overlay instanceof ButtonOverlay) {
			ButtonOverlay button = (ButtonOverlay) overlay;
			result = contentForButtonOverlay(context, article, button, dataStore, orientation);
		}		
		else if (overlay instanceof WebviewOverlay) {
			WebviewOverlay web = (WebviewOverlay) overlay;
			result = new WebOverlayView(context, article, web, dataStore, _activityLifecycleService, _signalFactory);
		}		
		else if (overlay instanceof VideoOverlay) {
			VideoOverlay video = (VideoOverlay) overlay;
			// The view model comes from the shared FolioViewModel rather than being built here,
			// and it is cast to VideoOverlayViewModel. If the model returned for a video overlay
			// has another type, the cast throws ClassCastException.
			VideoOverlayViewModel overlayModel = (VideoOverlayViewModel) _folioViewModel.getOverlay(video, article);
			result = new VideoOverlayView(context, article, overlayModel, orientation, _bindingService, _activityLifecycleService, _signalFactory);
		}		
		else if (overlay instanceof ScrollableFrameOverlay) {
			ScrollableFrameOverlay scrollable = (ScrollableFrameOverlay) overlay;
			result = new ScrollableFrameOverlayView(context, article, scrollable, orientation, _signalFactory);
		}
		else if (overlay instanceof ImageSequenceOverlay) {
			ImageSequenceOverlay imgSequence = (ImageSequenceOverlay) overlay;
			result = new ImageSequenceOverlayView(article, imgSequence, context, orientation, _bitmapUtils, _activityLifecycleService);
		}
		else if (overlay instanceof ImagePanOverlay) {
			ImagePanOverlay imgPan = (ImagePanOverlay) overlay;
			result = new ImagePanOverlayView(context, article, imgPan, orientation, _signalFactory);
		}
		else if (overlay instanceof AudioOverlay) {
			AudioOverlay audio = (AudioOverlay) overlay;
			result = new AudioOverlayView(context, article, audio, orientation, _bindingService, _executor, _activityLifecycleService, _threadUtils, _mediaUtils, _mediaManager, _bitmapFactory, _bitmapUtils, _signalFactory);			
		}		
		return result;
	}
	
	private IOverlayView contentForImageOverlay(
			Context context,
			Article article,
			ImageOverlay image,
			Orientation orientation) {
		
		IOverlayView result = null;
		
		Asset asset = null;
		Asset thumbnail = null;
		// Any orientation other than PORTRAIT, including null, selects the landscape asset and
		// thumbnail.
		if (orientation == Orientation.PORTRAIT) {
			asset = image.portraitAsset;
			thumbnail = image.portraitPdfThumbnail;
		} else {
			asset = image.landscapeAsset;
			thumbnail = image.landscapePdfThumbnail;
		}
				
		if (asset != null) {
			
			// PDF and raster assets take different paths below. A PDF gets renderers from
			// rendererForPdfAsset and an extra viewport-sized layer. A raster gets the plain asset
			// renderer.
			boolean isPdf = asset instanceof PdfAsset;			
			ImageOverlayView thumbnailView = null;
			
			if (thumbnail != null) {
				// For a PDF the thumbnail is rendered from its own asset. For a raster image the
				// renderer is built from the full asset, while the view is still given the
				// thumbnail as its asset. This layer loads at OVERLAY_BACKGROUND priority.
				thumbnailView = new ImageOverlayView(
						context, 
						article, 
						image, 
						thumbnail, 
						orientation, 
						isPdf ? _rendererFactory.rendererForAsset(article, thumbnail) : _rendererFactory.rendererForAsset(article, asset), 
						LoadPriority.ContentType.OVERLAY_BACKGROUND, 
						_signalFactory, 
						!isPdf);
			}
			
			// Full size
			ImageOverlayView imageView = new ImageOverlayView(
					context, 
					article, 
					image, 
					asset, 
					orientation, 
					isPdf ? _rendererFactory.rendererForPdfAsset(article, (PdfAsset) asset, true, false) : _rendererFactory.rendererForAsset(article, asset), 
					LoadPriority.ContentType.OVERLAY, 
					_signalFactory, 
					!isPdf);
			
			// Viewport sized (PDF only)
			ImageOverlayView pdfViewportView = null;
			if (isPdf) {
				// Uses the same PDF asset as the full-size view, but its renderer is created with
				// the last flag set, and it loads as OVERLAY_VIEWPORT.
				pdfViewportView = new ImageOverlayView(
						context, 
						article, 
						image, 
						asset, 
						orientation, 
						_rendererFactory.rendererForPdfAsset(article, (PdfAsset) asset, true, true), 
						LoadPriority.ContentType.OVERLAY_VIEWPORT, 
						_signalFactory, 
						!isPdf);
			}
		
			
			// A raster image with no thumbnail leaves both optional views null, so the full-size
			// view is returned alone. A PDF always has a viewport view, so it is always wrapped in
			// a CrossfadeOverlayView, with a null thumbnail layer when no thumbnail exists.
			if ((pdfViewportView == null) && (thumbnailView == null)) {
				// no processing required
				result = imageView;
			} else {
				result = new CrossfadeOverlayView(context, 
						LoadPriority.ContentType.OVERLAY, 
						thumbnailView, 
						imageView, 
						pdfViewportView,
						_signalFactory,
						article,
						image,
						-1);
			}
			
			// The description goes on whichever view is returned, which is the crossfade wrapper
			// when there is one, not the inner image view.
			if (image.contentDescriptionForAutomation != null) {
				result.getView().setContentDescription(image.contentDescriptionForAutomation);
			}
		} else {
			// With no asset for this orientation, no view is made and null is returned after the
			// warning.
			DpsLog.w(DpsLogCategory.OVERLAYS, "OverlayFactory.contentForImageOverlay asset is NULL for %s", orientation);
		}
	
		return result;
	}
	
	/**
	 * Recasts a hyperlink as a ButtonOverlay with the same id and builds it through
	 * contentForButtonOverlay, so hyperlinks get the button view's rendering and click bindings.
	 * Returns null when the hyperlink has no bounds for the current orientation.
	 */
	private ButtonOverlayView contentForHyperlinkOverlay(
			Context context,
			Article article,
			HyperlinkOverlay hyperlink,
			IOverlayDataStore dataStore,
			Orientation orientation) {
		ButtonOverlayView result = null;
		
		// populate button overlay, based on hyperlink data + portrait/landscape container bounds
		Rect bounds = null;
		if (orientation == Orientation.PORTRAIT) {
			bounds = hyperlink.portraitBounds;
		} else {
			bounds = hyperlink.landscapeBounds;
		}
				
		if (bounds != null ) {
			// The synthetic button copies the bounds for both orientations, although only the
			// current one was checked above.
			ButtonOverlay button = new ButtonOverlay(hyperlink.id);
			button.portraitBounds = hyperlink.portraitBounds;
			button.landscapeBounds = hyperlink.landscapeBounds;
			button.contentDescriptionForAutomation = hyperlink.contentDescriptionForAutomation;
			
			OnEventOverlayBinding clickBinding = new OnEventOverlayBinding(OnEventOverlayBinding.Type.CLICK);
			// The single CLICK binding carries the link's URI together with its confirmation and
			// open-in-application flags inside an OpenLinkAction.
			clickBinding.action = new OpenLinkAction(hyperlink.uri, hyperlink.requestNavigationConfirmation, hyperlink.openInApplication);
			button.bindings.add(clickBinding);
			
			Asset upAsset = null;
			Asset downAsset = null;
			
			if (hyperlink.upStateAssetUri != null) {
				// State images are sized from the current orientation's bounds, and the same asset
				// is used for both orientations. For example, portrait bounds 200 wide and 50 high
				// give both normal assets a 200x50 Dimension. A null URI leaves that state without
				// an asset.
				upAsset = new RasterAsset(hyperlink.upStateAssetUri, new Dimension(bounds.width(), bounds.height()));
				button.portraitNormalAsset = upAsset;
				button.landscapeNormalAsset = upAsset;
			}
			
			if (hyperlink.downStateAssetUri != null) {
				downAsset = new RasterAsset(hyperlink.downStateAssetUri, new Dimension(bounds.width(), bounds.height()));
				button.portraitDownAsset = downAsset;
				button.landscapeDownAsset = downAsset;
			}			
				
			result = contentForButtonOverlay(context, article, button, dataStore, orientation);
			// Turns off the tracker's own tracking for this synthetic button view before it is
			// returned.
			result.getTracker().setOwnTrackingEnabled(false);		
		}	
		return result;
	}
	
	private ButtonOverlayView contentForButtonOverlay(
			Context context,
			Article article,
			ButtonOverlay button,
			IOverlayDataStore dataStore,
			Orientation orientation) {
		
		// Every button, including those made from hyperlinks, is built here with the same set of
		// shared services.
		return new ButtonOverlayView(
					article, 
					button, 
					dataStore, 
					context, 
					orientation, 
					_bindingService, 
					_rendererFactory, 
					_signalFactory, 
					_threadUtils, 
					_bitmapUtils);
	}
	
	
	private MultiStateOverlayView contentForContainerOverlay(
			Context context, 
			Article article, 
			MultiStateOverlay container,
			IOverlayDataStore dataStore,
			Orientation orientation) {
		
		// Passes this factory to the container view, which gives it access to createStateView and
		// contentForOverlay. Each container also gets a newly created PlaySlideshowTaskFactory, so
		// none is shared between containers.
		return new MultiStateOverlayView(
				article, 
				container, 
				dataStore,  
				context, 
				orientation, 
				this, 
				_activityLifecycleService, 
				new MultiStateOverlayView.PlaySlideshowTaskFactory(),
				_signalFactory,
				_threadUtils,
				_bindingService);
	}
	
	// FACTORY METHODS (MULTI-STATE OVERLAY)
	
	/**
	 * Convenience method for creating a new StateView (within container).
	 */
	StateView createStateView(
			Context context, 
			Article article, 
			MultiStateOverlay.State state,
			IOverlayDataStore dataStore,
			Orientation orientation,
			OverlayTracker tracker) {
		
		// The tracker comes from the caller rather than being made here, so every state built with
		// the same tracker reports through it. This factory is passed on as well.
		return new StateView(
				context, 
				article, 
				state, 
				dataStore,  
				orientation, 
				this, 
				_folioViewUtils,
				_threadUtils,
				tracker,
				_signalFactory);
	}
	
	// FACTORY METHODS (AUDIO NOTIFICATIONS)
	
	RemoteViews getViewForAudioNotification() {
		
		// Uses the application context from MainApplication instead of a caller's context. Each
		// call returns a new RemoteViews inflated from the audio_notification layout.
		Context context = MainApplication.getAppContext();
		return new RemoteViews(context.getPackageName(), R.layout.audio_notification);
	}
		
	NotificationCompat.Builder getBuilderForAudioNotification(Context context) {
		// Each call returns a fresh builder bound to the given context; nothing is kept between
		// notifications.
		return new NotificationCompat.Builder(context);
	}
	
	// INJECTED DEPENDENCIES
	
	@Inject RendererFactory _rendererFactory;
	/**
	 * These package-private injected fields, from _rendererFactory down to _mediaUtils, are
	 * assigned by OverlayFactory$$InjectAdapter after the constructor runs. An instance made with
	 * new OverlayFactory() outside that adapter keeps them all null.
	 */
	@Inject	FolioViewUtils _folioViewUtils;
	@Inject BitmapFactory _bitmapFactory;
	@Inject PdfManager _pdfManager;
	@Inject FolioViewModel _folioViewModel;
	@Inject ThreadUtils _threadUtils;
	@Inject SignalFactory _signalFactory;
	@Inject ActivityLifecycleService _activityLifecycleService;
	@Inject OverlayBindingActionService _bindingService;
	@Inject BitmapUtils _bitmapUtils;
	@Inject BackgroundExecutor _executor;
	@Inject MediaPlaybackManager _mediaManager;
	@Inject MediaUtils _mediaUtils;	

	/**
	 * get in the injection adapter calls this public no-argument constructor before filling the
	 * fields.
	 */
	public OverlayFactory() {
		super();
	}
}
