/*
 * Declares the application-wide Dagger 1 module. Its annotation lists the classes the graph may
 * inject or fetch and the classes that get static injection, and its methods supply the values
 * behind them. Five providers hand out the stored MainApplication, its resources or its object
 * graph. Seven @Singleton providers build shared services, and two of them reach back into the
 * application's graph. Build the module with the MainApplication constructor before any provider
 * that reads _app runs, and assign the application's graph before any provider that calls
 * getApplicationGraph().
 */
package com.lorbeno.anglersalmanac2015;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.adobe.dps.sdk.ViewerSdkService;
import com.adobe.reader.ARApp;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.lorbeno.anglersalmanac2015.analytics.AnalyticsAppStartCloseMonitor;
import com.lorbeno.anglersalmanac2015.analytics.AnalyticsFolioController;
import com.lorbeno.anglersalmanac2015.analytics.AnalyticsOverlayTrackingMonitor;
import com.lorbeno.anglersalmanac2015.analytics.OmnitureTracker;
import com.lorbeno.anglersalmanac2015.analytics.TrackerService;
import com.lorbeno.anglersalmanac2015.analytics.TrackerServiceUtils;
import com.lorbeno.anglersalmanac2015.analytics.overlays.OverlayStartTracker;
import com.lorbeno.anglersalmanac2015.analytics.overlays.OverlayTracker;
import com.lorbeno.anglersalmanac2015.analytics.overlays.VideoOverlayTracker;
import com.lorbeno.anglersalmanac2015.auth.AuthProgressDialogFactory;
import com.lorbeno.anglersalmanac2015.auth.AuthenticationFragment;
import com.lorbeno.anglersalmanac2015.auth.AuthenticationHandler;
import com.lorbeno.anglersalmanac2015.auth.AuthenticationHandlerFactory;
import com.lorbeno.anglersalmanac2015.auth.AuthenticationProvider;
import com.lorbeno.anglersalmanac2015.configuration.SettingsService;
import com.lorbeno.anglersalmanac2015.content.AssetView;
import com.lorbeno.anglersalmanac2015.content.ContentFactory;
import com.lorbeno.anglersalmanac2015.content.CrossfadeView;
import com.lorbeno.anglersalmanac2015.content.HtmlAssetView;
import com.lorbeno.anglersalmanac2015.content.MediaPlaybackManager;
import com.lorbeno.anglersalmanac2015.content.MemoryManager;
import com.lorbeno.anglersalmanac2015.content.RendererFactory;
import com.lorbeno.anglersalmanac2015.content.delegates.ContentLifecycleDelegateFactory;
import com.lorbeno.anglersalmanac2015.content.overlays.AnimatorSetFactory;
import com.lorbeno.anglersalmanac2015.content.overlays.BackgroundAudioService;
import com.lorbeno.anglersalmanac2015.content.overlays.ButtonOverlayView;
import com.lorbeno.anglersalmanac2015.content.overlays.CrossfadeOverlayView;
import com.lorbeno.anglersalmanac2015.content.overlays.CustomVideoControls;
import com.lorbeno.anglersalmanac2015.content.overlays.CustomVideoView;
import com.lorbeno.anglersalmanac2015.content.overlays.FullscreenVideoActivity;
import com.lorbeno.anglersalmanac2015.content.overlays.ImageOverlayView;
import com.lorbeno.anglersalmanac2015.content.overlays.ImagePanOverlayView;
import com.lorbeno.anglersalmanac2015.content.overlays.ImageSequenceOverlayView;
import com.lorbeno.anglersalmanac2015.content.overlays.MultiStateOverlayView;
import com.lorbeno.anglersalmanac2015.content.overlays.ScrollableFrameOverlayView;
import com.lorbeno.anglersalmanac2015.content.overlays.SlideshowAnimator;
import com.lorbeno.anglersalmanac2015.content.overlays.VideoOverlayView;
import com.lorbeno.anglersalmanac2015.content.overlays.binding.OverlayActionTasks;
import com.lorbeno.anglersalmanac2015.content.overlays.binding.OverlayBindingActionService;
import com.lorbeno.anglersalmanac2015.content.overlays.web.WebOverlayView;
import com.lorbeno.anglersalmanac2015.distribution.DistributionService;
import com.lorbeno.anglersalmanac2015.entitlement.DirectEntitlementParser;
import com.lorbeno.anglersalmanac2015.entitlement.DirectEntitlementService;
import com.lorbeno.anglersalmanac2015.entitlement.EntitlementService;
import com.lorbeno.anglersalmanac2015.entitlement.EntitlementXmlParser;
import com.lorbeno.anglersalmanac2015.foliomodel.parser.FolioXmlReader;
import com.lorbeno.anglersalmanac2015.folioview.FolioActivity;
import com.lorbeno.anglersalmanac2015.folioview.controller.ArticleContentViewController;
import com.lorbeno.anglersalmanac2015.folioview.controller.ArticleViewController;
import com.lorbeno.anglersalmanac2015.folioview.controller.FolioViewController;
import com.lorbeno.anglersalmanac2015.folioview.controller.FolioViewUtils;
import com.lorbeno.anglersalmanac2015.folioview.controller.NavigationController;
import com.lorbeno.anglersalmanac2015.folioview.controller.ViewControllerFactory;
import com.lorbeno.anglersalmanac2015.folioview.model.ContentViewModel;
import com.lorbeno.anglersalmanac2015.folioview.model.FolioViewModel;
import com.lorbeno.anglersalmanac2015.folioview.model.VideoOverlayViewModel;
import com.lorbeno.anglersalmanac2015.folioview.toc.TocListAdapter;
import com.lorbeno.anglersalmanac2015.folioview.toc.TocListItemView;
import com.lorbeno.anglersalmanac2015.folioview.toc.TocListView;
import com.lorbeno.anglersalmanac2015.folioview.view.ArticleInfoView;
import com.lorbeno.anglersalmanac2015.folioview.view.ScrollView2D;
import com.lorbeno.anglersalmanac2015.image.BitmapFactory;
import com.lorbeno.anglersalmanac2015.image.BitmapPool;
import com.lorbeno.anglersalmanac2015.jsapi.AnalyticsApi;
import com.lorbeno.anglersalmanac2015.jsapi.ConfigurationApi;
import com.lorbeno.anglersalmanac2015.jsapi.DeviceApi;
import com.lorbeno.anglersalmanac2015.jsapi.DialogApi;
import com.lorbeno.anglersalmanac2015.jsapi.FolioDataApi;
import com.lorbeno.anglersalmanac2015.jsapi.JsApiMediator;
import com.lorbeno.anglersalmanac2015.jsapi.LibraryApi;
import com.lorbeno.anglersalmanac2015.jsapi.LibraryApiMediator;
import com.lorbeno.anglersalmanac2015.jsapi.ReadingApi;
import com.lorbeno.anglersalmanac2015.jsapi.ReadingApiMediator;
import com.lorbeno.anglersalmanac2015.jsapi.SettingsApi;
import com.lorbeno.anglersalmanac2015.jsapi.TransactionApi;
import com.lorbeno.anglersalmanac2015.library.CoverGridView;
import com.lorbeno.anglersalmanac2015.library.CoverView;
import com.lorbeno.anglersalmanac2015.library.EntitlementBannerView;
import com.lorbeno.anglersalmanac2015.library.FolioOpenController;
import com.lorbeno.anglersalmanac2015.library.HtmlLibraryView;
import com.lorbeno.anglersalmanac2015.library.PreviewCachingStrategyFactory;
import com.lorbeno.anglersalmanac2015.library.model.LibraryModel;
import com.lorbeno.anglersalmanac2015.library.model.LibraryViewModel;
import com.lorbeno.anglersalmanac2015.library.operation.ArticleParse;
import com.lorbeno.anglersalmanac2015.library.operation.BaseFolioDownload;
import com.lorbeno.anglersalmanac2015.library.operation.BaseSectionDownload;
import com.lorbeno.anglersalmanac2015.library.operation.DownloadManager;
import com.lorbeno.anglersalmanac2015.library.operation.FolioArchive;
import com.lorbeno.anglersalmanac2015.library.operation.FolioDownload;
import com.lorbeno.anglersalmanac2015.library.operation.FolioParse;
import com.lorbeno.anglersalmanac2015.library.operation.FolioPurchase;
import com.lorbeno.anglersalmanac2015.library.operation.FolioUpdate;
import com.lorbeno.anglersalmanac2015.library.operation.GetFolioInfo;
import com.lorbeno.anglersalmanac2015.library.operation.LibraryUpdate;
import com.lorbeno.anglersalmanac2015.library.operation.LoadPreview;
import com.lorbeno.anglersalmanac2015.library.operation.OperationFactory;
import com.lorbeno.anglersalmanac2015.library.operation.OperationManager;
import com.lorbeno.anglersalmanac2015.library.operation.PartDownload;
import com.lorbeno.anglersalmanac2015.library.operation.PersistenceUtils;
import com.lorbeno.anglersalmanac2015.library.operation.RegisterReceipt;
import com.lorbeno.anglersalmanac2015.library.operation.SectionDownload;
import com.lorbeno.anglersalmanac2015.library.operation.SectionUpdate;
import com.lorbeno.anglersalmanac2015.library.operation.SignIn;
import com.lorbeno.anglersalmanac2015.library.operation.SignOut;
import com.lorbeno.anglersalmanac2015.library.operation.StackDownloadManager;
import com.lorbeno.anglersalmanac2015.library.operation.Subscribe;
import com.lorbeno.anglersalmanac2015.library.operation.ViewFolio;
import com.lorbeno.anglersalmanac2015.library.preview.FolioPreviewProvider;
import com.lorbeno.anglersalmanac2015.library.preview.FolioPreviewProviderDependencyFactory;
import com.lorbeno.anglersalmanac2015.library.settings.SettingsActivity;
import com.lorbeno.anglersalmanac2015.library.settings.SettingsFragment;
import com.lorbeno.anglersalmanac2015.library.settings.StorageSelectorFragment;
import com.lorbeno.anglersalmanac2015.logging.LoggingService;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.model.Folio;
import com.lorbeno.anglersalmanac2015.model.FolioFactory;
import com.lorbeno.anglersalmanac2015.model.OtherFolioPart;
import com.lorbeno.anglersalmanac2015.model.Section;
import com.lorbeno.anglersalmanac2015.model.Subscription;
import com.lorbeno.anglersalmanac2015.net.HttpUrlConnectionFactory;
import com.lorbeno.anglersalmanac2015.pdf.MuPdfLibrary;
import com.lorbeno.anglersalmanac2015.pdf.PdfManager;
import com.lorbeno.anglersalmanac2015.persistence.ApplicationOpenHelper;
import com.lorbeno.anglersalmanac2015.persistence.ModelObjectCache;
import com.lorbeno.anglersalmanac2015.persistence.PersistenceManager;
import com.lorbeno.anglersalmanac2015.persistence.UpgradeHelper;
import com.lorbeno.anglersalmanac2015.placeholder.SdcardBrowserActivity;
import com.lorbeno.anglersalmanac2015.purchasing.PurchasingServiceFactory;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;
import com.lorbeno.anglersalmanac2015.signal.collection.SignalingArrayList;
import com.lorbeno.anglersalmanac2015.signal.collection.SignalingHashMap;
import com.lorbeno.anglersalmanac2015.utils.ActivityLifecycleService;
import com.lorbeno.anglersalmanac2015.utils.AlertUtils;
import com.lorbeno.anglersalmanac2015.utils.BitmapUtils;
import com.lorbeno.anglersalmanac2015.utils.DeviceUtils;
import com.lorbeno.anglersalmanac2015.utils.ExternalIntentHandler;
import com.lorbeno.anglersalmanac2015.utils.FileUtils;
import com.lorbeno.anglersalmanac2015.utils.FolioDescriptorUtils;
import com.lorbeno.anglersalmanac2015.utils.HttpUtils;
import com.lorbeno.anglersalmanac2015.utils.JsonUtils;
import com.lorbeno.anglersalmanac2015.utils.MediaUtils;
import com.lorbeno.anglersalmanac2015.utils.NetworkUtils;
import com.lorbeno.anglersalmanac2015.utils.NotificationHelper;
import com.lorbeno.anglersalmanac2015.utils.PreferencesService;
import com.lorbeno.anglersalmanac2015.utils.RenditionUtils;
import com.lorbeno.anglersalmanac2015.utils.SharedPreferencesFactory;
import com.lorbeno.anglersalmanac2015.utils.StorageLocation;
import com.lorbeno.anglersalmanac2015.utils.StorageLocationFactory;
import com.lorbeno.anglersalmanac2015.utils.concurrent.BackgroundExecutor;
import com.lorbeno.anglersalmanac2015.utils.concurrent.ThreadUtils;
import com.lorbeno.anglersalmanac2015.utils.factories.ScrollerFactory;
import com.lorbeno.anglersalmanac2015.utils.factories.StreamFactory;
import com.lorbeno.anglersalmanac2015.utils.factories.ViewFactory;
import com.lorbeno.anglersalmanac2015.web.WebViewUtils;
import com.lorbeno.anglersalmanac2015.webview.DpsAbstractWebView;
import com.lorbeno.anglersalmanac2015.webview.DpsWebViewClient;
import com.lorbeno.anglersalmanac2015.webview.DpsWebViewGestureListener;
import com.lorbeno.anglersalmanac2015.webview.DpsWebViewJavascriptInterface;
import com.lorbeno.anglersalmanac2015.webview.InAppBrowserFragment;
import com.lorbeno.anglersalmanac2015.webview.JavascriptEventToViewerGesture;

