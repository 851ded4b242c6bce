package com.lorbeno.anglersalmanac2015.utils;

/**
 * An opaque token: a model object accepts changes only with its own key or with the key of the
 * operation that owns it (ContentImpl). Keys are equal only to themselves.
 */
public final class ModificationKey {
}
