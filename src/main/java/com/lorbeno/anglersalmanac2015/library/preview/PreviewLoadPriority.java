package com.lorbeno.anglersalmanac2015.library.preview;

/**
 * The priority of a preview load: first by reason (in the order declared), then by the order in
 * which a generator made them. The greater by compareTo runs first.
 */
public class PreviewLoadPriority implements Comparable<PreviewLoadPriority>
{
	public enum LoadReason { VISIBLE, MEMORY_PRE_CACHE, DISK_PRE_CACHE }

	private final LoadReason _reason;
	private final long _sequence;

	PreviewLoadPriority( LoadReason reason, long sequence )
	{
		_reason = reason;
		_sequence = sequence;
	}

	@Override
	public int compareTo( PreviewLoadPriority other )
	{
		int byReason = other._reason.compareTo( _reason );
		return byReason != 0 ? byReason : Long.compare( other._sequence, _sequence );
	}

	/**
	 * Makes priorities for one reason, each a little lower than the one before.
	 */
	public static class PreviewLoadPriorityGenerator
	{
		private final LoadReason _reason;
		private long _next = 0;

		public PreviewLoadPriorityGenerator( LoadReason reason )
		{
			_reason = reason;
		}

		public synchronized PreviewLoadPriority next()
		{
			return new PreviewLoadPriority( _reason, _next++ );
		}
	}
}
