package com.lorbeno.anglersalmanac2015.signal.collection;

import com.lorbeno.anglersalmanac2015.signal.Signal;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;

import java.util.HashMap;

import javax.inject.Inject;

/** A HashMap that dispatches its changed signal after put, remove and clear. */
public class SignalingHashMap<K, V> extends HashMap<K, V> {
	@Inject
	static SignalFactory _signalFactory;

	private final SignalFactory.SignalImpl<Void> _changedSignal = _signalFactory.createSignal();

	public Signal<Void> getChangedSignal() {
		return _changedSignal;
	}

	@Override
	public V put(K key, V value) {
		V old = super.put(key, value);
		_changedSignal.dispatch(null);
		return old;
	}

	@Override
	public V remove(Object key) {
		boolean present = containsKey(key);
		V old = super.remove(key);
		if (present) {
			_changedSignal.dispatch(null);
		}
		return old;
	}

	@Override
	public void clear() {
		super.clear();
		_changedSignal.dispatch(null);
	}
}
