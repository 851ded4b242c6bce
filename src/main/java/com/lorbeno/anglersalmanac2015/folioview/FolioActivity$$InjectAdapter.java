/*
 * Fills the injected fields of a FolioActivity from the Dagger object graph. attach asks the
 * Linker for one binding per dependency, keyed by its fully qualified type name, plus a members
 * binding for the DpsActivity superclass. getDependencies reports all of these bindings so the
 * graph can link and check them. injectMembers takes a value from each binding and writes it into
 * the activity's package-visible field of the same name, then lets the superclass binding inject
 * its own fields. attach must run before the other methods, because every binding field stays null
 * until it does.
 */
package com.lorbeno.anglersalmanac2015.folioview;

import com.lorbeno.anglersalmanac2015.content.ContentFactory;
import com.lorbeno.anglersalmanac2015.content.MediaPlaybackManager;
import com.lorbeno.anglersalmanac2015.content.RendererFactory;
import com.lorbeno.anglersalmanac2015.foliomodel.parser.FolioXmlReader;
import com.lorbeno.anglersalmanac2015.folioview.controller.NavigationController;
import com.lorbeno.anglersalmanac2015.folioview.controller.ViewControllerFactory;
import com.lorbeno.anglersalmanac2015.folioview.gesture.FolioViewGestureDetector;
import com.lorbeno.anglersalmanac2015.folioview.gesture.FolioViewGestureListener;
import com.lorbeno.anglersalmanac2015.folioview.model.FolioViewModel;
import com.lorbeno.anglersalmanac2015.image.BitmapFactory;
import com.lorbeno.anglersalmanac2015.image.BitmapPool;
import com.lorbeno.anglersalmanac2015.library.model.LibraryModel;
import com.lorbeno.anglersalmanac2015.library.operation.OperationFactory;
import com.lorbeno.anglersalmanac2015.pdf.PdfManager;
import com.lorbeno.anglersalmanac2015.persistence.PersistenceManager;
import com.lorbeno.anglersalmanac2015.utils.DeviceUtils;
import com.lorbeno.anglersalmanac2015.utils.DpsActivity;
import com.lorbeno.anglersalmanac2015.utils.StorageUtils;
import com.lorbeno.anglersalmanac2015.utils.concurrent.BackgroundExecutor;
import com.lorbeno.anglersalmanac2015.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Serves as the provider for FolioActivity, returning a fresh injected instance, and as its
 * members injector, filling an instance that already exists.
 */
public final class FolioActivity$$InjectAdapter extends Binding<FolioActivity> implements MembersInjector<FolioActivity>, Provider<FolioActivity> {
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<NavigationController> _navigationController;
  private Binding<ContentFactory> _contentFactory;
  private Binding<FolioXmlReader> _folioXmlReader;
  private Binding<ViewControllerFactory> _controllerFactory;
  private Binding<LibraryModel> _libraryModel;
  private Binding<OperationFactory> _operationFactory;
  private Binding<BackgroundExecutor> _executor;
  private Binding<FolioViewModel> _viewModel;
  private Binding<RendererFactory> _rendererFactory;
  private Binding<BitmapFactory> _bitmapFactory;
  private Binding<BitmapPool> _bitmapPool;
  private Binding<PdfManager> _pdfManager;
  private Binding<MediaPlaybackManager> _mediaPlaybackManager;
  private Binding<PersistenceManager> _persistenceManager;
  private Binding<ThreadUtils> _threadUtils;
  private Binding<StorageUtils> _storageUtils;
  private Binding<FolioViewGestureDetector> _gestureDetector;
  private Binding<FolioViewGestureListener> _gestureListener;
  private Binding<DpsActivity> supertype;

