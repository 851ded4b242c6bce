package com.lorbeno.anglersalmanac2015.utils.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Work off the UI thread: a pool of three threads, tasks queued in order; idle threads end. */
@Singleton
public class BackgroundExecutor implements Executor {

	private static final int THREADS = 3;

	private final ThreadPoolExecutor _pool = new ThreadPoolExecutor(THREADS, THREADS, 30, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>(), ThreadUtils.getNamedThreadFactory("BackgroundExecutor"));

	@Inject
	public BackgroundExecutor() {
		_pool.allowCoreThreadTimeOut(true);
	}

	@Override
	public void execute(Runnable runnable) {
		_pool.execute(runnable);
	}
}
