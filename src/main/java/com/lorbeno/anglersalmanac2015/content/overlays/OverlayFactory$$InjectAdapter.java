/*
 * Builds and fills OverlayFactory instances for the Dagger 1 object graph. The linker first calls
 * attach, which looks up one binding for each injected dependency by its fully qualified type
 * name. getDependencies then reports those bindings so the graph can link and check them. After
 * that, get creates a factory with its no-argument constructor, and injectMembers copies each
 * dependency into the matching package-private field. attach must run before get or injectMembers,
 * because until then every binding field is null.
 */
package com.lorbeno.anglersalmanac2015.content.overlays;

import com.lorbeno.anglersalmanac2015.content.MediaPlaybackManager;
import com.lorbeno.anglersalmanac2015.content.RendererFactory;
import com.lorbeno.anglersalmanac2015.content.overlays.binding.OverlayBindingActionService;
import com.lorbeno.anglersalmanac2015.folioview.controller.FolioViewUtils;
import com.lorbeno.anglersalmanac2015.folioview.model.FolioViewModel;
import com.lorbeno.anglersalmanac2015.image.BitmapFactory;
import com.lorbeno.anglersalmanac2015.pdf.PdfManager;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;
import com.lorbeno.anglersalmanac2015.utils.ActivityLifecycleService;
import com.lorbeno.anglersalmanac2015.utils.BitmapUtils;
import com.lorbeno.anglersalmanac2015.utils.MediaUtils;
import com.lorbeno.anglersalmanac2015.utils.concurrent.BackgroundExecutor;
import com.lorbeno.anglersalmanac2015.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing injectable members of {@link OverlayFactory}.
 * Each field is depicted as a discrete binding.
 */
public final class OverlayFactory$$InjectAdapter extends Binding<OverlayFactory> implements Provider<OverlayFactory>, MembersInjector<OverlayFactory> {
  /**
   * Each field holds the binding for one dependency of OverlayFactory and is set by attach. The
   * names mirror the target fields, so a dependency added to OverlayFactory needs a new field here
   * plus one line each in attach, getDependencies and injectMembers.
   */
  private Binding<RendererFactory> _rendererFactory;
  private Binding<FolioViewUtils> _folioViewUtils;
  private Binding<BitmapFactory> _bitmapFactory;
  private Binding<PdfManager> _pdfManager;
  private Binding<FolioViewModel> _folioViewModel;
  private Binding<ThreadUtils> _threadUtils;
  private Binding<SignalFactory> _signalFactory;
  private Binding<ActivityLifecycleService> _activityLifecycleService;
  private Binding<OverlayBindingActionService> _bindingService;
  private Binding<BitmapUtils> _bitmapUtils;
  private Binding<BackgroundExecutor> _executor;
  private Binding<MediaPlaybackManager> _mediaManager;
  private Binding<MediaUtils> _mediaUtils;

  public OverlayFactory$$InjectAdapter() {
    // The first key makes this adapter the provider of OverlayFactory itself, and the members/ key
    // serves member-only injection. The true flag marks the binding as a singleton, matching the
    // @Singleton annotation on the class. The last argument names the class that needs the
    // binding.
    super("com.lorbeno.anglersalmanac2015.content.overlays.OverlayFactory", "members/com.lorbeno.anglersalmanac2015.content.overlays.OverlayFactory", true, OverlayFactory.class);
  }