  /**
   * The provide key is the class name and the members key is the same name with a "members/"
   * prefix. The false flag marks the binding as not a singleton, so each get() builds a new
   * activity. FolioActivity.class is recorded as the type that requires this binding.
   */
  public FolioActivity$$InjectAdapter() {
    super("com.lorbeno.anglersalmanac2015.folioview.FolioActivity", "members/com.lorbeno.anglersalmanac2015.folioview.FolioActivity", false, FolioActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each key is the dependency's fully qualified class name, which must match a binding
    // registered in the graph. FolioActivity.class is passed so the linker can name the requiring
    // type when a binding is missing.
    _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.lorbeno.anglersalmanac2015.utils.DeviceUtils", FolioActivity.class);
    _navigationController = (Binding<NavigationController>) linker.requestBinding("com.lorbeno.anglersalmanac2015.folioview.controller.NavigationController", FolioActivity.class);
    _contentFactory = (Binding<ContentFactory>) linker.requestBinding("com.lorbeno.anglersalmanac2015.content.ContentFactory", FolioActivity.class);
    _folioXmlReader = (Binding<FolioXmlReader>) linker.requestBinding("com.lorbeno.anglersalmanac2015.foliomodel.parser.FolioXmlReader", FolioActivity.class);
    _controllerFactory = (Binding<ViewControllerFactory>) linker.requestBinding("com.lorbeno.anglersalmanac2015.folioview.controller.ViewControllerFactory", FolioActivity.class);
    _libraryModel = (Binding<LibraryModel>) linker.requestBinding("com.lorbeno.anglersalmanac2015.library.model.LibraryModel", FolioActivity.class);
    _operationFactory = (Binding<OperationFactory>) linker.requestBinding("com.lorbeno.anglersalmanac2015.library.operation.OperationFactory", FolioActivity.class);
    _executor = (Binding<BackgroundExecutor>) linker.requestBinding("com.lorbeno.anglersalmanac2015.utils.concurrent.BackgroundExecutor", FolioActivity.class);
    _viewModel = (Binding<FolioViewModel>) linker.requestBinding("com.lorbeno.anglersalmanac2015.folioview.model.FolioViewModel", FolioActivity.class);
    _rendererFactory = (Binding<RendererFactory>) linker.requestBinding("com.lorbeno.anglersalmanac2015.content.RendererFactory", FolioActivity.class);
    _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("com.lorbeno.anglersalmanac2015.image.BitmapFactory", FolioActivity.class);
    _bitmapPool = (Binding<BitmapPool>) linker.requestBinding("com.lorbeno.anglersalmanac2015.image.BitmapPool", FolioActivity.class);
    _pdfManager = (Binding<PdfManager>) linker.requestBinding("com.lorbeno.anglersalmanac2015.pdf.PdfManager", FolioActivity.class);
    _mediaPlaybackManager = (Binding<MediaPlaybackManager>) linker.requestBinding("com.lorbeno.anglersalmanac2015.content.MediaPlaybackManager", FolioActivity.class);
    _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("com.lorbeno.anglersalmanac2015.persistence.PersistenceManager", FolioActivity.class);
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("com.lorbeno.anglersalmanac2015.utils.concurrent.ThreadUtils", FolioActivity.class);
    _storageUtils = (Binding<StorageUtils>) linker.requestBinding("com.lorbeno.anglersalmanac2015.utils.StorageUtils", FolioActivity.class);
    _gestureDetector = (Binding<FolioViewGestureDetector>) linker.requestBinding("com.lorbeno.anglersalmanac2015.folioview.gesture.FolioViewGestureDetector", FolioActivity.class);
    _gestureListener = (Binding<FolioViewGestureListener>) linker.requestBinding("com.lorbeno.anglersalmanac2015.folioview.gesture.FolioViewGestureListener", FolioActivity.class);
    // The "members/" key asks for the superclass's field injector rather than a provider of
    // DpsActivity instances. That lets the same activity object receive DpsActivity's own injected
    // fields as well.
    supertype = (Binding<DpsActivity>) linker.requestBinding("members/com.lorbeno.anglersalmanac2015.utils.DpsActivity", FolioActivity.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectMembersBindings, Set<Binding<?>> injectFieldsBindings) {
    injectFieldsBindings.add(_deviceUtils);
    injectFieldsBindings.add(_navigationController);
    injectFieldsBindings.add(_contentFactory);
    injectFieldsBindings.add(_folioXmlReader);
    injectFieldsBindings.add(_controllerFactory);
    injectFieldsBindings.add(_libraryModel);
    injectFieldsBindings.add(_operationFactory);
    injectFieldsBindings.add(_executor);
    injectFieldsBindings.add(_viewModel);
    injectFieldsBindings.add(_rendererFactory);
    injectFieldsBindings.add(_bitmapFactory);
    injectFieldsBindings.add(_bitmapPool);
    injectFieldsBindings.add(_pdfManager);
    injectFieldsBindings.add(_mediaPlaybackManager);
    injectFieldsBindings.add(_persistenceManager);
    injectFieldsBindings.add(_threadUtils);
    injectFieldsBindings.add(_storageUtils);
    injectFieldsBindings.add(_gestureDetector);
    injectFieldsBindings.add(_gestureListener);
    injectFieldsBindings.add(supertype);
  }

  @Override
  public FolioActivity get() {
    FolioActivity result = new FolioActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FolioActivity object) {
    object._deviceUtils = _deviceUtils.get();
    object._navigationController = _navigationController.get();
    object._contentFactory = _contentFactory.get();
    object._folioXmlReader = _folioXmlReader.get();
    object._controllerFactory = _controllerFactory.get();
    object._libraryModel = _libraryModel.get();
    object._operationFactory = _operationFactory.get();
    object._executor = _executor.get();
    object._viewModel = _viewModel.get();
    object._rendererFactory = _rendererFactory.get();
    object._bitmapFactory = _bitmapFactory.get();
    object._bitmapPool = _bitmapPool.get();
    object._pdfManager = _pdfManager.get();
    object._mediaPlaybackManager = _mediaPlaybackManager.get();
    object._persistenceManager = _persistenceManager.get();
    object._threadUtils = _threadUtils.get();
    object._storageUtils = _storageUtils.get();
    object._gestureDetector = _gestureDetector.get();
    object._gestureListener = _gestureListener.get();
    // The superclass members binding then fills the DpsActivity fields on the same object, so one
    // call covers the whole class chain.
    supertype.injectMembers(object);
  }
}
