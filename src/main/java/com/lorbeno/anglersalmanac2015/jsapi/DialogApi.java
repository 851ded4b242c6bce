package com.lorbeno.anglersalmanac2015.jsapi;

import javax.inject.Inject;

/**
 * Exposed to JavaScript as "dialogService". It has no init data and no methods yet.
 */
public class DialogApi extends JsApiService
{
    @Inject
    public DialogApi()
    {
        super();
    }
    
    @Override
    public String getName()
    {
        return "dialogService";
    }
}
