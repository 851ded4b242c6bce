/*
 * Tests the JavaScript bridge as a page sees it. Creating a mediator on a WebView registers the
 * JsInterface that the tests fetch from the Robolectric shadow and call with a service name and a
 * JSON message. Events to the page are read back from the last evaluated script, which must be a
 * CustomEvent dispatch whose detail is a JSON array of path/update entries. Changes to the model,
 * such as the current folio or the tracking switch, must arrive as Actions events. Each test
 * clears the current activity and releases the database.
 */
package com.lorbeno.anglersalmanac2015.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Switch;

import com.lorbeno.anglersalmanac2015.MainApplication;
import com.lorbeno.anglersalmanac2015.analytics.TrackerService;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory;
import com.lorbeno.anglersalmanac2015.folioview.model.FolioViewModel;
import com.lorbeno.anglersalmanac2015.library.settings.SettingsActivity;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.model.Folio;
import com.lorbeno.anglersalmanac2015.persistence.TestDatabase;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The bridge as a page uses it: activate, call services, receive the ready and actions events. */
@RunWith(RobolectricTestRunner.class)
public class JsApiMediatorTest
{
    private final ObjectGraph _graph = MainApplication.getApplication().getApplicationGraph();
    private final WebView _webView = new WebView(MainApplication.getAppContext());
    
    @After
    public void tearDown()
    {
        MainApplication.setCurrentActivity(null);
        TestDatabase.release();
    }
    
    @Test
    public void activationSendsTheCurrentFolioAndFollowsFolioChanges() throws Exception
    {
        FolioViewModel folioViewModel = _graph.get(FolioViewModel.class);
        folioViewModel.setCurrentFolio(folio("spring"));
        
        // activate sends the Ready event. Its detail carries, under readingService, the folio that
        // was current at that moment.
        bridge(new ReadingApiMediator(_webView)).activate();
        JSONObject reading = find(lastEvent("ReadingAPIReady"), "readingService");
        assertEquals("spring", reading.getJSONObject("update").getJSONObject("currentFolio").getString("id"));
        
        folioViewModel.setCurrentFolio(folio("summer"));
        // The folio change is pushed right away as an Actions event whose first entry has the path
        // readingService.
        JSONObject update = lastEvent("ReadingAPIActions").getJSONObject(0);
        assertEquals("readingService", update.getString("path"));
        assertEquals("summer", update.getJSONObject("update").getJSONObject("currentFolio").getString("title"));
    }
    
    @Test
    public void aSecondReadingWebViewGetsEachFolioChangeOnce() throws Exception
    {
        final List<String> scripts = new ArrayList<String>();
        // This view records scripts instead of running them, so the number of pushes to it can be
        // counted.
        WebView second = new WebView(MainApplication.getAppContext())
        {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> callback)
            {
                scripts.add(script);
            }
        };
        bridge(new ReadingApiMediator(_webView)).activate();
        new ReadingApiMediator(second).activate();
        
        _graph.get(FolioViewModel.class).setCurrentFolio(folio("autumn"));
        // The second view records two scripts: one from its activation and one for the autumn
        // change. The second script is the Actions event, so the change reached it only once.
        assertEquals(2, scripts.size());
        assertTrue(scripts.get(1).contains("'ReadingAPIActions'") && scripts.get(1).contains("autumn"));
    }
    
    @Test
    public void displaySettingsDialogStartsSettingsActivity() throws Exception
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The settings dialog is started from the application's current activity, so the test sets
        // one. tearDown clears it.
        MainApplication.setCurrentActivity(activity);
        
        bridge(new LibraryApiMediator(_webView)).call("settingsService", "{\"method\":\"displaySettingsDialog\"}");
        
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
    }
    
    @Test
    public void turningTheSwitchPushesIsEnabled() throws Exception
    {
        bridge(new LibraryApiMediator(_webView)).activate();
        JSONObject settings = find(lastEvent("LibraryAPIReady"), "settingsService");
        // Tracking starts enabled. The flag sits under analytics inside the settingsService
        // update.
        assertTrue(settings.getJSONObject("update").getJSONObject("analytics").getJSONObject("update").getBoolean("isEnabled"));
        
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Switch trackingSwitch = (Switch) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Clicking the switch turns tracking off. The bridge must push settingsService.analytics
        // with isEnabled false, and TrackerService must be disabled too.
        trackingSwitch.performClick();
        
        JSONObject update = lastEvent("LibraryAPIActions").getJSONObject(0);
        assertEquals("settingsService.analytics", update.getString("path"));
        assertFalse(update.getJSONObject("update").getBoolean("isEnabled"));
        assertFalse(_graph.get(TrackerService.class).getTrackerEnabled());
    }
    
    @Test
    public void unknownServiceOrMethodIsOnlyLogged() throws Exception
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MainApplication.setCurrentActivity(activity);
        JsApiMediator.JsInterface bridge = bridge(new LibraryApiMediator(_webView));
        
        // There are four bad calls: an unknown service, an unknown method on a known service, an
        // unknown method on deviceService, and a message that is not JSON. Each must log exactly
        // one warning under the JS_BRIDGE tag and send no script or intent.
        bridge.call("noSuchService", "{\"method\":\"displaySettingsDialog\"}");
        bridge.call("settingsService", "{\"method\":\"noSuchMethod\"}");
        bridge.call("deviceService", "{\"method\":\"noSuchMethod\"}");
        bridge.call("settingsService", "not json");
        
        assertNull(shadowOf(_webView).getLastEvaluatedJavascript());
        assertNull(shadowOf(activity).getNextStartedActivity());
        int warnings = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(DpsLogCategory.JS_BRIDGE.getTag()))
        {
            warnings += (item.type == Log.WARN) ? 1 : 0;
        }
        assertEquals(4, warnings);
    }
    
    private JsApiMediator.JsInterface bridge(JsApiMediator mediator)
    {
        // The interface is read from _webView's shadow under JS_INTERFACE_NAME. Creating the
        // mediator on _webView beforehand is what registers it there.
        return (JsApiMediator.JsInterface) shadowOf(_webView).getJavascriptInterface(JsApiMediator.JS_INTERFACE_NAME);
    }
    
    /** The detail of the last event sent to the page, which must be of the given type. */
    private JSONArray lastEvent(String type) throws Exception
    {
        String script = shadowOf(_webView).getLastEvaluatedJavascript();
        String prefix = "document.dispatchEvent(new CustomEvent('" + type + "', {detail: ";
        assertTrue(script, script.startsWith(prefix) && script.endsWith("}));"));
        // The prefix and the last four characters, "}));", are cut off, so the detail array
        // between them is parsed. For example, ...{detail: [{"path":"x"}]})); gives
        // [{"path":"x"}].
        return new JSONArray(script.substring(prefix.length(), script.length() - 4));
    }
    
    private static JSONObject find(JSONArray items, String path) throws Exception
    {
        for (int i = 0; i < items.length(); i++)
        {
            if (path.equals(items.getJSONObject(i).getString("path")))
            {
                return items.getJSONObject(i);
            }
        }
        throw new AssertionError(path + " missing from " + items);
    }
    
    private static Folio folio(String id)
    {
        // The id is also passed as the title, which the tests read back as "title". The folio has
        // no root and no articles.
        return new Folio(id, id, null, false, null, true, Collections.<Article>emptyList());
    }
}
