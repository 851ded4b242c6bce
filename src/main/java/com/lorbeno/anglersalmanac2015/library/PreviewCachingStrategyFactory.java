package com.lorbeno.anglersalmanac2015.library;

/** Named in ApplicationModule's injects only; no job uses it yet. */
public class PreviewCachingStrategyFactory {}
