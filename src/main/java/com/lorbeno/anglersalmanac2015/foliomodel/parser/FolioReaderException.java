package com.lorbeno.anglersalmanac2015.foliomodel.parser;

/**
 * A folio manifest that cannot be read or does not follow the folio format.
 */
@SuppressWarnings("serial")
public class FolioReaderException extends Exception {

	public FolioReaderException(String message) {
		super(message);
	}

	public FolioReaderException(String message, Throwable cause) {
		super(message, cause);
	}
}
