package com.lorbeno.anglersalmanac2015.net;

/** Named in ApplicationModule's injects only; no job uses it yet. */
public class HttpUrlConnectionFactory {}
