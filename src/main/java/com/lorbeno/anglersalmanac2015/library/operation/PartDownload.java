/*
 * Declares PartDownload as an empty class with no fields or methods.
 */
package com.lorbeno.anglersalmanac2015.library.operation;

public class PartDownload {}
