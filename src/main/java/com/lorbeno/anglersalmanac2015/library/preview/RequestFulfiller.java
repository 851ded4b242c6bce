package com.lorbeno.anglersalmanac2015.library.preview;

import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory;
import com.lorbeno.anglersalmanac2015.image.RefCountedBitmap;
import com.lorbeno.anglersalmanac2015.library.preview.FolioPreviewProvider.RequestFuture;
import com.lorbeno.anglersalmanac2015.signal.Signal;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;
import com.lorbeno.anglersalmanac2015.utils.concurrent.PrioritizedTaskScheduler;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds one descriptor's preview for all the futures that ask for it: in the memory cache (on the
 * thread of the first future), then the disk cache, then the remote provider (each through its
 * scheduler, at the highest priority of the futures). It finishes once, with the bitmap or null;
 * the done signal comes first, then each future gets the bitmap with a reference of its own, which
 * its consumer releases. Once no futures remain, the work is cancelled and it finishes with null.
 */
public class RequestFulfiller
{
	private final PreviewDescriptor _descriptor;
	private final PreviewCache _memoryCache;
	private final PreviewCache _diskCache;
	private final PreviewProvider _remoteProvider;
	private final PrioritizedTaskScheduler<PreviewLoadPriority> _diskScheduler;
	private final PrioritizedTaskScheduler<PreviewLoadPriority> _remoteScheduler;
	private final SignalFactory.SignalImpl<Result> _doneSignal;

	private final List<RequestFuture> _futures = new ArrayList<RequestFuture>();
	private PreviewLoadPriority _priority = null;
	private PrioritizedTaskScheduler<PreviewLoadPriority>.ScheduledTask _task = null;
	private boolean _started = false;
	private boolean _finished = false;

	public RequestFulfiller( PreviewDescriptor descriptor, PreviewCache memoryCache, PreviewCache diskCache,
		PreviewProvider remoteProvider, PrioritizedTaskScheduler<PreviewLoadPriority> diskScheduler,
		PrioritizedTaskScheduler<PreviewLoadPriority> remoteScheduler, SignalFactory signalFactory )
	{
		_descriptor = descriptor;
		_memoryCache = memoryCache;
		_diskCache = diskCache;
		_remoteProvider = remoteProvider;
		_diskScheduler = diskScheduler;
		_remoteScheduler = remoteScheduler;
		_doneSignal = signalFactory.createSignal();
	}

	public PreviewDescriptor getDescriptor()
	{
		return _descriptor;
	}

	public Signal<Result> getDoneSignal()
	{
		return _doneSignal;
	}

	/**
	 * @return false once this fulfiller has finished; the caller then needs a new one.
	 */
	public boolean addRequestFuture( RequestFuture future )
	{
		synchronized( this )
		{
			if( _finished )
			{
				return false;
			}
			if( future.isCancelled() )
			{
				return true;
			}
			_futures.add( future );
			if( _priority == null || future.getPriority().compareTo( _priority ) > 0 )
			{
				_priority = future.getPriority();
				if( _task != null )
				{
					_task.setPriority( _priority );
				}
			}
			if( _started )
			{
				return true;
			}
			_started = true;
		}

		RefCountedBitmap bitmap = null;
		try
		{
			bitmap = _memoryCache.getPreview( _descriptor );
		}
		catch( InterruptedException exception )
		{
			Thread.currentThread().interrupt();
		}
		if( bitmap != null )
		{
			finish( bitmap );
		}
		else
		{
			schedule( _diskScheduler, _diskCache, true );
		}
		return true;
	}

	/**
	 * Once the last future is gone, the scheduled work is cancelled and the fulfiller finishes.
	 */
	public void removeRequestFuture( RequestFuture future )
	{
		synchronized( this )
		{
			if( !_futures.remove( future ) || !_futures.isEmpty() || _finished )
			{
				return;
			}
			_finished = true;
			if( _task != null )
			{
				_task.cancel();
			}
		}
		DpsLog.d( DpsLogCategory.PREVIEW_IMAGES, "[Fulfiller] [%s] No futures left, cancelled.", _descriptor );
		_doneSignal.dispatch( new Result( this, null ) );
	}

	/**
	 * Schedules a look into the provider; a miss on disk goes on to the remote provider.
	 */
	private synchronized void schedule( PrioritizedTaskScheduler<PreviewLoadPriority> scheduler,
		final PreviewProvider provider, final boolean thenRemote )
	{
		if( _finished )
		{
			return;
		}
		_task = scheduler.schedule( new PrioritizedTaskScheduler.Task()
		{
			@Override
			public void run() throws InterruptedException
			{
				RefCountedBitmap bitmap = null;
				try
				{
					bitmap = provider.getPreview( _descriptor );
				}
				catch( RuntimeException exception )
				{
					DpsLog.e( DpsLogCategory.PREVIEW_IMAGES, exception, "[Fulfiller] [%s] Load failed.", _descriptor );
				}
				if( bitmap == null && thenRemote )
				{
					schedule( _remoteScheduler, _remoteProvider, false );
				}
				else
				{
					finish( bitmap );
				}
			}
		}, _priority );
	}

	private void finish( RefCountedBitmap bitmap )
	{
		List<RequestFuture> futures;
		synchronized( this )
		{
			if( _finished )
			{
				if( bitmap != null )
				{
					bitmap.release();
				}
				return;
			}
			_finished = true;
			futures = new ArrayList<RequestFuture>( _futures );
			_futures.clear();
		}

		_doneSignal.dispatch( new Result( this, bitmap ) );
		for( RequestFuture future : futures )
		{
			if( bitmap != null )
			{
				bitmap.retain();
			}
			future.setFinalResult( bitmap );
			// A future cancelled before this never took the value.
			if( bitmap != null && future.isCancelled() )
			{
				bitmap.release();
			}
		}
		if( bitmap != null )
		{
			bitmap.release();
		}
	}

	/**
	 * What the done signal carries: previewBitmap is null when no preview was found, and is valid
	 * only during the dispatch (retain it to keep it).
	 */
	public static class Result
	{
		public final RequestFulfiller fulfiller;
		public final RefCountedBitmap previewBitmap;

		Result( RequestFulfiller fulfiller, RefCountedBitmap previewBitmap )
		{
			this.fulfiller = fulfiller;
			this.previewBitmap = previewBitmap;
		}
	}
}
