/*
 * ModelObjectCache injects then calls postConstruct when shouldPostConstruct returns true.
 */
package com.lorbeno.anglersalmanac2015.persistence;

public interface PostConstruct {
	void postConstruct();
	boolean shouldPostConstruct();
}