import dagger.Module;
import dagger.ObjectGraph;
import dagger.Provides;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Singleton;

/** Dagger module providing application-wide dependencies. */
@Module(
		library = true,
		injects = {
				ActivityLifecycleService.class,
				AlertUtils.class,
				AnalyticsAppStartCloseMonitor.class,
				AnalyticsApi.class,
				AnalyticsFolioController.class,
				AnalyticsOverlayTrackingMonitor.class,

				ApplicationOpenHelper.class,
				Article.class,
				ArticleContentViewController.class,
				ArticleInfoView.class,
				ArticleParse.class,
				ArticleViewController.class,
				AssetView.class,

				AuthenticationFragment.class,
				AuthenticationHandler.class,
				AuthenticationHandlerFactory.class,
				AuthProgressDialogFactory.class,

				BackgroundAudioService.class,
				BackgroundExecutor.class,
				BitmapFactory.class,
				BitmapPool.class,
				BitmapUtils.class,
				ButtonOverlayView.class,

				SettingsService.class,

				ContentFactory.class,
				ContentLifecycleDelegateFactory.class,
				ContentViewModel.class,
				CoverGridView.class,
				CoverView.class,

				CrossfadeOverlayView.class,
				CrossfadeView.class,
				CustomVideoControls.class,
				CustomVideoView.class,

				DeviceApi.class,
				ConfigurationApi.class,
				DeviceUtils.class,
				DialogApi.class,
				DirectEntitlementParser.class,
				DirectEntitlementService.class,
				DistributionService.class,
				DpsAbstractWebView.class,
				DpsWebViewClient.class,
				DpsWebViewGestureListener.class,
				DpsWebViewJavascriptInterface.class,

				EntitlementBannerView.class,
				EntitlementService.class,
				EntitlementXmlParser.class,
				ExternalIntentHandler.class,

				FileUtils.class,
				Folio.class,
				FolioActivity.class,
				FolioArchive.class,
				FolioDescriptorUtils.class,
				FolioFactory.class,
				FolioDataApi.class,
				FolioDownload.class,
				FolioOpenController.class,
				FolioParse.class,
				FolioPreviewProvider.class,
				FolioPreviewProviderDependencyFactory.class,
				FolioPurchase.class,
				FolioUpdate.class,
				FolioViewController.class,
				FolioViewModel.class,
				FolioViewUtils.class,
				FolioXmlReader.class,
				GetFolioInfo.class,
				FullscreenVideoActivity.class,
				HtmlLibraryFragment.class,
				HtmlLibraryView.class,
				HtmlAssetView.class,
				HttpUrlConnectionFactory.class,
				HttpUtils.class,

				ImageOverlayView.class,
				ImagePanOverlayView.class,
				ImageSequenceOverlayView.class,

				JavascriptEventToViewerGesture.class,
				JsApiMediator.class,
				JsonUtils.class,

				LibraryActivity.class,
				LibraryApi.class,
				LibraryApiMediator.class,
				LibraryModel.class,
				LibraryUpdate.class,
				LibraryViewModel.class,
				LoadPreview.class,
				LoggingService.class,

				MediaPlaybackManager.class,
				MediaUtils.class,
				MemoryManager.class,
				ModelObjectCache.class,
				MultiStateOverlayView.class,

				NativeLibraryFragment.class,
				NavigationController.class,
				NetworkUtils.class,
				NotificationHelper.class,

				OmnitureTracker.class,
				OperationFactory.class,
				OperationManager.class,
				OtherFolioPart.class,
				OverlayActionTasks.OpenLinkActionTask.class,
				OverlayActionTasks.ParallelActionTask.class,
				OverlayBindingActionService.class,
				OverlayStartTracker.class,
				OverlayTracker.class,

				PartDownload.class,
				PdfManager.class,
				PersistenceManager.class,
				PersistenceUtils.class,
				PreviewCachingStrategyFactory.class,
				PreferencesService.class,
				PurchasingServiceFactory.class,

				ReadingApi.class,
				ReadingApiMediator.class,
				RegisterReceipt.class,
				RendererFactory.class,
				RenditionUtils.class,

				ScrollableFrameOverlayView.class,
				ScrollerFactory.class,
				ScrollView2D.class,
				SdcardBrowserActivity.class,
				ViewerSdkService.SdkBinder.class,
				Section.class,
				SectionDownload.class,
				SectionUpdate.class,
				SettingsActivity.class,
				SettingsApi.class,
				SettingsFragment.class,
				SharedPreferencesFactory.class,
				SignalFactory.class,
				SignIn.class,
				SignOut.class,
				StorageLocation.class,
				StorageLocationFactory.class,
				StorageSelectorFragment.class,
				StorageUtils.class,

				InAppBrowserFragment.class,

				SlideshowAnimator.class,
				StackDownloadManager.class,
				StreamFactory.class,
				Subscription.class,
				Subscribe.class,

				TransactionApi.class,

				ThreadUtils.class,
				TocListAdapter.class,
				TocListView.class,
				TocListItemView.class,
				TrackerService.class,
				TrackerServiceUtils.class,

				UpgradeHelper.class,

				VideoOverlayTracker.class,
				VideoOverlayView.class,
				VideoOverlayViewModel.class,
				ViewControllerFactory.class,
				ViewerSdkService.class,
				ViewFactory.class,
				ViewFolio.class,

				WebOverlayView.class,
				WebViewActivity.class,
				WebViewUtils.class

		},
		staticInjections = {
				BitmapFactory.class,
				FolioViewUtils.class,

				BaseFolioDownload.class,
				BaseSectionDownload.class,
				FolioArchive.class,
				Article.class,
				Folio.class,
				MuPdfLibrary.class,
				OtherFolioPart.class,
				Section.class,
				SignalingHashMap.class,
				SignalingArrayList.class,
				Subscription.class,

				ARApp.class
		}
)
public class ApplicationModule {

