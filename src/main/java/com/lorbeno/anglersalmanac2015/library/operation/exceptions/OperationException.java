package com.lorbeno.anglersalmanac2015.library.operation.exceptions;

/**
 * An operation used against its life cycle (e.g. completed twice).
 */
@SuppressWarnings("serial")
public class OperationException extends Exception {

	public OperationException(String message) {
		super(message);
	}
}
