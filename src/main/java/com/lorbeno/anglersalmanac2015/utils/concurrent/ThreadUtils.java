package com.lorbeno.anglersalmanac2015.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The main (UI) thread and named threads for the pools. */
@Singleton
public class ThreadUtils {

	private final Handler _mainHandler = new Handler(Looper.getMainLooper());

	@Inject
	public ThreadUtils() {
	}

	/** Daemon threads named name-1, name-2, … so that a pool never keeps the process alive. */
	public static ThreadFactory getNamedThreadFactory(final String name) {
		final AtomicInteger count = new AtomicInteger();
		return new ThreadFactory() {
			@Override
			public Thread newThread(Runnable runnable) {
				Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
				thread.setDaemon(true);
				return thread;
			}
		};
	}

	public boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/** Runs the runnable now when called on the main thread, else posts it there. */
	public void runOnUiThread(Runnable runnable) {
		if (isMainThread()) {
			runnable.run();
		} else {
			_mainHandler.post(runnable);
		}
	}

	/** Posts to the main thread after delayMs, or ahead of everything queued (no delay) when atFrontOfQueue. */
	public void postOnUiThread(Runnable runnable, int delayMs, boolean atFrontOfQueue) {
		if (atFrontOfQueue) {
			_mainHandler.postAtFrontOfQueue(runnable);
		} else {
			_mainHandler.postDelayed(runnable, delayMs);
		}
	}
}
