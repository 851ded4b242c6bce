/*
 * Performs members injection for ReadingApiMediator in the Dagger 1 graph. attach resolves seven
 * service bindings and a members binding for JsApiMediator, and getDependencies declares them all
 * as injection dependencies. injectMembers assigns each resolved service to the matching field,
 * then delegates the inherited fields to the superclass binding. There is no get, so the mediator
 * is built by its own constructor and injected afterwards.
 */
package com.lorbeno.anglersalmanac2015.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ReadingApiMediator$$InjectAdapter
  extends Binding<ReadingApiMediator>
  implements MembersInjector<ReadingApiMediator>
{
  private Binding<ConfigurationApi> _configurationApi;
  private Binding<DeviceApi> _deviceApi;
  private Binding<DialogApi> _dialogApi;
  private Binding<FolioDataApi> _folioDataApi;
  private Binding<ReadingApi> _readingApi;
  private Binding<TransactionApi> _transactionApi;
  private Binding<AnalyticsApi> _analyticsApi;
  private Binding<JsApiMediator> supertype;
  
  public ReadingApiMediator$$InjectAdapter()
  {
    // A null provide key means the graph can only inject an existing ReadingApiMediator, not
    // create one; false means not a singleton.
    super(null, "members/com.lorbeno.anglersalmanac2015.jsapi.ReadingApiMediator", false, ReadingApiMediator.class);
  }
  
  public void attach(Linker linker)
  {
    this._transactionApi = (Binding<TransactionApi>) linker.requestBinding("com.lorbeno.anglersalmanac2015.jsapi.TransactionApi", ReadingApiMediator.class);
    this._dialogApi = (Binding<DialogApi>) linker.requestBinding("com.lorbeno.anglersalmanac2015.jsapi.DialogApi", ReadingApiMediator.class);
    this._deviceApi = (Binding<DeviceApi>) linker.requestBinding("com.lorbeno.anglersalmanac2015.jsapi.DeviceApi", ReadingApiMediator.class);
    this._configurationApi = (Binding<ConfigurationApi>) linker.requestBinding("com.lorbeno.anglersalmanac2015.jsapi.ConfigurationApi", ReadingApiMediator.class);
    this._analyticsApi = (Binding<AnalyticsApi>) linker.requestBinding("com.lorbeno.anglersalmanac2015.jsapi.AnalyticsApi", ReadingApiMediator.class);
    // ReadingApi's own binding is a singleton, so this mediator receives the same ReadingApi
    // instance as any other consumer in the graph.
    this._readingApi = (Binding<ReadingApi>) linker.requestBinding("com.lorbeno.anglersalmanac2015.jsapi.ReadingApi", ReadingApiMediator.class);
    this._folioDataApi = (Binding<FolioDataApi>) linker.requestBinding("com.lorbeno.anglersalmanac2015.jsapi.FolioDataApi", ReadingApiMediator.class);
    // The "members/" key covers the fields JsApiMediator declares itself, and false for
    // mustHaveInjections tolerates it declaring none.
    this.supertype = (Binding<JsApiMediator>) linker.requestBinding("members/com.lorbeno.anglersalmanac2015.jsapi.JsApiMediator", ReadingApiMediator.class, false, true);
  }
  
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    // Every binding is listed as a members-injection dependency because injectMembers is the only
    // place any of them is used.
    injectMembersBindings.add(this._transactionApi);
    injectMembersBindings.add(this._dialogApi);
    injectMembersBindings.add(this._deviceApi);
    injectMembersBindings.add(this._configurationApi);
    injectMembersBindings.add(this._analyticsApi);
    injectMembersBindings.add(this._readingApi);
    injectMembersBindings.add(this._folioDataApi);
    injectMembersBindings.add(this.supertype);
  }
  
  public void injectMembers(ReadingApiMediator object)
  {
    object._transactionApi = this._transactionApi.get();
    object._dialogApi = this._dialogApi.get();
    object._deviceApi = this._deviceApi.get();
    object._configurationApi = this._configurationApi.get();
    object._analyticsApi = this._analyticsApi.get();
    object._readingApi = this._readingApi.get();
    object._folioDataApi = this._folioDataApi.get();
    // Superclass injection runs last, after this class's seven fields are set.
    this.supertype.injectMembers(object);
  }
}
