/*
 * Supplies PersistenceManager through Dagger by running its empty constructor and then setting the
 * _modelObjectCache and _helper fields from bindings resolved in attach. Both of those bindings
 * are singletons, so managers from one graph share one open helper and one object cache. No
 * superclass binding is requested, so injectMembers fills only these two fields.
 */
package com.lorbeno.anglersalmanac2015.persistence;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PersistenceManager$$InjectAdapter extends Binding<PersistenceManager> implements MembersInjector<PersistenceManager>, Provider<PersistenceManager> {
  private Binding<ModelObjectCache> _modelObjectCache;
  private Binding<ApplicationOpenHelper> _helper;

  public PersistenceManager$$InjectAdapter() {
    super("com.lorbeno.anglersalmanac2015.persistence.PersistenceManager", "members/com.lorbeno.anglersalmanac2015.persistence.PersistenceManager", true, PersistenceManager.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    _modelObjectCache = (Binding<ModelObjectCache>) linker.requestBinding("com.lorbeno.anglersalmanac2015.persistence.ModelObjectCache", PersistenceManager.class);
    _helper = (Binding<ApplicationOpenHelper>) linker.requestBinding("com.lorbeno.anglersalmanac2015.persistence.ApplicationOpenHelper", PersistenceManager.class);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go in the members set, since the constructor takes nothing and the values arrive by
    // field assignment.
    injectMembersBindings.add(_modelObjectCache);
    injectMembersBindings.add(_helper);
  }

  @Override public PersistenceManager get() {
    PersistenceManager result = new PersistenceManager();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(PersistenceManager object) {
    object._modelObjectCache = _modelObjectCache.get();
    object._helper = _helper.get();
  }

}
