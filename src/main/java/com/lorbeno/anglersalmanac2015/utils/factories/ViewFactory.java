package com.lorbeno.anglersalmanac2015.utils.factories;

/** Named in ApplicationModule's injects only; no job uses it yet. */
public class ViewFactory {}