	// The application this module serves. The Application, MainApplication and Context providers
	// all return this reference, and most of the other providers read it.
	private MainApplication _app;

	// Constructor for normal use; the stored application backs most providers.
	public ApplicationModule(MainApplication app)
	{
		_app = app;
	}
	// Leaves _app null. With such an instance, the three providers that return it return null, and
	// providers that dereference it, such as provideGraph, throw NullPointerException. The
	// AnimatorSetFactory, ConnectivityManager, ImageLoader and ScheduledExecutor providers do not
	// touch it.
	public ApplicationModule()
	{
	}

	// Not a singleton, but it returns the stored reference, so every request yields the same
	// application object.
	@Provides
	Application provideApplication()
	{
		return _app;
	}

	// Same object under its concrete type.
	@Provides
	MainApplication provideMainApplication()
	{
		return _app;
	}

	// The Context key resolves to the application itself, which gives an application-scoped
	// context. providesApplicationOpenHelper receives this value.
	@Provides
	Context provideContext()
	{
		return _app;
	}

	// Not cached here, so later requests see whatever graph the application holds at that moment.
	@Provides
	ObjectGraph provideGraph()
	{
		return _app.getApplicationGraph();
	}

	// Delegates to the application on each request, because the binding is not a singleton.
	@Provides
	Resources provideResources()
	{
		return _app.getResources();
	}

