package com.lorbeno.anglersalmanac2015.jsapi;

import javax.inject.Inject;

/**
 * Exposed to JavaScript as "folioDataService". It has no init data and no methods yet.
 */
public class FolioDataApi extends JsApiService
{
    @Inject
    public FolioDataApi()
    {
        super();
    }
    
    @Override
    public String getName()
    {
        return "folioDataService";
    }
}
