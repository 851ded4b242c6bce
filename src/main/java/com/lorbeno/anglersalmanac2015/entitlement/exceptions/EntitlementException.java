package com.lorbeno.anglersalmanac2015.entitlement.exceptions;

/**
 * The entitlements could not be fetched or read.
 */
public class EntitlementException extends Exception {
	private static final long serialVersionUID = 1L;

	public EntitlementException(String message) {
		super(message);
	}

	public EntitlementException(Throwable cause) {
		super(cause);
	}
}
