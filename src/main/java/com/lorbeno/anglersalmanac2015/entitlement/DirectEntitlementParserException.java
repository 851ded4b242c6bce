/*
 * Wraps an I/O, XML or number error raised while parsing sign-in replies.
 */
package com.lorbeno.anglersalmanac2015.entitlement;

public class DirectEntitlementParserException extends Exception {
	private static final long serialVersionUID = 1L;
	
	public DirectEntitlementParserException(Throwable ex) {
		super(ex);
	}
}
