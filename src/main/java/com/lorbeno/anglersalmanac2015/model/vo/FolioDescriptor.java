package com.lorbeno.anglersalmanac2015.model.vo;

/**
 * What the library or the entitlement service knows of a folio; Folio.updateWith applies it.
 * A null field leaves the folio's value as it is.
 */
public class FolioDescriptor {

	public String id;
	public String entitlementType;
	public String subscriberId;
	public String subscriberType;
}
