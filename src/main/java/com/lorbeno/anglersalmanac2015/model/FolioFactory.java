/*
 * An empty class: it has no members and does nothing.
 */
package com.lorbeno.anglersalmanac2015.model;

public class FolioFactory {}
