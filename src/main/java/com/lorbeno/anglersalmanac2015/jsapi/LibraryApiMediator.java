/*
 * Connects a WebView to the library-side JavaScript services. The constructor puts eight injected
 * services into the inherited _services, each keyed by its own getName(), and the two overrides
 * name the ready and actions event types for this mediator.
 */
package com.lorbeno.anglersalmanac2015.jsapi;

import android.webkit.WebView;

import javax.inject.Inject;

public class LibraryApiMediator extends JsApiMediator
{
    @Inject ConfigurationApi    _configurationApi;
    @Inject DeviceApi           _deviceApi;
    @Inject DialogApi           _dialogApi;
    @Inject LibraryApi          _libraryApi;
    @Inject TransactionApi      _transactionApi;
    @Inject AuthenticationApi   _authenticationApi;
    @Inject AnalyticsApi        _analyticsApi;
    @Inject SettingsApi         _settingsApi;
    
    public LibraryApiMediator(WebView webView)
    {
        super(webView);
        
        // The key that reaches each service comes from that service's getName(), for example
        // "settingsService" for SettingsApi.
        _services.put(_authenticationApi.getName(), _authenticationApi);
        _services.put(_libraryApi.getName(), _libraryApi);
        _services.put(_transactionApi.getName(), _transactionApi);
        _services.put(_dialogApi.getName(), _dialogApi);
        _services.put(_deviceApi.getName(), _deviceApi);
        _services.put(_configurationApi.getName(), _configurationApi);
        _services.put(_analyticsApi.getName(), _analyticsApi);
        _services.put(_settingsApi.getName(), _settingsApi);
    }
    
    protected String getJsApiReadyEventType()
    {
        // Distinct from the "ReadingAPIReady" and "ReadingAPIActions" names returned by
        // ReadingApiMediator.
        return "LibraryAPIReady";
    }
    
    protected String getJsApiActionsEventType()
    {
        return "LibraryAPIActions";
    }
}
