package com.lorbeno.anglersalmanac2015.jsapi;

import javax.inject.Inject;

/**
 * Exposed to JavaScript as "configurationService". It has no init data and no methods yet.
 */
public class ConfigurationApi extends JsApiService
{
    @Inject
    public ConfigurationApi()
    {
        super();
    }
    
    @Override
    public String getName()
    {
        return "configurationService";
    }
}
