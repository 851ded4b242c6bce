package com.lorbeno.anglersalmanac2015.jsapi;

import com.lorbeno.anglersalmanac2015.model.Folio;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the services that publish folios to JavaScript.
 */
public abstract class FolioApiService extends JsApiService
{
    /**
     * The folio's properties as JavaScript sees them; null for no folio.
     */
    protected JSONObject getFolioJson(Folio folio) throws JSONException
    {
        if (folio == null)
        {
            return null;
        }
        
        JSONObject json = new JSONObject();
        json.put("id", folio.getId());
        json.put("title", folio.getTitle());
        json.put("productId", folio.getProductId());
        json.put("isFree", folio.isFree());
        json.put("isInstalled", folio.isInstalled());
        json.put("isViewable", folio.isViewable());
        return json;
    }
    
    /**
     * Starts following the folio's own changes. Folio dispatches none yet, so the folio JSON only
     * changes with the folio itself (see ReadingApi); null is ignored.
     */
    protected void addFolioSignals(Folio folio)
    {
    }
    
    /**
     * Stops following the folio; null is ignored.
     */
    protected void removeFolioSignals(Folio folio)
    {
    }
    
    protected abstract void sendFolioUpdate(JSONObject folioUpdateJson, Folio folio) throws JSONException;
}
