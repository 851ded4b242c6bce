package com.lorbeno.anglersalmanac2015.placeholder;

/** Named in ApplicationModule's injects only; no job uses it yet. */
public class SdcardBrowserActivity {}
