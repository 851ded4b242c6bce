/*
 * Builds ModelObjectCache for Dagger: the no-argument constructor runs, then injectMembers sets
 * applicationGraph and passes the object on to the ReferenceObjectCache members binding. Both
 * bindings come from attach, which must run before get or injectMembers.
 */
package com.lorbeno.anglersalmanac2015.persistence;

import com.j256.ormlite.dao.ReferenceObjectCache;

import dagger.MembersInjector;
import dagger.ObjectGraph;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ModelObjectCache$$InjectAdapter extends Binding<ModelObjectCache> implements MembersInjector<ModelObjectCache>, Provider<ModelObjectCache> {
  private Binding<ObjectGraph> applicationGraph;
  private Binding<ReferenceObjectCache> supertype;

  public ModelObjectCache$$InjectAdapter() {
    super("com.lorbeno.anglersalmanac2015.persistence.ModelObjectCache", "members/com.lorbeno.anglersalmanac2015.persistence.ModelObjectCache", true, ModelObjectCache.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // The cache receives the ObjectGraph itself so that its put can inject entities as they are
    // cached.
    applicationGraph = (Binding<ObjectGraph>) linker.requestBinding("dagger.ObjectGraph", ModelObjectCache.class);
    supertype = (Binding<ReferenceObjectCache>) linker.requestBinding("members/com.j256.ormlite.dao.ReferenceObjectCache", ModelObjectCache.class, false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Nothing goes in the get set because the constructor takes no arguments.
    injectMembersBindings.add(applicationGraph);
    injectMembersBindings.add(supertype);
  }

  @Override public ModelObjectCache get() {
    ModelObjectCache result = new ModelObjectCache();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ModelObjectCache object) {
    object.applicationGraph = applicationGraph.get();
    supertype.injectMembers(object);
  }

}
