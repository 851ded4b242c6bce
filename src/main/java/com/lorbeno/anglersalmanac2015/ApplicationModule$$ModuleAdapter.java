/*
 * Registers the providers of ApplicationModule with the Dagger 1 runtime as bindings keyed by
 * type-name strings. The constructor hands the runtime the entry-point keys in INJECTS, the
 * classes that get static injection, and the module flags. getBindings then maps twelve keys to
 * one nested adapter each. Each adapter is both a Binding and a Provider, and its get() calls the
 * matching ApplicationModule method on the module instance they all share. The two adapters that
 * take arguments resolve them in attach(Linker) and report them in getDependencies, so the linker
 * must attach them before their get() runs.
 */
package com.lorbeno.anglersalmanac2015;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.adobe.reader.ARApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorbeno.anglersalmanac2015.auth.AuthenticationProvider;
import com.lorbeno.anglersalmanac2015.configuration.SettingsService;
import com.lorbeno.anglersalmanac2015.content.overlays.AnimatorSetFactory;
import com.lorbeno.anglersalmanac2015.folioview.controller.FolioViewUtils;
import com.lorbeno.anglersalmanac2015.image.BitmapFactory;
import com.lorbeno.anglersalmanac2015.library.operation.BaseFolioDownload;
import com.lorbeno.anglersalmanac2015.library.operation.BaseSectionDownload;
import com.lorbeno.anglersalmanac2015.library.operation.DownloadManager;
import com.lorbeno.anglersalmanac2015.library.operation.FolioArchive;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.model.Folio;
import com.lorbeno.anglersalmanac2015.model.OtherFolioPart;
import com.lorbeno.anglersalmanac2015.model.Section;
import com.lorbeno.anglersalmanac2015.model.Subscription;
import com.lorbeno.anglersalmanac2015.pdf.MuPdfLibrary;
import com.lorbeno.anglersalmanac2015.persistence.ApplicationOpenHelper;
import com.lorbeno.anglersalmanac2015.signal.collection.SignalingArrayList;
import com.lorbeno.anglersalmanac2015.signal.collection.SignalingHashMap;

