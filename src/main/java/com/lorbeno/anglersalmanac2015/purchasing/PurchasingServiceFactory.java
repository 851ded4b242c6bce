package com.lorbeno.anglersalmanac2015.purchasing;

/** Named in ApplicationModule's injects only; no job uses it yet. */
public class PurchasingServiceFactory {}
