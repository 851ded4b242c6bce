/*
 * Tests that the scheduler keeps its limit on concurrently running tasks, starts queued tasks by
 * priority, and, with preemption allowed, interrupts a running lower-priority task and reruns it
 * later. Each task records its name in _events, tracks concurrency in _running and _maxRunning,
 * and blocks on a gate latch. The tests open that latch and then wait on a done latch for the
 * completed runs.
 */
package com.lorbeno.anglersalmanac2015.utils.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorbeno.anglersalmanac2015.utils.concurrent.PrioritizedTaskScheduler.PreemptionOptions;

import org.junit.After;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PrioritizedTaskSchedulerTest
{
	private final ExecutorService _executor = Executors.newCachedThreadPool();
	private final List<String> _events = new CopyOnWriteArrayList<String>();
	private final AtomicInteger _running = new AtomicInteger();
	private final AtomicInteger _maxRunning = new AtomicInteger();

	@After
	public void tearDown()
	{
		// shutdownNow interrupts any task still blocked on its gate, so threads do not outlive a
		// failed test.
		_executor.shutdownNow();
	}

	/** Records its name and the number running at once; waits for the gate (an interrupt ends it). */
	private PrioritizedTaskScheduler.Task task( final String name, final CountDownLatch gate, final CountDownLatch done )
	{
		return new PrioritizedTaskScheduler.Task()
		{
			@Override
			public void run() throws InterruptedException
			{
				// Takes the peak of the concurrent count: if two tasks are inside run,
				// incrementAndGet returns 2 and the maximum becomes at least 2.
				_maxRunning.accumulateAndGet( _running.incrementAndGet(), Math::max );
				try
				{
					_events.add( name );
					gate.await();
					// An interrupted await throws before this line, so done counts only runs that
					// finished, not preempted ones.
					done.countDown();
				}
				finally
				{
					// In finally so that a preempted run also stops counting as running.
					_running.decrementAndGet();
				}
			}
		};
	}

	private void waitForEvents( int count ) throws InterruptedException
	{
		// Polls every 10 ms and fails after 5 seconds without enough events.
		for( long end = System.currentTimeMillis() + 5000; _events.size() < count; Thread.sleep( 10 ) )
		{
			assertTrue( "timed out", System.currentTimeMillis() < end );
		}
	}

	@Test
	public void runsHigherPrioritiesFirstWithinItsLimit() throws Exception
	{
		// Limit 2: a third task waits for a free slot.
		PrioritizedTaskScheduler<Integer> scheduler =
			new PrioritizedTaskScheduler<Integer>( _executor, 2, PreemptionOptions.NOT_ALLOWED );
		CountDownLatch gate = new CountDownLatch( 1 );
		CountDownLatch done = new CountDownLatch( 3 );
		scheduler.schedule( task( "a", gate, done ), 0 );
		scheduler.schedule( task( "b", gate, done ), 0 );
		// Its open gate would let c finish at once, so its absence shows that priority 9 does not
		// bypass the limit without preemption.
		scheduler.schedule( task( "c", new CountDownLatch( 0 ), done ), 9 );
		// a and b start on two threads in either order; c waits.
		waitForEvents( 2 );
		assertFalse( _events.contains( "c" ) );
		gate.countDown();
		assertTrue( done.await( 5, TimeUnit.SECONDS ) );
		assertEquals( 2, _maxRunning.get() );

		// Limit 1: the queued tasks run by priority, not by arrival.
		_events.clear();
		scheduler = new PrioritizedTaskScheduler<Integer>( _executor, 1, PreemptionOptions.NOT_ALLOWED );
		gate = new CountDownLatch( 1 );
		// One for a plus five for the prioritized tasks.
		done = new CountDownLatch( 6 );
		scheduler.schedule( task( "a", gate, done ), 0 );
		for( int priority : new int[] { 3, 1, 5, 2, 4 } )
		{
			scheduler.schedule( task( "p" + priority, new CountDownLatch( 0 ), done ), priority );
		}
		gate.countDown();
		assertTrue( done.await( 5, TimeUnit.SECONDS ) );
		// a comes first because it was already running when the rest were queued.
		assertEquals( Arrays.asList( "a", "p5", "p4", "p3", "p2", "p1" ), _events );
	}

	@Test
	public void preemptsTheLowestRunningTaskAndRunsItAgainLater() throws Exception
	{
		PrioritizedTaskScheduler<Integer> scheduler =
			new PrioritizedTaskScheduler<Integer>( _executor, 1, PreemptionOptions.ALLOWED );
		CountDownLatch gate = new CountDownLatch( 1 );
		CountDownLatch done = new CountDownLatch( 2 );
		scheduler.schedule( task( "low", gate, done ), 0 );
		waitForEvents( 1 );
		// The interrupt reaches low before the gate opens: it ends and runs again after high.
		scheduler.schedule( task( "high", new CountDownLatch( 0 ), done ), 1 );
		gate.countDown();

		assertTrue( done.await( 5, TimeUnit.SECONDS ) );
		// Low appears twice: once when it was interrupted and once when it was rerun.
		assertEquals( Arrays.asList( "low", "high", "low" ), _events );
		assertEquals( 1, _maxRunning.get() );
	}
}
