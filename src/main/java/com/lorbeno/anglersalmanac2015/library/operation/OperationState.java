package com.lorbeno.anglersalmanac2015.library.operation;

/**
 * The life of an operation: CREATED until started, then RUNNING, and one of the last three once
 * done. PAUSED (and FAILED when the failure is not terminal) can be resumed.
 */
public enum OperationState {
	CREATED, RUNNING, PAUSED, COMPLETED, FAILED, CANCELLED
}
