package com.lorbeno.anglersalmanac2015.pdf;

import android.content.Context;

import javax.inject.Inject;

/**
 * Named in ApplicationModule's injects and staticInjections only: PDFs render through PdfManager.
 * Keeps the application context, filled by the graph's static injection.
 */
public class MuPdfLibrary {
	@Inject
	static Context _context;
}
