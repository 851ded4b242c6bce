package com.lorbeno.anglersalmanac2015.utils.concurrent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Runs tasks on an executor, the highest priority first (the greater by compareTo), with at most
 * maxConcurrent of them running at once. Tasks of equal priority run in the order they came.
 */
public class PrioritizedTaskScheduler<P extends Comparable<P>>
{
	/**
	 * ALLOWED: when every slot is busy and a task of higher priority waits, the lowest running task
	 * is interrupted; if it then ends by throwing InterruptedException it goes back to the queue and
	 * runs again later. NOT_ALLOWED: running tasks always run to their end.
	 */
	public enum PreemptionOptions { ALLOWED, NOT_ALLOWED }

	/**
	 * A task that may stop early on an interrupt by throwing InterruptedException.
	 */
	public interface Task
	{
		void run() throws InterruptedException;
	}

	private final Executor _executor;
	private final int _maxConcurrent;
	private final PreemptionOptions _preemption;
	private final List<ScheduledTask> _queue = new ArrayList<ScheduledTask>();
	private final List<ScheduledTask> _running = new ArrayList<ScheduledTask>();

	public PrioritizedTaskScheduler( Executor executor, int maxConcurrent, PreemptionOptions preemption )
	{
		_executor = executor;
		_maxConcurrent = maxConcurrent;
		_preemption = preemption;
	}

	public synchronized ScheduledTask schedule( Task task, P priority )
	{
		ScheduledTask scheduled = new ScheduledTask( task, priority );
		_queue.add( scheduled );
		update();
		return scheduled;
	}

	/**
	 * Starts the best queued tasks while slots are free, then preempts if that is allowed.
	 */
	private synchronized void update()
	{
		while( _running.size() < _maxConcurrent && !_queue.isEmpty() )
		{
			final ScheduledTask next = best( _queue, true );
			_queue.remove( next );
			_running.add( next );
			_executor.execute( new Runnable()
			{
				@Override
				public void run()
				{
					next.execute();
				}
			} );
		}

		if( _preemption == PreemptionOptions.ALLOWED && !_queue.isEmpty() && !_running.isEmpty() )
		{
			ScheduledTask lowest = best( _running, false );
			if( !lowest._preempted && best( _queue, true )._priority.compareTo( lowest._priority ) > 0 )
			{
				lowest._preempted = true;
				if( lowest._thread != null )
				{
					lowest._thread.interrupt();
				}
			}
		}
	}

	/**
	 * The highest (or lowest) priority of the list; the earliest one among equals.
	 */
	private ScheduledTask best( List<ScheduledTask> tasks, boolean highest )
	{
		ScheduledTask best = null;
		for( ScheduledTask task : tasks )
		{
			if( best == null || ( highest ? task._priority.compareTo( best._priority ) > 0
				: task._priority.compareTo( best._priority ) < 0 ) )
			{
				best = task;
			}
		}
		return best;
	}

	/**
	 * The handle of a scheduled task.
	 */
	public class ScheduledTask
	{
		private final Task _task;
		private P _priority;
		private Thread _thread = null;
		private boolean _preempted = false;
		private boolean _cancelled = false;

		ScheduledTask( Task task, P priority )
		{
			_task = task;
			_priority = priority;
		}

		/**
		 * Changes the priority of a task that has not ended yet.
		 */
		public void setPriority( P priority )
		{
			synchronized( PrioritizedTaskScheduler.this )
			{
				_priority = priority;
				update();
			}
		}

		/**
		 * Removes the task from the queue, or interrupts it when it runs.
		 */
		public void cancel()
		{
			synchronized( PrioritizedTaskScheduler.this )
			{
				_cancelled = true;
				_queue.remove( this );
				if( _thread != null )
				{
					_thread.interrupt();
				}
			}
		}

		private void execute()
		{
			boolean interrupted = false;
			synchronized( PrioritizedTaskScheduler.this )
			{
				// A task preempted or cancelled before its thread started does not start.
				interrupted = _preempted || _cancelled;
				_thread = Thread.currentThread();
			}

			try
			{
				if( !interrupted )
				{
					_task.run();
				}
			}
			catch( InterruptedException exception )
			{
				interrupted = true;
			}
			finally
			{
				synchronized( PrioritizedTaskScheduler.this )
				{
					_thread = null;
					// An interrupt meant for this task must not reach the executor's next one.
					Thread.interrupted();
					_running.remove( this );
					if( interrupted && _preempted && !_cancelled )
					{
						_queue.add( this );
					}
					_preempted = false;
					update();
				}
			}
		}
	}
}
