package com.lorbeno.anglersalmanac2015.jsapi;

import javax.inject.Inject;

/**
 * Exposed to JavaScript as "analyticsService". It has no init data and no methods yet.
 */
public class AnalyticsApi extends JsApiService
{
    @Inject
    public AnalyticsApi()
    {
        super();
    }
    
    @Override
    public String getName()
    {
        return "analyticsService";
    }
}
