package com.lorbeno.anglersalmanac2015.jsapi;

import javax.inject.Inject;

/**
 * Exposed to JavaScript as "deviceService". It has no init data and no methods yet.
 */
public class DeviceApi extends JsApiService
{
    @Inject
    public DeviceApi()
    {
        super();
    }
    
    @Override
    public String getName()
    {
        return "deviceService";
    }
}
