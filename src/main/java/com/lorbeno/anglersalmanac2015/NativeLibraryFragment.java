package com.lorbeno.anglersalmanac2015;

/** Named in ApplicationModule's injects only; no job uses it yet. */
public class NativeLibraryFragment {}
