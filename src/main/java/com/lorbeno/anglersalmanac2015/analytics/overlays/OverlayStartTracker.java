package com.lorbeno.anglersalmanac2015.analytics.overlays;

/** Named in ApplicationModule's injects only; no job uses it yet. */
public class OverlayStartTracker {}
