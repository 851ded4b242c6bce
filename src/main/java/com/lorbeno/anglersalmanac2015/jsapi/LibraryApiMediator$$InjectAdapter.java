/*
 * Supplies members injection for LibraryApiMediator through the Dagger 1 binding protocol. attach
 * resolves one binding per injected service, plus a members binding for JsApiMediator, and
 * getDependencies reports them all to the graph. injectMembers then copies each resolved instance
 * into the mediator's fields and hands the object to the JsApiMediator binding. Nothing here
 * creates a mediator, so it is built elsewhere and passed in. Each new @Inject field on the
 * mediator needs a matching Binding field, request, dependency entry and assignment here.
 */
package com.lorbeno.anglersalmanac2015.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LibraryApiMediator$$InjectAdapter
  extends Binding<LibraryApiMediator>
  implements MembersInjector<LibraryApiMediator>
{
  private Binding<AuthenticationApi> _authenticationApi;
  private Binding<ConfigurationApi> _configurationApi;
  private Binding<DeviceApi> _deviceApi;
  private Binding<DialogApi> _dialogApi;
  private Binding<LibraryApi> _libraryApi;
  private Binding<TransactionApi> _transactionApi;
  private Binding<AnalyticsApi> _analyticsApi;
  private Binding<SettingsApi> _settingsApi;
  private Binding<JsApiMediator> supertype;
  
  public LibraryApiMediator$$InjectAdapter()
  {
    // A null provide key with only the members key means the graph can inject an existing
    // LibraryApiMediator but cannot provide one; false marks the binding as not a singleton.
    super(null, "members/com.lorbeno.anglersalmanac2015.jsapi.LibraryApiMediator", false, LibraryApiMediator.class);
  }
  
  public void attach(Linker linker)
  {
    // Keys are fully qualified type names, and the class argument names who required the binding,
    // so a missing binding can be reported against LibraryApiMediator.
    this._authenticationApi = (Binding<AuthenticationApi>) linker.requestBinding("com.lorbeno.anglersalmanac2015.jsapi.AuthenticationApi", LibraryApiMediator.class);
    this._libraryApi = (Binding<LibraryApi>) linker.requestBinding("com.lorbeno.anglersalmanac2015.jsapi.LibraryApi", LibraryApiMediator.class);
    this._transactionApi = (Binding<TransactionApi>) linker.requestBinding("com.lorbeno.anglersalmanac2015.jsapi.TransactionApi", LibraryApiMediator.class);
    this._dialogApi = (Binding<DialogApi>) linker.requestBinding("com.lorbeno.anglersalmanac2015.jsapi.DialogApi", LibraryApiMediator.class);
    this._deviceApi = (Binding<DeviceApi>) linker.requestBinding("com.lorbeno.anglersalmanac2015.jsapi.DeviceApi", LibraryApiMediator.class);
    this._settingsApi = (Binding<SettingsApi>) linker.requestBinding("com.lorbeno.anglersalmanac2015.jsapi.SettingsApi", LibraryApiMediator.class);
    this._configurationApi = (Binding<ConfigurationApi>) linker.requestBinding("com.lorbeno.anglersalmanac2015.jsapi.ConfigurationApi", LibraryApiMediator.class);
    this._analyticsApi = (Binding<AnalyticsApi>) linker.requestBinding("com.lorbeno.anglersalmanac2015.jsapi.AnalyticsApi", LibraryApiMediator.class);
    // The "members/" key asks for injection of the fields JsApiMediator declares itself, and false
    // for mustHaveInjections lets that class declare none.
    this.supertype = (Binding<JsApiMediator>) linker.requestBinding("members/com.lorbeno.anglersalmanac2015.jsapi.JsApiMediator", LibraryApiMediator.class, false, true);
  }
  
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    // All nine bindings go into injectMembersBindings and none into getBindings, because nothing
    // is constructed here and every binding is used only while injecting members.
    injectMembersBindings.add(this._authenticationApi);
    injectMembersBindings.add(this._libraryApi);
    injectMembersBindings.add(this._transactionApi);
    injectMembersBindings.add(this._dialogApi);
    injectMembersBindings.add(this._deviceApi);
    injectMembersBindings.add(this._settingsApi);
    injectMembersBindings.add(this._configurationApi);
    injectMembersBindings.add(this._analyticsApi);
    injectMembersBindings.add(this.supertype);
  }
  
  public void injectMembers(LibraryApiMediator object)
  {
    object._authenticationApi = this._authenticationApi.get();
    object._libraryApi = this._libraryApi.get();
    object._transactionApi = this._transactionApi.get();
    object._dialogApi = this._dialogApi.get();
    object._deviceApi = this._deviceApi.get();
    object._settingsApi = this._settingsApi.get();
    object._configurationApi = this._configurationApi.get();
    object._analyticsApi = this._analyticsApi.get();
    // Subclass fields are filled first, then the superclass binding injects the fields
    // JsApiMediator declares, so one call populates both levels.
    this.supertype.injectMembers(object);
  }
}
