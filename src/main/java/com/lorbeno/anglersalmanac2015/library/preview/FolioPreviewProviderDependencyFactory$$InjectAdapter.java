package com.lorbeno.anglersalmanac2015.library.preview;

import com.lorbeno.anglersalmanac2015.distribution.DistributionService;
import com.lorbeno.anglersalmanac2015.image.BitmapFactory;
import com.lorbeno.anglersalmanac2015.persistence.ApplicationOpenHelper;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;
import com.lorbeno.anglersalmanac2015.utils.FileUtils;
import com.lorbeno.anglersalmanac2015.utils.concurrent.BackgroundExecutor;
import com.lorbeno.anglersalmanac2015.utils.factories.StreamFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code FolioPreviewProviderDependencyFactory}s.
 *
 */
public final class FolioPreviewProviderDependencyFactory$$InjectAdapter extends Binding<FolioPreviewProviderDependencyFactory> implements MembersInjector<FolioPreviewProviderDependencyFactory>, Provider<FolioPreviewProviderDependencyFactory> {
  /**
   * Six bindings feed the constructor. helper is the only field-injected dependency.
   */
  private Binding<SignalFactory> signalFactory;
  private Binding<BackgroundExecutor> executor;
  private Binding<FileUtils> fileUtils;
  private Binding<BitmapFactory> bitmapFactory;
  private Binding<StreamFactory> streamFactory;
  private Binding<DistributionService> distributionService;
  private Binding<ApplicationOpenHelper> helper;

  public FolioPreviewProviderDependencyFactory$$InjectAdapter() {
    // true marks the binding as singleton, matching @Singleton on the class.
    super("com.lorbeno.anglersalmanac2015" +
        ".library.preview.FolioPreviewProviderDependencyFactory", "members" +
        "/com.lorbeno.anglersalmanac2015" +
        ".library.preview.FolioPreviewProviderDependencyFactory", true, FolioPreviewProviderDependencyFactory.class);
  }

  /**
   * Used internally link bindings/providers together at run time
   * according to their dependencies. This method is only
   * called by the injector and should not be invoked by
   * application code.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    signalFactory = (Binding<SignalFactory>) linker.requestBinding("com.lorbeno.anglersalmanac2015.signal.SignalFactory", FolioPreviewProviderDependencyFactory.class);
    executor = (Binding<BackgroundExecutor>) linker.requestBinding("com.lorbeno.anglersalmanac2015.utils.concurrent.BackgroundExecutor", FolioPreviewProviderDependencyFactory.class);
    fileUtils = (Binding<FileUtils>) linker.requestBinding("com.lorbeno.anglersalmanac2015.utils.FileUtils", FolioPreviewProviderDependencyFactory.class);
    bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("com.lorbeno.anglersalmanac2015.image.BitmapFactory", FolioPreviewProviderDependencyFactory.class);
    streamFactory = (Binding<StreamFactory>) linker.requestBinding("com.lorbeno.anglersalmanac2015.utils.factories.StreamFactory", FolioPreviewProviderDependencyFactory.class);
    distributionService = (Binding<DistributionService>) linker.requestBinding("com.lorbeno.anglersalmanac2015.distribution.DistributionService", FolioPreviewProviderDependencyFactory.class);
    // helper is requested like the others but is assigned to the field instead of being passed to
    // the constructor.
    helper = (Binding<ApplicationOpenHelper>) linker.requestBinding("com.lorbeno.anglersalmanac2015.persistence.ApplicationOpenHelper", FolioPreviewProviderDependencyFactory.class);
  }

  /**
   * Used internally to collect dependencies
   * for the requested Binding. This method is only
   * called by the injector and should not be invoked by
   * application code.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(signalFactory);
    getBindings.add(executor);
    getBindings.add(fileUtils);
    getBindings.add(bitmapFactory);
    getBindings.add(streamFactory);
    getBindings.add(distributionService);
    // Field dependencies go into injectMembersBindings and constructor ones into getBindings. This
    // keeps helper linked for injectMembers.
    injectMembersBindings.add(helper);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract
   * for {@code Provider<FolioPreviewProviderDependencyFactory>}.
   */
  @Override
  public FolioPreviewProviderDependencyFactory get() {
    FolioPreviewProviderDependencyFactory result = new FolioPreviewProviderDependencyFactory(signalFactory.get(), executor.get(), fileUtils.get(), bitmapFactory.get(), streamFactory.get(), distributionService.get());
    // Members are injected right after construction. _helper is set before the instance is
    // returned, but not while the constructor runs.
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code MembersInjector<FolioPreviewProviderDependencyFactory>}.
   */
  @Override
  public void injectMembers(FolioPreviewProviderDependencyFactory object) {
    // This overwrites whatever _helper held before.
    object._helper = helper.get();
  }
}
