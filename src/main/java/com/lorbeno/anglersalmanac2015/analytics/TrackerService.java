package com.lorbeno.anglersalmanac2015.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorbeno.anglersalmanac2015.signal.Signal;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Whether the user allows usage tracking. The choice is kept in the shared preferences and
 * dispatched on the signal whenever it changes.
 */
@Singleton
public class TrackerService
{
    private static final String PREFERENCES_NAME = "tracker";
    private static final String TRACKER_ENABLED_KEY = "trackerEnabled";
    
    private final SharedPreferences _preferences;
    private final SignalFactory.SignalImpl<Boolean> _trackerEnabledSignal;
    
    @Inject
    public TrackerService(Context context, SignalFactory signalFactory)
    {
        _preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        _trackerEnabledSignal = signalFactory.createSignal();
    }
    
    /**
     * On until the user turns it off.
     */
    public boolean getTrackerEnabled()
    {
        return _preferences.getBoolean(TRACKER_ENABLED_KEY, true);
    }
    
    public Signal<Boolean> getTrackerEnabledSignal()
    {
        return _trackerEnabledSignal;
    }
    
    public void setTrackerEnabled(boolean enabled)
    {
        if (enabled != getTrackerEnabled())
        {
            _preferences.edit().putBoolean(TRACKER_ENABLED_KEY, enabled).apply();
            _trackerEnabledSignal.dispatch(enabled);
        }
    }
}
