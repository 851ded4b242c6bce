/*
 * Exposes the current folio to JavaScript as "readingService", carrying the folio JSON under
 * "currentFolio" in both the init JSON and each change update. onActivate must call init first so
 * the change handler exists. It then subscribes to the current folio's signals and to
 * FolioViewModel's current-folio-changed signal. On each change the handler moves the folio
 * subscriptions from the old folio to the new one and pushes the new folio to the page.
 */
package com.lorbeno.anglersalmanac2015.jsapi;

import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory;
import com.lorbeno.anglersalmanac2015.folioview.model.FolioViewModel;
import com.lorbeno.anglersalmanac2015.model.Folio;
import com.lorbeno.anglersalmanac2015.signal.ChangeSignalMessage;
import com.lorbeno.anglersalmanac2015.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class ReadingApi extends FolioApiService
{
    private FolioViewModel  _folioViewModel;
    /**
     * Null until init runs; onActivate depends on init having created it before it is added to the
     * view model's signal.
     */
    private Signal.Handler<ChangeSignalMessage<Folio>> _currentFolioChanged;
    
    @Inject
    public ReadingApi(FolioViewModel folioViewModel)
    {
        super();
        
        _currentFolioChanged = null;

        _folioViewModel = folioViewModel;
    }
    
    @Override
    public String getName()
    {
        return "readingService";
    }

    @Override
    protected JSONObject getInitJson()
    {
        // Stays null if building the JSON throws, so the caller gets null rather than a partial
        // object.
        JSONObject json = null;
        
        try
        {
            Folio folio = getCurrentFolio();
            json = getFolioUpdateJson(folio);
        }
        catch (JSONException e)
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
        
        return json;
    }

    public JSONObject onActivate()
    {
        // Must come before the subscription below, since init is what creates
        // _currentFolioChanged; subscribing first would register null.
        init();
        
        Folio folio = getCurrentFolio();
        addFolioSignals(folio);
        // From here on, every change of the current folio reaches onCurrentFolioChanged through
        // this handler.
        _folioViewModel.getCurrentFolioChangedSignal().add(_currentFolioChanged);
                
        return super.onActivate();
    }
    
    /**
     * Wraps the given update as {"update": folioUpdateJson} and sends it under "currentFolio"; the
     * folio argument is not read.
     */
    protected void sendFolioUpdate(JSONObject folioUpdateJson, Folio folio) throws JSONException
    {        
        JSONObject json = new JSONObject();
        json.put("update", folioUpdateJson);
        
        sendUpdate(json, "currentFolio");
    }

    @Override
    protected void init()
    {
        super.init();
        
        _currentFolioChanged = new Signal.Handler<ChangeSignalMessage<Folio>>()
        {
            public void onDispatch(ChangeSignalMessage<Folio> message)
            {
                onCurrentFolioChanged(message.getOldValue(), message.getNewValue());
            }
        };
    }
    
    private Folio getCurrentFolio()
    {
        return _folioViewModel.getCurrentFolio();
    }
    
    private void onCurrentFolioChanged(Folio oldFolio, Folio newFolio)
    {        
        // Subscriptions on the old folio are dropped before any are added to the new one.
        removeFolioSignals(oldFolio);
                
        // When the current folio becomes null, nothing is sent, so the page keeps the last folio
        // it received.
        if (newFolio != null)
        {
            addFolioSignals(newFolio);
            
            try
            {
                JSONObject json = getFolioUpdateJson(newFolio);
                sendUpdate(json);
            }
            catch(JSONException e)
            {
                DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            }
        }
    }
    
    /**
     * Builds {"path": "readingService", "update": {"currentFolio": <folio JSON>}}, the same shape
     * used for the init JSON.
     */
    private JSONObject getFolioUpdateJson(Folio folio) throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put("path", getName());
        
        JSONObject update = new JSONObject();
        update.put("currentFolio", getFolioJson(folio));
        
        json.put("update", update);
        
        return json;
    }
}
