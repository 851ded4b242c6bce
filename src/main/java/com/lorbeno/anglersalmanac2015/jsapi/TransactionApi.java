package com.lorbeno.anglersalmanac2015.jsapi;

import javax.inject.Inject;

/**
 * Exposed to JavaScript as "transactionService". It has no init data and no methods yet.
 */
public class TransactionApi extends JsApiService
{
    @Inject
    public TransactionApi()
    {
        super();
    }
    
    @Override
    public String getName()
    {
        return "transactionService";
    }
}
