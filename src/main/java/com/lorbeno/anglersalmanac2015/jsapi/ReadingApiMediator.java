/*
 * Connects a WebView to the reading-side JavaScript services. The constructor puts seven injected
 * services, including the singleton ReadingApi, into the inherited _services, each under its
 * getName(), and the two overrides name the ready and actions event types for this mediator.
 */
package com.lorbeno.anglersalmanac2015.jsapi;

import android.webkit.WebView;

import javax.inject.Inject;

public class ReadingApiMediator extends JsApiMediator
{
    @Inject DeviceApi           _deviceApi;
    @Inject DialogApi           _dialogApi;
    @Inject TransactionApi      _transactionApi;
    @Inject ReadingApi          _readingApi;
    @Inject ConfigurationApi    _configurationApi;
    @Inject FolioDataApi        _folioDataApi;
    @Inject AnalyticsApi        _analyticsApi;
    
    public ReadingApiMediator(WebView webView)
    {
        super(webView);
        
        // Each service is reached by its getName() value, for example "readingService" for
        // ReadingApi.
        _services.put(_readingApi.getName(), _readingApi);
        _services.put(_transactionApi.getName(), _transactionApi);
        _services.put(_dialogApi.getName(), _dialogApi);
        _services.put(_deviceApi.getName(), _deviceApi);
        _services.put(_configurationApi.getName(), _configurationApi);
        _services.put(_analyticsApi.getName(), _analyticsApi);
        _services.put(_folioDataApi.getName(), _folioDataApi);
    }
    
    protected String getJsApiReadyEventType()
    {
        // Distinct from the "LibraryAPIReady" and "LibraryAPIActions" names returned by
        // LibraryApiMediator.
        return "ReadingAPIReady";
    }
    
    protected String getJsApiActionsEventType()
    {
        return "ReadingAPIActions";
    }
}
