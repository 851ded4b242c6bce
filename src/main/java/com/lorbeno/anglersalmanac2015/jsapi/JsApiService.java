package com.lorbeno.anglersalmanac2015.jsapi;

import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A native service that JavaScript reaches by getName() through a JsApiMediator. Its init JSON goes
 * out with the ready event; its updates go out with the actions event of the mediator that
 * activated it last.
 */
public abstract class JsApiService
{
    /**
     * The mediator that activated it last, set by JsApiMediator; null until activation.
     */
    JsApiMediator _mediator;
    
    public abstract String getName();
    
    /**
     * Shape: {"path":<name>,"update":{...}}. Services without state send an empty update.
     */
    protected JSONObject getInitJson()
    {
        JSONObject json = new JSONObject();
        
        try
        {
            json.put("path", getName());
            json.put("update", new JSONObject());
        }
        catch (JSONException e)
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
        
        return json;
    }
    
    /**
     * Handles a call from JavaScript; action.data holds at least "method".
     */
    protected void call(JsApiAction action)
    {
        DpsLog.w(DpsLogCategory.JS_BRIDGE, "Method %s is not supported by %s", action.data.optString("method"), getName());
    }
    
    /**
     * Called once, by the first mediator that JavaScript activates.
     */
    public JSONObject onActivate()
    {
        return getInitJson();
    }
    
    /**
     * Hook for subclasses that set up their handlers on activation.
     */
    protected void init()
    {
    }
    
    /**
     * Sends {"path":...,"update":{...}} as is with the mediator's actions event. Dropped (and logged)
     * before activation.
     */
    protected void sendUpdate(JSONObject json)
    {
        JsApiMediator mediator = _mediator;
        
        if (mediator != null)
        {
            mediator.sendUpdate(json);
        }
        else
        {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, "%s is not active, update dropped", getName());
        }
    }
    
    /**
     * Sends json for a property of this service: its "path" becomes "<name>.<key>".
     */
    protected void sendUpdate(JSONObject json, String key)
    {
        try
        {
            json.put("path", getName() + "." + key);
            sendUpdate(json);
        }
        catch (JSONException e)
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }
}
