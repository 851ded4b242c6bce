/*
 * Lets JavaScript read and follow the analytics tracking setting as "settingsService", and open
 * the native settings screen. getInitJson reports the current tracker state, and call handles the
 * one supported method. onActivate subscribes a handler to the tracker's enabled signal, so each
 * change is pushed to the page as an "analytics" update.
 */
package com.lorbeno.anglersalmanac2015.jsapi;

import android.app.Activity;
import android.content.Intent;

import com.lorbeno.anglersalmanac2015.MainApplication;
import com.lorbeno.anglersalmanac2015.analytics.TrackerService;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory;
import com.lorbeno.anglersalmanac2015.library.settings.SettingsActivity;
import com.lorbeno.anglersalmanac2015.signal.Signal;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsApi extends JsApiService
{
    /**
     * Null until onActivate builds it; each activation creates and subscribes a new handler.
     */
    private Signal.Handler<Boolean> _changeHandler;
	private TrackerService _trackerService;
	
	@Inject
	public SettingsApi(TrackerService trackerService)
	{
	    super();
	    
	    _changeHandler = null;
	    
	    _trackerService = trackerService;
	}
	
    @Override
    public String getName()
    {
        return "settingsService";
    }
    
    @Override
    protected JSONObject getInitJson()
    {
        JSONObject json;
        
        try
        {
            JSONObject params = new JSONObject();
            JSONObject analytics = new JSONObject();

            json = new JSONObject();            
            json.put("path", getName());
            
            JSONObject update = new JSONObject();
            update.put("isEnabled", _trackerService.getTrackerEnabled());
            // isSupported is reported as true whatever the tracker state.
            update.put("isSupported", true);
            
            analytics.put("update", update);
            params.put("analytics", analytics);
            json.put("update", params);
        }
        catch(JSONException e)
        {
            json = null;
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
        
        return json;
    }

    @Override
    protected void call(JsApiAction action)
    {
        try
        {
            // getString throws JSONException when "method" is absent, which the catch below logs
            // as a warning instead of failing.
            String method = action.data.getString("method");
            
            // Only "displaySettingsDialog" is handled; any other method name is logged and
            // ignored.
            if (method.equals("displaySettingsDialog"))
            {
                Activity currentActivity = MainApplication.getCurrentActivity();
                Intent intent = new Intent(currentActivity, SettingsActivity.class);
                // REORDER_TO_FRONT brings an existing SettingsActivity in the task to the front
                // instead of stacking a second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                
                // The result returns to the current activity with request code 0; nothing in this
                // class reads it.
                currentActivity.startActivityForResult(intent, 0);
            }
            else
            {
                DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
            }
        }
        catch (JSONException e)
        {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
        }          
    }
    
    public JSONObject onActivate()
    {
        // Each dispatch sends {"path": "settingsService", "update": {"isEnabled": value}} tagged
        // "analytics", so after init the page receives only the changed flag, not isSupported.
        _changeHandler = new Signal.Handler<Boolean>()
        {
            public void onDispatch(Boolean value)
            {
                JSONObject json = new JSONObject();
                JSONObject update = new JSONObject();
                
                try
                {
                    json.put("path", getName());
                    update.put("isEnabled", value);
                    json.put("update", update);

                    sendUpdate(json, "analytics");
                }
                catch (JSONException e)
                {
                    DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
                }
            }
        };
        
        // Subscribing before super.onActivate means a change fired during activation still reaches
        // the page.
        _trackerService.getTrackerEnabledSignal().add(_changeHandler);
        
        return super.onActivate();
    }
}