	// ORMLite creates the helper, not Dagger, so its @Inject members are filled by hand
	// afterwards. @Singleton limits this sequence, and the helper acquisition in it, to once per
	// graph.
	@Singleton
	@Provides
	ApplicationOpenHelper providesApplicationOpenHelper(Context appContext)
	{
		// Registers the helper class before getHelper, so OpenHelperManager builds an
		// ApplicationOpenHelper for this context.
		OpenHelperManager.setOpenHelperClass(ApplicationOpenHelper.class);
		// OpenHelperManager keeps one shared helper and counts each getHelper call as a use, so
		// this is the same instance ORMLite hands out elsewhere in the process.
		ApplicationOpenHelper ret = OpenHelperManager.getHelper(appContext, ApplicationOpenHelper.class);
		// Member injection through the application graph. It relies on ApplicationOpenHelper being
		// in the injects list, and it runs before the return, so callers receive the helper with
		// its fields filled.
		_app.getApplicationGraph().inject(ret);
		return ret;
	}

	// Binds the DownloadManager type to a StackDownloadManager built with the stored application.
	// @Singleton makes all injections share that one manager.
	@Singleton
	@Provides
	DownloadManager provideDownloadManager()
	{
			return new StackDownloadManager(_app);
	}

	// One AnimatorSetFactory shared across the graph.
	@Singleton
	@Provides
	AnimatorSetFactory provideAnimatorSetFactory()
	{
		return new AnimatorSetFactory();
	}

