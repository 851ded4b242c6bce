package com.lorbeno.anglersalmanac2015.auth;

/** Named in ApplicationModule's injects only; no job uses it yet. */
public class AuthenticationHandlerFactory {}
