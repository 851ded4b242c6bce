/*
 * An empty interface: it declares no methods for implementers to supply.
 */
package com.lorbeno.anglersalmanac2015.persistence;

public interface Persistable {
}
