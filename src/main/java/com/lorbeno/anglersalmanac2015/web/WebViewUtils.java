package com.lorbeno.anglersalmanac2015.web;

/** Named in ApplicationModule's injects only; no job uses it yet. */
public class WebViewUtils {}
