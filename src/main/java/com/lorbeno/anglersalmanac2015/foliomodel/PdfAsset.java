package com.lorbeno.anglersalmanac2015.foliomodel;

/**
 * A one-page PDF, rendered at the size of the place it is shown in.
 */
public class PdfAsset extends Asset {
}
