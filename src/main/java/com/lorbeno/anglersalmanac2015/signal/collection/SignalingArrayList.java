package com.lorbeno.anglersalmanac2015.signal.collection;

import com.lorbeno.anglersalmanac2015.signal.Signal;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;

import java.util.ArrayList;

import javax.inject.Inject;

/** An ArrayList that dispatches its changed signal after add, set, remove and clear. */
public class SignalingArrayList<E> extends ArrayList<E> {
	@Inject
	static SignalFactory _signalFactory;

	private final SignalFactory.SignalImpl<Void> _changedSignal = _signalFactory.createSignal();

	public Signal<Void> getChangedSignal() {
		return _changedSignal;
	}

	@Override
	public boolean add(E e) {
		super.add(e);
		_changedSignal.dispatch(null);
		return true;
	}

	@Override
	public void add(int index, E e) {
		super.add(index, e);
		_changedSignal.dispatch(null);
	}

	@Override
	public E set(int index, E e) {
		E old = super.set(index, e);
		_changedSignal.dispatch(null);
		return old;
	}

	@Override
	public E remove(int index) {
		E old = super.remove(index);
		_changedSignal.dispatch(null);
		return old;
	}

	@Override
	public boolean remove(Object o) {
		boolean removed = super.remove(o);
		if (removed) {
			_changedSignal.dispatch(null);
		}
		return removed;
	}

	@Override
	public void clear() {
		super.clear();
		_changedSignal.dispatch(null);
	}
}
