/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.lorbeno.anglersalmanac2015.content.overlays;

public class AnimatorSetFactory {}
