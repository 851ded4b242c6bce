/*
 * Lets Dagger build and inject ApplicationOpenHelper: attach resolves bindings for the Context,
 * the UpgradeHelper and the superclass members, getDependencies reports them, and get constructs
 * the helper with the Context before filling _upgradeHelper and the OrmLiteSqliteOpenHelper
 * members. attach has to run first, since every binding field starts null.
 */
package com.lorbeno.anglersalmanac2015.persistence;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ApplicationOpenHelper$$InjectAdapter extends Binding<ApplicationOpenHelper> implements MembersInjector<ApplicationOpenHelper>, Provider<ApplicationOpenHelper> {
  private Binding<Context> contextBinding;
  private Binding<UpgradeHelper> upgradeHelperBinding;
  private Binding<OrmLiteSqliteOpenHelper> supertype;

  public ApplicationOpenHelper$$InjectAdapter() {
    // The true flag marks the binding singleton, which matches the helper's constructor throwing
    // when a second instance is made.
    super("com.lorbeno.anglersalmanac2015.persistence.ApplicationOpenHelper", "members/com.lorbeno.anglersalmanac2015.persistence.ApplicationOpenHelper", true, ApplicationOpenHelper.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    contextBinding = (Binding<Context>) linker.requestBinding("android.content.Context", ApplicationOpenHelper.class);
    upgradeHelperBinding = (Binding<UpgradeHelper>) linker.requestBinding("com.lorbeno.anglersalmanac2015.persistence.UpgradeHelper", ApplicationOpenHelper.class);
    // The members key reaches the superclass's injectable fields; false and true let this lookup
    // succeed even if OrmLiteSqliteOpenHelper declares none.
    supertype = (Binding<OrmLiteSqliteOpenHelper>) linker.requestBinding("members/com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper", ApplicationOpenHelper.class, false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Context is needed to call the constructor, so it goes in the get set; the other two only
    // feed injectMembers.
    getBindings.add(contextBinding);
    injectMembersBindings.add(upgradeHelperBinding);
    injectMembersBindings.add(supertype);
  }

  @Override public ApplicationOpenHelper get() {
    ApplicationOpenHelper result = new ApplicationOpenHelper(contextBinding.get());
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ApplicationOpenHelper object) {
    object._upgradeHelper = upgradeHelperBinding.get();
    supertype.injectMembers(object);
  }

}
