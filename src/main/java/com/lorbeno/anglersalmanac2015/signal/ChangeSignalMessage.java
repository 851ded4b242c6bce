package com.lorbeno.anglersalmanac2015.signal;

/** What a change signal dispatches: the value before and after the change. */
public class ChangeSignalMessage<T> {
	private final T _oldValue;
	private final T _newValue;

	public ChangeSignalMessage(T oldValue, T newValue) {
		_oldValue = oldValue;
		_newValue = newValue;
	}

	public T getOldValue() {
		return _oldValue;
	}

	public T getNewValue() {
		return _newValue;
	}
}
