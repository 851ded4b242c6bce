/*
 * Provides and injects SettingsApi for the Dagger 1 graph. get calls the TrackerService
 * constructor, and injectMembers then hands the instance to the JsApiService members binding for
 * its inherited fields.
 */
package com.lorbeno.anglersalmanac2015.jsapi;

import com.lorbeno.anglersalmanac2015.analytics.TrackerService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SettingsApi$$InjectAdapter
  extends Binding<SettingsApi>
  implements MembersInjector<SettingsApi>, Provider<SettingsApi>
{
  private Binding<TrackerService> trackerService;
  private Binding<JsApiService> supertype;
  
  public SettingsApi$$InjectAdapter()
  {
    // false leaves this binding unscoped, unlike the singleton ReadingApi binding, so each call to
    // get here builds a new SettingsApi.
    super("com.lorbeno.anglersalmanac2015.jsapi.SettingsApi", "members/com.lorbeno.anglersalmanac2015.jsapi.SettingsApi", false, SettingsApi.class);
  }
  
  public void attach(Linker linker)
  {
    this.trackerService = (Binding<TrackerService>) linker.requestBinding("com.lorbeno.anglersalmanac2015.analytics.TrackerService", SettingsApi.class);
    this.supertype = (Binding<JsApiService>) linker.requestBinding("members/com.lorbeno.anglersalmanac2015.jsapi.JsApiService", SettingsApi.class, false, true);
  }
  
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    // TrackerService feeds the constructor, hence getBindings; the superclass binding serves only
    // members injection.
    getBindings.add(this.trackerService);
    injectMembersBindings.add(this.supertype);
  }
  
  public SettingsApi get()
  {
    SettingsApi result = new SettingsApi(this.trackerService.get());
    // The constructor runs first and the inherited fields are injected afterwards, so those fields
    // are not yet set inside the SettingsApi constructor.
    injectMembers(result);
    return result;
  }
  
  public void injectMembers(SettingsApi object)
  {
    this.supertype.injectMembers(object);
  }
}
