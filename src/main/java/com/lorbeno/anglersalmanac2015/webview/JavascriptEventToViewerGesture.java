package com.lorbeno.anglersalmanac2015.webview;

/** Named in ApplicationModule's injects only; no job uses it yet. */
public class JavascriptEventToViewerGesture {}
