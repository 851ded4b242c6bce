/*
 * Declares ScrollView2D, a class with no fields, constructors or methods of its own.
 */
package com.lorbeno.anglersalmanac2015.folioview.view;

public class ScrollView2D {}
