/*
 * Builds its whole screen in code as a single switch. The switch shows whether the injected
 * tracker service has usage tracking on and writes each toggle straight through, with no separate
 * save step.
 */
package com.lorbeno.anglersalmanac2015.library.settings;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.lorbeno.anglersalmanac2015.MainApplication;
import com.lorbeno.anglersalmanac2015.R;
import com.lorbeno.anglersalmanac2015.analytics.TrackerService;
import com.lorbeno.anglersalmanac2015.utils.DpsActivity;

import javax.inject.Inject;

/**
 * The settings screen that settingsService opens: one switch for usage tracking.
 */
public class SettingsActivity extends DpsActivity
{
    @Inject TrackerService _trackerService;
    
    private Switch _trackingSwitch;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before the switch reads _trackerService, which stays null until injection.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        
        // Converts 16 dp to pixels; at a density of 2.0 this gives 32 px of padding on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        _trackingSwitch = new Switch(this);
        _trackingSwitch.setText(R.string.settings_usage_tracking);
        _trackingSwitch.setPadding(padding, padding, padding, padding);
        _trackingSwitch.setChecked(_trackerService.getTrackerEnabled());
        _trackingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton button, boolean isChecked)
            {
                _trackerService.setTrackerEnabled(isChecked);
            }
        });
        
        setContentView(_trackingSwitch);
    }
}
