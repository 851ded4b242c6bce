/*
 * Holds a sign-in outcome; -1 and null mean the field was never filled.
 */
package com.lorbeno.anglersalmanac2015.entitlement;

public class DirectEntitlementResponse {
	public int httpResponseCode = -1;
	public String token = null;
	public String errorCode = null;
	
	public DirectEntitlementResponse() {
	}
}
