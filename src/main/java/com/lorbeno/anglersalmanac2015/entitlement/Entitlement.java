/*
 * Holds one entitlement as four nullable strings and compares entitlements by value. Equal records
 * therefore share a hash code and can be deduplicated in sets or used as map keys.
 */
package com.lorbeno.anglersalmanac2015.entitlement;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

public class Entitlement {
	public String productId = null;
	public String type = null;
	public String subscriberId = null;
	public String subscriberType = null;

	public Entitlement() {
	}
	
	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this)
				.add("productId", productId)
				.add("type", type)
				.add("subscriberId", subscriberId)
				.add("subscriberType", subscriberType)
				.toString();
	}
	
	@Override
	public int hashCode() {
		return Objects.hashCode(productId, type, subscriberId, subscriberType);
	}

	@Override
	public boolean equals(Object object) {
		boolean equals = false;

		if(object instanceof Entitlement) {
			Entitlement other = (Entitlement)object;

			// Objects.equal treats two nulls as equal, so two fresh instances compare equal. A
			// subclass instance also passes the instanceof test and is compared by these fields.
			equals = Objects.equal(this.productId, other.productId) &&
					Objects.equal(this.type, other.type) &&
					Objects.equal(this.subscriberId, other.subscriberId) &&
					Objects.equal(this.subscriberType, other.subscriberType);
		}

		return equals;
	}
}
