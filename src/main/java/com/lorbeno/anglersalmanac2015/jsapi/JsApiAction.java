package com.lorbeno.anglersalmanac2015.jsapi;

import org.json.JSONObject;

/**
 * One call from JavaScript to a service: the JSON object the page passed, e.g.
 * {"method":"displaySettingsDialog"} or {"method":"archive","folioId":"..."}.
 */
public class JsApiAction
{
    public final JSONObject data;
    
    public JsApiAction(JSONObject data)
    {
        this.data = data;
    }
}