	// Looks up the connectivity system service through the static application context rather than
	// _app, so this provider works even when the module field is null.
	@Singleton
	@Provides
	ConnectivityManager provideConnectivityManager()
	{
		return (ConnectivityManager) MainApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	// Chooses the authentication service from one settings flag. If isAdobeContentViewer() is
	// true, DistributionService is used; otherwise EntitlementService is used. Both are fetched
	// from the application graph, where Dagger 1 resolves them as entry points listed in the
	// injects list. Because of @Singleton, the decision is made on the first request and kept for
	// the life of the graph, even if the setting changes later.
	@Singleton
	@Provides
	AuthenticationProvider provideAuthenticationProvider(SettingsService settings){
		return settings.isAdobeContentViewer() ?
				_app.getApplicationGraph().get(DistributionService.class) :
				_app.getApplicationGraph().get(EntitlementService.class);
	}

	// Configures the process-wide ImageLoader singleton and returns it. @Singleton keeps the init
	// call to once per graph.
	@Singleton
	@Provides
	ImageLoader provideImageLoader()
	{
		// Uses the static application context, not _app, for the configuration and the cache
		// directory.
		final Context context = MainApplication.getAppContext();
		// Images are written to the disc cache and not kept in memory. This becomes the default
		// for any display request that passes no options of its own.
		DisplayImageOptions opts = new DisplayImageOptions.Builder()
				.cacheOnDisc(true)
				.cacheInMemory(false)
				.build();

		// Set up image loader using disk caching
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.defaultDisplayImageOptions(opts)
				.discCache(new UnlimitedDiscCache(StorageUtils.getIndividualCacheDirectory(context),
						new Md5FileNameGenerator()
						{
							// Name cache files after the URI without its query string, so
							// URIs that differ only in the query share one cache file.
							@Override
							public String generate(String imageUri)
							{
								// For "a/b.jpg?v=1", indexOf returns 7, so only "a/b.jpg" is
								// hashed, and "a/b.jpg?v=2" gets that same file name.
								int index = imageUri.indexOf("?");
								// With no "?", indexOf returns -1 and the whole URI is hashed
								// unchanged.
								return super.generate(index < 0 ? imageUri : imageUri.substring(0, index));
							}
						}
				))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		// Installs the configuration. Loader threads run at Thread.NORM_PRIORITY - 2, which is 5 -
		// 2 = 3, below normal. LIFO ordering starts the most recently queued image first. The disc
		// cache has no size limit and lives in the directory
		// StorageUtils.getIndividualCacheDirectory returns.
		ImageLoader.getInstance().init(config);
		// Returns the same process-wide object that init just configured, not a new loader.
		return ImageLoader.getInstance();
	}

	// One scheduled pool shared by the whole graph because of @Singleton.
	@Singleton
	@Provides
	ScheduledExecutorService provideScheduledExecutor()
	{
		// newScheduledThreadPool keeps six core threads, which the ThreadUtils factory names after
		// "ScheduledExecutor", so they are easy to identify in thread dumps.
		return Executors.newScheduledThreadPool(6, ThreadUtils.getNamedThreadFactory("ScheduledExecutor"));
	}
}
