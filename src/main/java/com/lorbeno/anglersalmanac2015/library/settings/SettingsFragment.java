package com.lorbeno.anglersalmanac2015.library.settings;

/** Named in ApplicationModule's injects only; no job uses it yet. */
public class SettingsFragment {}
