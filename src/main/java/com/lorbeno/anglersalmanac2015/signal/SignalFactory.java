package com.lorbeno.anglersalmanac2015.signal;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Makes signals. Model objects that are not built by the graph use new SignalFactory(). */
@Singleton
public class SignalFactory {

	@Inject
	public SignalFactory() {
	}

	public <T> SignalImpl<T> createSignal() {
		return new SignalImpl<T>();
	}

	/**
	 * The signal as its owner sees it: dispatch calls the handlers synchronously on the calling
	 * thread, in the order they were added. A handler removed during a dispatch is not called by it
	 * any more; one added during a dispatch is called from the next one on.
	 */
	public static class SignalImpl<T> implements Signal<T> {

		private static final class Entry<T> {
			final Handler<T> handler;
			final boolean once;

			Entry(Handler<T> handler, boolean once) {
				this.handler = handler;
				this.once = once;
			}
		}

		private final CopyOnWriteArrayList<Entry<T>> _entries = new CopyOnWriteArrayList<Entry<T>>();

		@Override
		public void add(Handler<T> handler) {
			register(handler, false);
		}

		@Override
		public void addOnce(Handler<T> handler) {
			register(handler, true);
		}

		@Override
		public synchronized void remove(Handler<T> handler) {
			Entry<T> entry = find(handler);
			if (entry != null) {
				_entries.remove(entry);
			}
		}

		public void dispatch(T value) {
			for (Entry<T> entry : _entries) {
				if (entry.once ? _entries.remove(entry) : _entries.contains(entry)) {
					entry.handler.onDispatch(value);
				}
			}
		}

		private synchronized void register(Handler<T> handler, boolean once) {
			if (handler != null && find(handler) == null) {
				_entries.add(new Entry<T>(handler, once));
			}
		}

		private Entry<T> find(Handler<T> handler) {
			for (Entry<T> entry : _entries) {
				if (entry.handler.equals(handler)) {
					return entry;
				}
			}
			return null;
		}
	}
}