import dagger.ObjectGraph;
import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for ApplicationModule.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  /**
   * Entry-point keys; the "members/" prefix marks a key for injecting a type's fields and methods.
   * Dagger 1 resolves ObjectGraph.inject and ObjectGraph.get against these keys, which is why the
   * module code can call get(DistributionService.class) and inject an ApplicationOpenHelper. The
   * entries name the classes of the injects list in the ApplicationModule annotation, so a class
   * added there must also appear here, spelled exactly. Nested classes use "$", as in
   * OverlayActionTasks$OpenLinkActionTask.
   */
  private static final String[] INJECTS = {
      "members/com.lorbeno.anglersalmanac2015.utils.ActivityLifecycleService",
      "members/com.lorbeno.anglersalmanac2015.utils.AlertUtils",
      "members/com.lorbeno.anglersalmanac2015.analytics.AnalyticsAppStartCloseMonitor",
      "members/com.lorbeno.anglersalmanac2015.jsapi.AnalyticsApi",
      "members/com.lorbeno.anglersalmanac2015.analytics.AnalyticsFolioController",
      "members/com.lorbeno.anglersalmanac2015.analytics.AnalyticsOverlayTrackingMonitor",
      "members/com.lorbeno.anglersalmanac2015.persistence.ApplicationOpenHelper",
      "members/com.lorbeno.anglersalmanac2015.model.Article",
      "members/com.lorbeno.anglersalmanac2015.folioview.controller.ArticleContentViewController",
      "members/com.lorbeno.anglersalmanac2015.folioview.view.ArticleInfoView",
      "members/com.lorbeno.anglersalmanac2015.library.operation.ArticleParse",
      "members/com.lorbeno.anglersalmanac2015.folioview.controller.ArticleViewController",
      "members/com.lorbeno.anglersalmanac2015.content.AssetView",
      "members/com.lorbeno.anglersalmanac2015.auth.AuthenticationFragment",
      "members/com.lorbeno.anglersalmanac2015.auth.AuthenticationHandler",
      "members/com.lorbeno.anglersalmanac2015.auth.AuthenticationHandlerFactory",
      "members/com.lorbeno.anglersalmanac2015.auth.AuthProgressDialogFactory",
      "members/com.lorbeno.anglersalmanac2015.content.overlays.BackgroundAudioService",
      "members/com.lorbeno.anglersalmanac2015.utils.concurrent.BackgroundExecutor",
      "members/com.lorbeno.anglersalmanac2015.image.BitmapFactory",
      "members/com.lorbeno.anglersalmanac2015.image.BitmapPool",
      "members/com.lorbeno.anglersalmanac2015.utils.BitmapUtils",
      "members/com.lorbeno.anglersalmanac2015.content.overlays.ButtonOverlayView",
      "members/com.lorbeno.anglersalmanac2015.configuration.SettingsService",
      "members/com.lorbeno.anglersalmanac2015.content.ContentFactory",
      "members/com.lorbeno.anglersalmanac2015.content.delegates.ContentLifecycleDelegateFactory",
      "members/com.lorbeno.anglersalmanac2015.folioview.model.ContentViewModel",
      "members/com.lorbeno.anglersalmanac2015.library.CoverGridView",
      "members/com.lorbeno.anglersalmanac2015.library.CoverView",
      "members/com.lorbeno.anglersalmanac2015.content.overlays.CrossfadeOverlayView",
      "members/com.lorbeno.anglersalmanac2015.content.CrossfadeView",
      "members/com.lorbeno.anglersalmanac2015.content.overlays.CustomVideoControls",
      "members/com.lorbeno.anglersalmanac2015.content.overlays.CustomVideoView",
      "members/com.lorbeno.anglersalmanac2015.jsapi.DeviceApi",
      "members/com.lorbeno.anglersalmanac2015.jsapi.ConfigurationApi",
      "members/com.lorbeno.anglersalmanac2015.utils.DeviceUtils",
      "members/com.lorbeno.anglersalmanac2015.jsapi.DialogApi",
      "members/com.lorbeno.anglersalmanac2015.entitlement.DirectEntitlementParser",
      "members/com.lorbeno.anglersalmanac2015.entitlement.DirectEntitlementService",
      "members/com.lorbeno.anglersalmanac2015.distribution.DistributionService",
      "members/com.lorbeno.anglersalmanac2015.webview.DpsAbstractWebView",
      "members/com.lorbeno.anglersalmanac2015.webview.DpsWebViewClient",
      "members/com.lorbeno.anglersalmanac2015.webview.DpsWebViewGestureListener",
      "members/com.lorbeno.anglersalmanac2015.webview.DpsWebViewJavascriptInterface",
      "members/com.lorbeno.anglersalmanac2015.library.EntitlementBannerView",
      "members/com.lorbeno.anglersalmanac2015.entitlement.EntitlementService",
      "members/com.lorbeno.anglersalmanac2015.entitlement.EntitlementXmlParser",
      "members/com.lorbeno.anglersalmanac2015.utils.ExternalIntentHandler",
      "members/com.lorbeno.anglersalmanac2015.utils.FileUtils",
      "members/com.lorbeno.anglersalmanac2015.model.Folio",
      "members/com.lorbeno.anglersalmanac2015.folioview.FolioActivity",
      "members/com.lorbeno.anglersalmanac2015.library.operation.FolioArchive",
      "members/com.lorbeno.anglersalmanac2015.utils.FolioDescriptorUtils",
      "members/com.lorbeno.anglersalmanac2015.model.FolioFactory",
      "members/com.lorbeno.anglersalmanac2015.jsapi.FolioDataApi",
      "members/com.lorbeno.anglersalmanac2015.library.operation.FolioDownload",
      "members/com.lorbeno.anglersalmanac2015.library.FolioOpenController",
      "members/com.lorbeno.anglersalmanac2015.library.operation.FolioParse",
      "members/com.lorbeno.anglersalmanac2015.library.preview.FolioPreviewProvider",
      "members/com.lorbeno.anglersalmanac2015.library.preview.FolioPreviewProviderDependencyFactory",
      "members/com.lorbeno.anglersalmanac2015.library.operation.FolioPurchase",
      "members/com.lorbeno.anglersalmanac2015.library.operation.FolioUpdate",
      "members/com.lorbeno.anglersalmanac2015.folioview.controller.FolioViewController",
      "members/com.lorbeno.anglersalmanac2015.folioview.model.FolioViewModel",
      "members/com.lorbeno.anglersalmanac2015.folioview.controller.FolioViewUtils",
      "members/com.lorbeno.anglersalmanac2015.foliomodel.parser.FolioXmlReader",
      "members/com.lorbeno.anglersalmanac2015.library.operation.GetFolioInfo",
      "members/com.lorbeno.anglersalmanac2015.content.overlays.FullscreenVideoActivity",
      "members/com.lorbeno.anglersalmanac2015.HtmlLibraryFragment",
      "members/com.lorbeno.anglersalmanac2015.library.HtmlLibraryView",
      "members/com.lorbeno.anglersalmanac2015.content.HtmlAssetView",
      "members/com.lorbeno.anglersalmanac2015.net.HttpUrlConnectionFactory",
      "members/com.lorbeno.anglersalmanac2015.utils.HttpUtils",
      "members/com.lorbeno.anglersalmanac2015.content.overlays.ImageOverlayView",
      "members/com.lorbeno.anglersalmanac2015.content.overlays.ImagePanOverlayView",
      "members/com.lorbeno.anglersalmanac2015.content.overlays.ImageSequenceOverlayView",
      "members/com.lorbeno.anglersalmanac2015.webview.JavascriptEventToViewerGesture",
      "members/com.lorbeno.anglersalmanac2015.jsapi.JsApiMediator",
      "members/com.lorbeno.anglersalmanac2015.utils.JsonUtils",
      "members/com.lorbeno.anglersalmanac2015.LibraryActivity",
      "members/com.lorbeno.anglersalmanac2015.jsapi.LibraryApi",
      "members/com.lorbeno.anglersalmanac2015.jsapi.LibraryApiMediator",
      "members/com.lorbeno.anglersalmanac2015.library.model.LibraryModel",
      "members/com.lorbeno.anglersalmanac2015.library.operation.LibraryUpdate",
      "members/com.lorbeno.anglersalmanac2015.library.model.LibraryViewModel",
      "members/com.lorbeno.anglersalmanac2015.library.operation.LoadPreview",
      "members/com.lorbeno.anglersalmanac2015.logging.LoggingService",
      "members/com.lorbeno.anglersalmanac2015.content.MediaPlaybackManager",
      "members/com.lorbeno.anglersalmanac2015.utils.MediaUtils",
      "members/com.lorbeno.anglersalmanac2015.content.MemoryManager",
      "members/com.lorbeno.anglersalmanac2015.persistence.ModelObjectCache",
      "members/com.lorbeno.anglersalmanac2015.content.overlays.MultiStateOverlayView",
      "members/com.lorbeno.anglersalmanac2015.NativeLibraryFragment",
      "members/com.lorbeno.anglersalmanac2015.folioview.controller.NavigationController",
      "members/com.lorbeno.anglersalmanac2015.utils.NetworkUtils",
      "members/com.lorbeno.anglersalmanac2015.utils.NotificationHelper",
      "members/com.lorbeno.anglersalmanac2015.analytics.OmnitureTracker",
      "members/com.lorbeno.anglersalmanac2015.library.operation.OperationFactory",
      "members/com.lorbeno.anglersalmanac2015.library.operation.OperationManager",
      "members/com.lorbeno.anglersalmanac2015.model.OtherFolioPart",
      "members/com.lorbeno.anglersalmanac2015.content.overlays.binding.OverlayActionTasks$OpenLinkActionTask",
      "members/com.lorbeno.anglersalmanac2015.content.overlays.binding.OverlayActionTasks$ParallelActionTask",
      "members/com.lorbeno.anglersalmanac2015.content.overlays.binding.OverlayBindingActionService",
      "members/com.lorbeno.anglersalmanac2015.analytics.overlays.OverlayStartTracker",
      "members/com.lorbeno.anglersalmanac2015.analytics.overlays.OverlayTracker",
      "members/com.lorbeno.anglersalmanac2015.library.operation.PartDownload",
      "members/com.lorbeno.anglersalmanac2015.pdf.PdfManager",
      "members/com.lorbeno.anglersalmanac2015.persistence.PersistenceManager",
      "members/com.lorbeno.anglersalmanac2015.library.operation.PersistenceUtils",
      "members/com.lorbeno.anglersalmanac2015.library.PreviewCachingStrategyFactory",
      "members/com.lorbeno.anglersalmanac2015.utils.PreferencesService",
      "members/com.lorbeno.anglersalmanac2015.purchasing.PurchasingServiceFactory",
      "members/com.lorbeno.anglersalmanac2015.jsapi.ReadingApi",
      "members/com.lorbeno.anglersalmanac2015.jsapi.ReadingApiMediator",
      "members/com.lorbeno.anglersalmanac2015.library.operation.RegisterReceipt",
      "members/com.lorbeno.anglersalmanac2015.content.RendererFactory",
      "members/com.lorbeno.anglersalmanac2015.utils.RenditionUtils",
      "members/com.lorbeno.anglersalmanac2015.content.overlays.ScrollableFrameOverlayView",
      "members/com.lorbeno.anglersalmanac2015.utils.factories.ScrollerFactory",
      "members/com.lorbeno.anglersalmanac2015.folioview.view.ScrollView2D",
      "members/com.lorbeno.anglersalmanac2015.placeholder.SdcardBrowserActivity",
      "members/com.adobe.dps.sdk.ViewerSdkService$SdkBinder",
      "members/com.lorbeno.anglersalmanac2015.model.Section",
      "members/com.lorbeno.anglersalmanac2015.library.operation.SectionDownload",
      "members/com.lorbeno.anglersalmanac2015.library.operation.SectionUpdate",
      "members/com.lorbeno.anglersalmanac2015.library.settings.SettingsActivity",
      "members/com.lorbeno.anglersalmanac2015.jsapi.SettingsApi",
      "members/com.lorbeno.anglersalmanac2015.library.settings.SettingsFragment",
      "members/com.lorbeno.anglersalmanac2015.utils.SharedPreferencesFactory",
      "members/com.lorbeno.anglersalmanac2015.signal.SignalFactory",
      "members/com.lorbeno.anglersalmanac2015.library.operation.SignIn",
      "members/com.lorbeno.anglersalmanac2015.library.operation.SignOut",
      "members/com.lorbeno.anglersalmanac2015.utils.StorageLocation",
      "members/com.lorbeno.anglersalmanac2015.utils.StorageLocationFactory",
      "members/com.lorbeno.anglersalmanac2015.library.settings.StorageSelectorFragment",
      "members/com.nostra13.universalimageloader.utils.StorageUtils",
      "members/com.lorbeno.anglersalmanac2015.webview.InAppBrowserFragment",
      "members/com.lorbeno.anglersalmanac2015.content.overlays.SlideshowAnimator",
      "members/com.lorbeno.anglersalmanac2015.library.operation.StackDownloadManager",
      "members/com.lorbeno.anglersalmanac2015.utils.factories.StreamFactory",
      "members/com.lorbeno.anglersalmanac2015.model.Subscription",
      "members/com.lorbeno.anglersalmanac2015.library.operation.Subscribe",
      "members/com.lorbeno.anglersalmanac2015.jsapi.TransactionApi",
      "members/com.lorbeno.anglersalmanac2015.utils.concurrent.ThreadUtils",
      "members/com.lorbeno.anglersalmanac2015.folioview.toc.TocListAdapter",
      "members/com.lorbeno.anglersalmanac2015.folioview.toc.TocListView",
      "members/com.lorbeno.anglersalmanac2015.folioview.toc.TocListItemView",
      "members/com.lorbeno.anglersalmanac2015.analytics.TrackerService",
      "members/com.lorbeno.anglersalmanac2015.analytics.TrackerServiceUtils",
      "members/android.support.v4.util.TimeUtils",
      "members/com.lorbeno.anglersalmanac2015.persistence.UpgradeHelper",
      "members/com.lorbeno.anglersalmanac2015.analytics.overlays.VideoOverlayTracker",
      "members/com.lorbeno.anglersalmanac2015.content.overlays.VideoOverlayView",
      "members/com.lorbeno.anglersalmanac2015.folioview.model.VideoOverlayViewModel",
      "members/com.lorbeno.anglersalmanac2015.folioview.controller.ViewControllerFactory",
      "members/com.adobe.dps.sdk.ViewerSdkService",
      "members/com.lorbeno.anglersalmanac2015.utils.factories.ViewFactory",
      "members/com.lorbeno.anglersalmanac2015.library.operation.ViewFolio",
      "members/com.lorbeno.anglersalmanac2015.content.overlays.web.WebOverlayView",
      "members/com.lorbeno.anglersalmanac2015.WebViewActivity",
      "members/com.lorbeno.anglersalmanac2015.web.WebViewUtils",
  };

  private static final Class<?>[] STATIC_INJECTIONS = {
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
    ARApp.class,
  };

  /**
   * No other modules are included, so the bindings this adapter contributes are only the twelve
   * entries put in getBindings.
   */
  private static final Class<?>[] INCLUDES = {
  };

  /**
   * Registers the lists above with the ModuleAdapter base so the runtime can validate and link
   * this module.
   */
  public ApplicationModule$$ModuleAdapter() {
    // The flags mean this module does not override bindings from other modules. It is complete, so
    // its dependencies are checked during graph validation. It is a library, so bindings that
    // nothing in the graph uses are not reported.
    super(INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  /**
   * Builds the module through the no-argument constructor, which leaves its application field null
   * in that instance.
   */
  @Override protected ApplicationModule newModule() {
    return new ApplicationModule();
  }

  /**
   * Fills the caller's map with one adapter per provider, keyed by the fully qualified name of the
   * type the provider returns. Other bindings ask the Linker for these exact strings, so a key
   * that differs from the requested type name is not found. Each adapter receives the same module
   * field, so every get() reaches one ApplicationModule instance. A second put under an existing
   * key replaces the first, because this is a plain Map.put.
   */
  @Override public void getBindings(Map<String, Binding<?>> result) {
    // The Application, MainApplication and Context keys resolve to the same stored application
    // object through three different module methods.
    result.put("android.app.Application", new ProvideApplicationProvidesAdapter(module));
    result.put("com.lorbeno.anglersalmanac2015.MainApplication", new ProvideMainApplicationProvidesAdapter(module));
    result.put("android.content.Context", new ProvideContextProvidesAdapter(module));
    result.put("dagger.ObjectGraph", new ProvideGraphProvidesAdapter(module));
    result.put("android.content.res.Resources", new ProvideResourcesProvidesAdapter(module));
    // This key is also listed in INJECTS, so the helper is provided here and can still be
    // member-injected by the module method that builds it.
    result.put("com.lorbeno.anglersalmanac2015.persistence.ApplicationOpenHelper", new ProvidesApplicationOpenHelperProvidesAdapter(module));
    result.put("com.lorbeno.anglersalmanac2015.library.operation.DownloadManager", new ProvideDownloadManagerProvidesAdapter(module));
    result.put("com.lorbeno.anglersalmanac2015.content.overlays.AnimatorSetFactory", new ProvideAnimatorSetFactoryProvidesAdapter(module));
    result.put("android.net.ConnectivityManager", new ProvideConnectivityManagerProvidesAdapter(module));
    // The object under this key is one of two services chosen inside the module method, but
    // callers see only the AuthenticationProvider type.
    result.put("com.lorbeno.anglersalmanac2015.auth.AuthenticationProvider", new ProvideAuthenticationProviderProvidesAdapter(module));
    result.put("com.nostra13.universalimageloader.core.ImageLoader", new ProvideImageLoaderProvidesAdapter(module));
    result.put("java.util.concurrent.ScheduledExecutorService", new ProvideScheduledExecutorProvidesAdapter(module));
  }

  /**
   * Binding for the Application key. The third super argument is false, so it is not a singleton
   * and each request calls the module again. The module returns its stored reference every time,
   * so callers still get one object.
   */
  public static final class ProvideApplicationProvidesAdapter extends Binding<Application>
      implements Provider<Application> {
    /**
     * Module instance shared with every other adapter created in getBindings; get() delegates to
     * it.
     */
    private final ApplicationModule module;

    public ProvideApplicationProvidesAdapter(ApplicationModule module) {
      // The arguments are the provide key, no members key, the singleton flag, and the method name
      // the runtime shows when it reports a problem with this binding.
      super("android.app.Application", null, false, "com.lorbeno.anglersalmanac2015.ApplicationModule.provideApplication()");
      this.module = module;
      // Marks the binding as library, like the module, so it is not reported when unused. Every
      // adapter in this file makes the same call.
      setLibrary(true);
    }

    @Override public Application get() {
      // There are no dependencies to link, so this works without attach.
      return module.provideApplication();
    }
  }

  /**
   * Binding for the concrete MainApplication key, for injection points declared with that type
   * rather than Application or Context. It is not a singleton, and it returns the same stored
   * object.
   */
  public static final class ProvideMainApplicationProvidesAdapter extends Binding<MainApplication>
      implements Provider<MainApplication> {
    private final ApplicationModule module;

    public ProvideMainApplicationProvidesAdapter(ApplicationModule module) {
      super("com.lorbeno.anglersalmanac2015.MainApplication", null, false, "com.lorbeno.anglersalmanac2015.ApplicationModule.provideMainApplication()");
      this.module = module;
      setLibrary(true);
    }

    @Override public MainApplication get() {
      return module.provideMainApplication();
    }
  }

  /**
   * Context binding. ProvidesApplicationOpenHelperProvidesAdapter requests this key through the
   * Linker, so the database helper is opened with the stored application as its context.
   */
  public static final class ProvideContextProvidesAdapter extends Binding<Context>
      implements Provider<Context> {
    private final ApplicationModule module;

    public ProvideContextProvidesAdapter(ApplicationModule module) {
      super("android.content.Context", null, false, "com.lorbeno.anglersalmanac2015.ApplicationModule.provideContext()");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }

  /**
   * Lets injected classes obtain the object graph itself. It is not a singleton, so each get()
   * asks the module, which reads the graph from the application again instead of caching it here.
   */
  public static final class ProvideGraphProvidesAdapter extends Binding<ObjectGraph>
      implements Provider<ObjectGraph> {
    private final ApplicationModule module;

    public ProvideGraphProvidesAdapter(ApplicationModule module) {
      super("dagger.ObjectGraph", null, false, "com.lorbeno.anglersalmanac2015.ApplicationModule.provideGraph()");
      this.module = module;
      setLibrary(true);
    }

    @Override public ObjectGraph get() {
      return module.provideGraph();
    }
  }

  /**
   * Resources binding. It is not a singleton, so each get() asks the application for its
   * Resources.
   */
  public static final class ProvideResourcesProvidesAdapter extends Binding<Resources>
      implements Provider<Resources> {
    private final ApplicationModule module;

    public ProvideResourcesProvidesAdapter(ApplicationModule module) {
      super("android.content.res.Resources", null, false, "com.lorbeno.anglersalmanac2015.ApplicationModule.provideResources()");
      this.module = module;
      setLibrary(true);
    }

    @Override public Resources get() {
      return module.provideResources();
    }
  }

  /**
   * Singleton binding for the database helper; the third super argument is true. It is one of the
   * two adapters here with a dependency: attach resolves the Context binding, getDependencies
   * exposes it, and get() passes its value to the module.
   */
  public static final class ProvidesApplicationOpenHelperProvidesAdapter extends Binding<ApplicationOpenHelper>
      implements Provider<ApplicationOpenHelper> {
    private final ApplicationModule module;
    /**
     * Stays null until attach runs, so get() can only run after linking.
     */
    private Binding<Context> field_appContext;

    public ProvidesApplicationOpenHelperProvidesAdapter(ApplicationModule module) {
      super("com.lorbeno.anglersalmanac2015.persistence.ApplicationOpenHelper", null, true, "com.lorbeno.anglersalmanac2015.ApplicationModule.providesApplicationOpenHelper()");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // ApplicationModule.class is passed as the requester, which the runtime names when the key
      // cannot be satisfied. The cast is unchecked because generics are erased, so the element
      // type is not verified here.
      field_appContext = (Binding<Context>) linker.requestBinding("android.content.Context", ApplicationModule.class);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Only getBindings is filled: the Context value is needed to build the helper, and this
      // adapter injects no members, so injectMembersBindings is left alone.
      getBindings.add(field_appContext);
    }

    @Override public ApplicationOpenHelper get() {
      // Reads the linked Context and delegates. As a singleton the runtime keeps the first result,
      // so the module method, which also injects the helper's members, runs once per graph.
      return module.providesApplicationOpenHelper(field_appContext.get());
    }
  }

  /**
   * Singleton binding for the download manager type. It has no Linker dependencies, because the
   * module builds the manager from its own stored application.
   */
  public static final class ProvideDownloadManagerProvidesAdapter extends Binding<DownloadManager>
      implements Provider<DownloadManager> {
    private final ApplicationModule module;

    public ProvideDownloadManagerProvidesAdapter(ApplicationModule module) {
      super("com.lorbeno.anglersalmanac2015.library.operation.DownloadManager", null, true, "com.lorbeno.anglersalmanac2015.ApplicationModule.provideDownloadManager()");
      this.module = module;
      setLibrary(true);
    }

    @Override public DownloadManager get() {
      // Returns whatever concrete manager the module builds, typed as DownloadManager.
      return module.provideDownloadManager();
    }
  }

  /**
   * Singleton binding, so one AnimatorSetFactory serves every injection point in the graph.
   */
  public static final class ProvideAnimatorSetFactoryProvidesAdapter extends Binding<AnimatorSetFactory>
      implements Provider<AnimatorSetFactory> {
    private final ApplicationModule module;

    public ProvideAnimatorSetFactoryProvidesAdapter(ApplicationModule module) {
      super("com.lorbeno.anglersalmanac2015.content.overlays.AnimatorSetFactory", null, true, "com.lorbeno.anglersalmanac2015.ApplicationModule.provideAnimatorSetFactory()");
      this.module = module;
      setLibrary(true);
    }

    @Override public AnimatorSetFactory get() {
      return module.provideAnimatorSetFactory();
    }
  }

  /**
   * Singleton binding, so the system connectivity service is looked up once per graph and then
   * reused.
   */
  public static final class ProvideConnectivityManagerProvidesAdapter extends Binding<ConnectivityManager>
      implements Provider<ConnectivityManager> {
    private final ApplicationModule module;

    public ProvideConnectivityManagerProvidesAdapter(ApplicationModule module) {
      super("android.net.ConnectivityManager", null, true, "com.lorbeno.anglersalmanac2015.ApplicationModule.provideConnectivityManager()");
      this.module = module;
      setLibrary(true);
    }

    @Override public ConnectivityManager get() {
      return module.provideConnectivityManager();
    }
  }

  /**
   * Singleton binding whose one dependency, SettingsService, is requested in attach.
   * SettingsService is not among the twelve keys in getBindings, so the Linker resolves it from
   * outside this map; it is listed in INJECTS.
   */
  public static final class ProvideAuthenticationProviderProvidesAdapter extends Binding<AuthenticationProvider>
      implements Provider<AuthenticationProvider> {
    private final ApplicationModule module;
    /**
     * Stays null until attach runs.
     */
    private Binding<SettingsService> field_settings;

    public ProvideAuthenticationProviderProvidesAdapter(ApplicationModule module) {
      super("com.lorbeno.anglersalmanac2015.auth.AuthenticationProvider", null, true, "com.lorbeno.anglersalmanac2015.ApplicationModule.provideAuthenticationProvider()");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      field_settings = (Binding<SettingsService>) linker.requestBinding("com.lorbeno.anglersalmanac2015.configuration.SettingsService", ApplicationModule.class);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the settings binding lets graph validation see that building the provider needs
      // it.
      getBindings.add(field_settings);
    }

    @Override public AuthenticationProvider get() {
      // Because the singleton caches the first result, the choice between the two services follows
      // the settings value seen on the first request.
      return module.provideAuthenticationProvider(field_settings.get());
    }
  }

  /**
   * Singleton binding, which limits the module's global ImageLoader initialisation to one call per
   * graph.
   */
  public static final class ProvideImageLoaderProvidesAdapter extends Binding<ImageLoader>
      implements Provider<ImageLoader> {
    private final ApplicationModule module;

    public ProvideImageLoaderProvidesAdapter(ApplicationModule module) {
      super("com.nostra13.universalimageloader.core.ImageLoader", null, true, "com.lorbeno.anglersalmanac2015.ApplicationModule.provideImageLoader()");
      this.module = module;
      setLibrary(true);
    }

    @Override public ImageLoader get() {
      return module.provideImageLoader();
    }
  }

  /**
   * Singleton binding, so the whole graph shares one thread pool instead of creating a new pool
   * for each injection.
   */
  public static final class ProvideScheduledExecutorProvidesAdapter extends Binding<ScheduledExecutorService>
      implements Provider<ScheduledExecutorService> {
    private final ApplicationModule module;

    public ProvideScheduledExecutorProvidesAdapter(ApplicationModule module) {
      super("java.util.concurrent.ScheduledExecutorService", null, true, "com.lorbeno.anglersalmanac2015.ApplicationModule.provideScheduledExecutor()");
      this.module = module;
      setLibrary(true);
    }

    @Override public ScheduledExecutorService get() {
      return module.provideScheduledExecutor();
    }
  }
}
