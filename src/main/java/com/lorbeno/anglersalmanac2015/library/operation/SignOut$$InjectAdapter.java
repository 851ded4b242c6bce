/*
 * Builds SignOut objects and fills their injected fields through the dagger runtime linker. attach
 * must run first: it resolves one binding per dependency by key string, plus a members-only
 * binding for the Operation superclass. getDependencies reports all seven bindings for graph
 * checks. get creates a SignOut and hands it to injectMembers, which copies each dependency into
 * its field and then lets the supertype binding fill Operation's own members.
 */
package com.lorbeno.anglersalmanac2015.library.operation;

import com.lorbeno.anglersalmanac2015.auth.AuthenticationProvider;
import com.lorbeno.anglersalmanac2015.configuration.SettingsService;
import com.lorbeno.anglersalmanac2015.entitlement.EntitlementService;
import com.lorbeno.anglersalmanac2015.library.model.LibraryModel;
import com.lorbeno.anglersalmanac2015.persistence.PersistenceManager;
import com.lorbeno.anglersalmanac2015.utils.NetworkUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code @Inject}-annotated fields and constructors.
 */
public final class SignOut$$InjectAdapter extends Binding<SignOut> implements MembersInjector<SignOut>, Provider<SignOut> {
  private Binding<AuthenticationProvider> _authenticationProvider;
  private Binding<EntitlementService> _entitlementService;
  private Binding<LibraryModel> _libraryModel;
  private Binding<NetworkUtils> _networkUtils;
  private Binding<PersistenceManager> _persistenceManager;
  private Binding<SettingsService> _settingsService;
  private Binding<Operation> supertype;

  public SignOut$$InjectAdapter() {
    // The provider key is the class name and the members key is the same name prefixed with
    // "members/"; false marks the binding as not a singleton, so each get call yields a new
    // SignOut.
    super("com.lorbeno.anglersalmanac2015.library.operation.SignOut", "members/com.lorbeno.anglersalmanac2015.library.operation.SignOut", false, SignOut.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    _authenticationProvider = (Binding<AuthenticationProvider>) linker.requestBinding("com.lorbeno.anglersalmanac2015.auth.AuthenticationProvider", SignOut.class);
    _entitlementService = (Binding<EntitlementService>) linker.requestBinding("com.lorbeno.anglersalmanac2015.entitlement.EntitlementService", SignOut.class);
    _libraryModel = (Binding<LibraryModel>) linker.requestBinding("com.lorbeno.anglersalmanac2015.library.model.LibraryModel", SignOut.class);
    _networkUtils = (Binding<NetworkUtils>) linker.requestBinding("com.lorbeno.anglersalmanac2015.utils.NetworkUtils", SignOut.class);
    _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("com.lorbeno.anglersalmanac2015.persistence.PersistenceManager", SignOut.class);
    _settingsService = (Binding<SettingsService>) linker.requestBinding("com.lorbeno.anglersalmanac2015.configuration.SettingsService", SignOut.class);
    // The "members/" key asks only for Operation's field injection, not for a way to construct it;
    // the two flags are mustHaveInjections=false and library=true.
    supertype = (Binding<Operation>) linker.requestBinding("members/com.lorbeno.anglersalmanac2015.library.operation.Operation", SignOut.class, false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All seven go into the members set and none into getBindings, since the constructor takes no
    // arguments and every dependency arrives through field injection.
    injectMembersBindings.add(_authenticationProvider);
    injectMembersBindings.add(_entitlementService);
    injectMembersBindings.add(_libraryModel);
    injectMembersBindings.add(_networkUtils);
    injectMembersBindings.add(_persistenceManager);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SignOut get() {
    // Relies on attach having run first; otherwise the binding fields are still null when
    // injectMembers reads them.
    SignOut result = new SignOut();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SignOut object) {
    // Each field gets whatever its own binding returns, so whether an instance is shared or new
    // depends on that binding's scope.
    object._authenticationProvider = _authenticationProvider.get();
    object._entitlementService = _entitlementService.get();
    object._libraryModel = _libraryModel.get();
    object._networkUtils = _networkUtils.get();
    object._persistenceManager = _persistenceManager.get();
    object._settingsService = _settingsService.get();
    // Runs after the subclass fields, so Operation's injected members are filled by the same call
    // and callers need only injectMembers once.
    supertype.injectMembers(object);
  }

}
