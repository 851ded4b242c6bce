package com.lorbeno.anglersalmanac2015.analytics;

/** Named in ApplicationModule's injects only; no job uses it yet. */
public class OmnitureTracker {}
