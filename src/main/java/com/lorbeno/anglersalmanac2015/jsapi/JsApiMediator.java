package com.lorbeno.anglersalmanac2015.jsapi;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lorbeno.anglersalmanac2015.MainApplication;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory;
import com.lorbeno.anglersalmanac2015.utils.concurrent.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connects the services of a web view to its JavaScript. The page calls
 * window.dpsJsApi.activate() once, then window.dpsJsApi.call(serviceName, '{"method":...}').
 * Native code answers with DOM events on document: the ready event carries the init JSON of every
 * service, the actions event carries updates; each event's detail is an array of
 * {"path":...,"update":{...}} objects.
 */
public abstract class JsApiMediator
{
    public static final String JS_INTERFACE_NAME = "dpsJsApi";
    
    @Inject ThreadUtils _threadUtils;
    
    protected Map<String, JsApiService> _services = new HashMap<String, JsApiService>();
    
    private final WebView _webView;
    
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public JsApiMediator(WebView webView)
    {
        // Subclasses read their injected services as soon as this constructor returns.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        
        _webView = webView;
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.addJavascriptInterface(new JsInterface(), JS_INTERFACE_NAME);
    }
    
    protected abstract String getJsApiReadyEventType();
    
    protected abstract String getJsApiActionsEventType();
    
    /**
     * Sends the ready event. A service is activated once only, since its onActivate adds handlers
     * (ReadingApi is shared by every reading web view); a reloaded page or another web view gets
     * its current init JSON, and its updates from then on.
     */
    void activate()
    {
        JSONArray detail = new JSONArray();
        
        for (JsApiService service : _services.values())
        {
            boolean activated = service._mediator != null;
            service._mediator = this;
            JSONObject json = activated ? service.getInitJson() : service.onActivate();
            
            if (json != null)
            {
                detail.put(json);
            }
        }
        
        sendEvent(getJsApiReadyEventType(), detail);
    }
    
    void call(String serviceName, String json)
    {
        JsApiService service = _services.get(serviceName);
        
        if (service == null)
        {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, "Unknown service %s called from javascript", serviceName);
            return;
        }
        
        try
        {
            service.call(new JsApiAction(json != null ? new JSONObject(json) : new JSONObject()));
        }
        catch (JSONException e)
        {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Invalid call to %s: %s", serviceName, json);
        }
    }
    
    void sendUpdate(JSONObject update)
    {
        sendEvent(getJsApiActionsEventType(), new JSONArray().put(update));
    }
    
    private void sendEvent(String type, JSONArray detail)
    {
        final String script = "document.dispatchEvent(new CustomEvent('" + type + "', {detail: " + detail + "}));";
        
        _threadUtils.runOnUiThread(new Runnable()
        {
            public void run()
            {
                _webView.evaluateJavascript(script, null);
            }
        });
    }
    
    /**
     * The object JavaScript sees. Its methods run on the web view's bridge thread, so they move
     * to the UI thread, where the services live.
     */
    public class JsInterface
    {
        @JavascriptInterface
        public void activate()
        {
            _threadUtils.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    JsApiMediator.this.activate();
                }
            });
        }
        
        @JavascriptInterface
        public void call(final String serviceName, final String json)
        {
            _threadUtils.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    JsApiMediator.this.call(serviceName, json);
                }
            });
        }
    }
}