  /**
   * Requests the bindings for each injected field from the linker.
   */
  @Override
  public void attach(Linker linker) {
    // Each key is the plain class name with no qualifier, so the graph must hold an unqualified
    // binding for that type, with OverlayFactory.class given as the requester. The returned
    // binding may not be linked yet, so it is only stored here and read later in injectMembers.
    _rendererFactory = (Binding<RendererFactory>) linker.requestBinding("com.lorbeno.anglersalmanac2015.content.RendererFactory", OverlayFactory.class);
    _folioViewUtils = (Binding<FolioViewUtils>) linker.requestBinding("com.lorbeno.anglersalmanac2015.folioview.controller.FolioViewUtils", OverlayFactory.class);
    _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("com.lorbeno.anglersalmanac2015.image.BitmapFactory", OverlayFactory.class);
    _pdfManager = (Binding<PdfManager>) linker.requestBinding("com.lorbeno.anglersalmanac2015.pdf.PdfManager", OverlayFactory.class);
    _folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("com.lorbeno.anglersalmanac2015.folioview.model.FolioViewModel", OverlayFactory.class);
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("com.lorbeno.anglersalmanac2015.utils.concurrent.ThreadUtils", OverlayFactory.class);
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("com.lorbeno.anglersalmanac2015.signal.SignalFactory", OverlayFactory.class);
    _activityLifecycleService = (Binding<ActivityLifecycleService>) linker.requestBinding("com.lorbeno.anglersalmanac2015.utils.ActivityLifecycleService", OverlayFactory.class);
    _bindingService = (Binding<OverlayBindingActionService>) linker.requestBinding("com.lorbeno.anglersalmanac2015.content.overlays.binding.OverlayBindingActionService", OverlayFactory.class);
    _bitmapUtils = (Binding<BitmapUtils>) linker.requestBinding("com.lorbeno.anglersalmanac2015.utils.BitmapUtils", OverlayFactory.class);
    _executor = (Binding<BackgroundExecutor>) linker.requestBinding("com.lorbeno.anglersalmanac2015.utils.concurrent.BackgroundExecutor", OverlayFactory.class);
    _mediaManager = (Binding<MediaPlaybackManager>) linker.requestBinding("com.lorbeno.anglersalmanac2015.content.MediaPlaybackManager", OverlayFactory.class);
    _mediaUtils = (Binding<MediaUtils>) linker.requestBinding("com.lorbeno.anglersalmanac2015.utils.MediaUtils", OverlayFactory.class);
  }

  /**
   * Adds the bindings needed for member injection to the given set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All thirteen bindings go into injectMembersBindings and none into getBindings. The
    // constructor takes no arguments, so every dependency arrives through field injection.
    injectMembersBindings.add(_rendererFactory);
    injectMembersBindings.add(_folioViewUtils);
    injectMembersBindings.add(_bitmapFactory);
    injectMembersBindings.add(_pdfManager);
    injectMembersBindings.add(_folioViewModel);
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_signalFactory);
    injectMembersBindings.add(_activityLifecycleService);
    injectMembersBindings.add(_bindingService);
    injectMembersBindings.add(_bitmapUtils);
    injectMembersBindings.add(_executor);
    injectMembersBindings.add(_mediaManager);
    injectMembersBindings.add(_mediaUtils);
  }

  /**
   * Returns a fully-injected instance of this binding's type.
   */
  @Override
  public OverlayFactory get() {
    // The no-argument constructor leaves every dependency null, so the instance is injected before
    // it is returned. Without this step the first method that dereferences a field, such as
    // _folioViewModel in contentForOverlay, would throw NullPointerException.
    OverlayFactory result = new OverlayFactory();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the member fields on {@code object}.
   */
  @Override
  public void injectMembers(OverlayFactory object) {
    // Each get() asks the linked binding for its instance. The assignments reach the fields
    // directly because this adapter shares OverlayFactory's package and the fields are
    // package-private.
    object._rendererFactory = _rendererFactory.get();
    object._folioViewUtils = _folioViewUtils.get();
    object._bitmapFactory = _bitmapFactory.get();
    object._pdfManager = _pdfManager.get();
    object._folioViewModel = _folioViewModel.get();
    object._threadUtils = _threadUtils.get();
    object._signalFactory = _signalFactory.get();
    object._activityLifecycleService = _activityLifecycleService.get();
    object._bindingService = _bindingService.get();
    object._bitmapUtils = _bitmapUtils.get();
    object._executor = _executor.get();
    object._mediaManager = _mediaManager.get();
    object._mediaUtils = _mediaUtils.get();
  }

}
