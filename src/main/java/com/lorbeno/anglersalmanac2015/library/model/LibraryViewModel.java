package com.lorbeno.anglersalmanac2015.library.model;

/** Named in ApplicationModule's injects only; no job uses it yet. */
public class LibraryViewModel {}
