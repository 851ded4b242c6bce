/*
 * Creates and fills ContentFactory instances for a Dagger 1 object graph. The linker first calls
 * attach, which looks up one binding per injected field by its fully qualified type key.
 * getDependencies then reports those seven bindings so the graph can link them. After that, get
 * builds a ContentFactory with its no-argument constructor, and injectMembers copies one value
 * from each binding into the matching field. The binding fields stay null until attach has run, so
 * get and injectMembers depend on that order.
 */
package com.lorbeno.anglersalmanac2015.content;

import com.lorbeno.anglersalmanac2015.folioview.controller.FolioViewUtils;
import com.lorbeno.anglersalmanac2015.folioview.model.FolioViewModel;
import com.lorbeno.anglersalmanac2015.image.BitmapFactory;
import com.lorbeno.anglersalmanac2015.pdf.PdfManager;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;
import com.lorbeno.anglersalmanac2015.utils.ActivityLifecycleService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ContentFactory$$InjectAdapter extends Binding<ContentFactory> implements MembersInjector<ContentFactory>, Provider<ContentFactory> {
  private Binding<RendererFactory> _rendererFactory;
  private Binding<FolioViewUtils> _folioViewUtils;
  private Binding<BitmapFactory> _bitmapFactory;
  private Binding<PdfManager> _pdfManager;
  private Binding<FolioViewModel> _folioViewModel;
  private Binding<SignalFactory> _signalFactory;
  private Binding<ActivityLifecycleService> _activityLifecycleService;

  public ContentFactory$$InjectAdapter() {
    // The provide key and the members key both name ContentFactory, and the true flag registers
    // the binding as a singleton, in line with the class's @Singleton annotation.
    super("com.lorbeno.anglersalmanac2015.content.ContentFactory", "members/com.lorbeno.anglersalmanac2015.content.ContentFactory", true, ContentFactory.class);
  }

  @Override
  public void attach(Linker linker) {
    // ContentFactory.class is passed as the requester of each binding, so a binding that cannot be
    // found is reported against ContentFactory.
    _rendererFactory = (Binding<RendererFactory>) linker.requestBinding("com.lorbeno.anglersalmanac2015.content.RendererFactory", ContentFactory.class);
    _folioViewUtils = (Binding<FolioViewUtils>) linker.requestBinding("com.lorbeno.anglersalmanac2015.folioview.controller.FolioViewUtils", ContentFactory.class);
    _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("com.lorbeno.anglersalmanac2015.image.BitmapFactory", ContentFactory.class);
    _pdfManager = (Binding<PdfManager>) linker.requestBinding("com.lorbeno.anglersalmanac2015.pdf.PdfManager", ContentFactory.class);
    _folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("com.lorbeno.anglersalmanac2015.folioview.model.FolioViewModel", ContentFactory.class);
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("com.lorbeno.anglersalmanac2015.signal.SignalFactory", ContentFactory.class);
    _activityLifecycleService = (Binding<ActivityLifecycleService>) linker.requestBinding("com.lorbeno.anglersalmanac2015.utils.ActivityLifecycleService", ContentFactory.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into the members-injection set and none into getBindings, because the
    // constructor takes no arguments and all seven values arrive through fields.
    injectMembersBindings.add(_rendererFactory);
    injectMembersBindings.add(_folioViewUtils);
    injectMembersBindings.add(_bitmapFactory);
    injectMembersBindings.add(_pdfManager);
    injectMembersBindings.add(_folioViewModel);
    injectMembersBindings.add(_signalFactory);
    injectMembersBindings.add(_activityLifecycleService);
  }

  @Override
  public ContentFactory get() {
    ContentFactory result = new ContentFactory();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ContentFactory object) {
    // The fields are assigned directly, which works because ContentFactory declares them
    // package-private in this same package.
    object._rendererFactory = _rendererFactory.get();
    object._folioViewUtils = _folioViewUtils.get();
    object._bitmapFactory = _bitmapFactory.get();
    object._pdfManager = _pdfManager.get();
    object._folioViewModel = _folioViewModel.get();
    object._signalFactory = _signalFactory.get();
    object._activityLifecycleService = _activityLifecycleService.get();
  }
}
