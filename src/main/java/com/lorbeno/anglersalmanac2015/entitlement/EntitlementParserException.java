/*
 * A checked exception that carries another throwable as its cause and adds no message.
 */
package com.lorbeno.anglersalmanac2015.entitlement;

public class EntitlementParserException extends Exception {
	private static final long serialVersionUID = 1L;

	public EntitlementParserException(Throwable ex) {
		super(ex);
	}
}
