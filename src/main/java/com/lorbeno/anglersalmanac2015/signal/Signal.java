package com.lorbeno.anglersalmanac2015.signal;

/**
 * Something that can happen, with the handlers that want to hear of it. A handler is added once at
 * most; adding or removing null does nothing. SignalFactory makes the signals.
 */
public interface Signal<T> {

	interface Handler<T> {
		void onDispatch(T t);
	}

	void add(Handler<T> handler);

	/** The handler is removed just before its first call. */
	void addOnce(Handler<T> handler);

	void remove(Handler<T> handler);
}
