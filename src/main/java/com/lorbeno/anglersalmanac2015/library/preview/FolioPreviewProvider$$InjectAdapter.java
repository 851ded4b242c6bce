package com.lorbeno.anglersalmanac2015.library.preview;

import com.lorbeno.anglersalmanac2015.signal.SignalFactory;
import com.lorbeno.anglersalmanac2015.utils.concurrent.BackgroundExecutor;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code FolioPreviewProvider}s.
 *
 */
public final class FolioPreviewProvider$$InjectAdapter extends Binding<FolioPreviewProvider>
    implements Provider<FolioPreviewProvider> {
  /**
   * These bindings are filled by attach() and must be linked before get() is called.
   */
  private Binding<FolioPreviewProviderDependencyFactory> dependencyFactory;
  private Binding<SignalFactory> signalFactory;
  private Binding<BackgroundExecutor> executor;

  public FolioPreviewProvider$$InjectAdapter() {
    // The provides key and the members key both name the class. true marks the binding as
    // singleton, matching @Singleton.
    super("com.lorbeno.anglersalmanac2015" +
        ".library.preview.FolioPreviewProvider", "members" +
        "/com.lorbeno.anglersalmanac2015" +
        ".library.preview.FolioPreviewProvider", true, FolioPreviewProvider.class);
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
    dependencyFactory = (Binding<FolioPreviewProviderDependencyFactory>) linker.requestBinding("com.lorbeno.anglersalmanac2015.library.preview.FolioPreviewProviderDependencyFactory", FolioPreviewProvider.class);
    signalFactory = (Binding<SignalFactory>) linker.requestBinding("com.lorbeno.anglersalmanac2015.signal.SignalFactory", FolioPreviewProvider.class);
    executor = (Binding<BackgroundExecutor>) linker.requestBinding("com.lorbeno.anglersalmanac2015.utils.concurrent.BackgroundExecutor", FolioPreviewProvider.class);
  }

  /**
   * Used internally to collect dependencies
   * for the requested Binding. This method is only
   * called by the injector and should not be invoked by
   * application code.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are constructor dependencies. There are no injected fields, so
    // injectMembersBindings stays empty.
    getBindings.add(dependencyFactory);
    getBindings.add(signalFactory);
    getBindings.add(executor);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract
   * for {@code Provider<FolioPreviewProvider>}.
   */
  @Override
  public FolioPreviewProvider get() {
    // Each call constructs a new provider. Keeping a single instance is left to the singleton flag
    // passed to super.
    return new FolioPreviewProvider(dependencyFactory.get(), signalFactory.get(), executor.get());
  }
}
