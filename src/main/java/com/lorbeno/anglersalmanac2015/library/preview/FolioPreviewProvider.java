package com.lorbeno.anglersalmanac2015.library.preview;

import android.os.Process;

import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory;
import com.lorbeno.anglersalmanac2015.image.RefCountedBitmap;
import com.lorbeno.anglersalmanac2015.model.Folio;
import com.lorbeno.anglersalmanac2015.model.Orientation;
import com.lorbeno.anglersalmanac2015.signal.Signal;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;
import com.lorbeno.anglersalmanac2015.utils.concurrent.BackgroundExecutor;
import com.lorbeno.anglersalmanac2015.utils.concurrent.PrioritizedTaskScheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioPreviewProvider
{
	private PreviewPrefetcher _memoryCachePrefetcher;
	private PreviewPrefetcher _diskCachePrefetcher;
	
	private List<Folio> _foliosToCacheInMemory = null;
	private List<Folio> _foliosToCacheOnDisk = null;
	private int _portraitWidth = 0;
	private int _landscapeWidth = 0;
	private Orientation _highPriorityOrientation = null;
	
	private Signal.Handler<RequestFulfiller.Result> _fulfillerDoneHandler =
		new Signal.Handler<RequestFulfiller.Result>()
		{
			@Override
			public void onDispatch( RequestFulfiller.Result result )
			{
				RequestFulfiller fulfiller = result.fulfiller;
				PreviewDescriptor descriptor = fulfiller.getDescriptor();

				// The handler removes itself first so a finished fulfiller never calls back again.
				// remove(key, value) drops the entry only if it still maps to this fulfiller, so a
				// newer fulfiller for the same descriptor stays in the map.
				fulfiller.getDoneSignal().remove( this );
				_descriptorToFulfillerMap.remove( descriptor, fulfiller );
				
				// Use this bitmap for the caching. Even if this request was cancelled, the bitmap may
				// be ok to cache, as long as the descriptor still matches the current configuration
				// (which it should have when we created the fulfiller).
				RefCountedBitmap previewBitmap = result.previewBitmap;
				if( previewBitmap != null )
				{
					// The retain before the lock and the release after it keep the bitmap alive
					// until each cacheInBackgroundThread call has taken its own reference.
					previewBitmap.retain();
					
					// Here we need to lock-out re-configuration of the memory and disk caches since we must
					// ensure that we haven't updated our configuration since the beginning of this fulfiller's
					// preparation. On a re-configuration, the descriptor may no longer match and the bitmap that
					// we would be caching would now be obsolete. The re-configuration operation should wait
					// until we've finished caching this preview.
					synchronized( FolioPreviewProvider.this )
					{
						// A bitmap built for an old size is not cached. For example, a 768-wide
						// portrait preview is dropped once the portrait width has become 1024.
						if( descriptorMatchesCurrentConfiguration( descriptor ) )
						{
							// A folio listed in both lists is written to both caches.
							if( _foliosToCacheInMemory != null && _foliosToCacheInMemory.contains( descriptor.folio ) )
							{
								cacheInBackgroundThread( previewBitmap, descriptor, _memoryCache );
							}

							if( _foliosToCacheOnDisk != null && _foliosToCacheOnDisk.contains( descriptor.folio ) )
							{
								cacheInBackgroundThread( previewBitmap, descriptor, _diskCache );
							}
						}
					}
					
					previewBitmap.release();
				}
			}
		};
	
	private Signal.Handler<RequestFuture> _requestFutureCleanupHandler =
		new Signal.Handler<RequestFuture>()
		{
			@Override
			public void onDispatch( RequestFuture future )
			{
				if( future.isCancelled() )
				{
					// Only cancelled futures are detached here. If the fulfiller has already left
					// the map, there is nothing to detach.
					RequestFulfiller fulfiller = _descriptorToFulfillerMap.get( future.getDescriptor() );
					if( fulfiller != null )
					{
						fulfiller.removeRequestFuture( future );
					}
				}
			}
		};
		
	private final ConcurrentHashMap<PreviewDescriptor, RequestFulfiller> _descriptorToFulfillerMap =
		new ConcurrentHashMap<PreviewDescriptor, RequestFulfiller>();
	
	private final PreviewCache _memoryCache;
	private final PreviewCache _diskCache;
	private final PreviewProvider _remoteProvider;
	FolioPreviewProviderDependencyFactory _dependencyFactory;
	SignalFactory _signalFactory;
	private PrioritizedTaskScheduler<PreviewLoadPriority> _remoteLoadScheduler;
	private PrioritizedTaskScheduler<PreviewLoadPriority> _diskLoadScheduler;
	BackgroundExecutor _executor;
	
	@Inject
	FolioPreviewProvider(FolioPreviewProviderDependencyFactory dependencyFactory,
		SignalFactory signalFactory, BackgroundExecutor executor)
	{
		_dependencyFactory = dependencyFactory;
		_signalFactory = signalFactory;
		_executor = executor;
		_memoryCache = dependencyFactory.createMemoryCache();
		_diskCache = dependencyFactory.createDiskCache();
		_remoteProvider = dependencyFactory.createRemotePreviewProvider();
		// Disk and remote loads are queued by separate schedulers on the same executor, so each
		// queue is prioritized on its own.
		_remoteLoadScheduler = new PrioritizedTaskScheduler<PreviewLoadPriority>( 
			_executor, 2, PrioritizedTaskScheduler.PreemptionOptions.ALLOWED );
		_diskLoadScheduler = new PrioritizedTaskScheduler<PreviewLoadPriority>( 
			_executor, 2, PrioritizedTaskScheduler.PreemptionOptions.ALLOWED );
	}
	
	/**
	 * Get a {@link RequestFuture} which should be submitted to this provider.
	 */
	public RequestFuture getPreviewFuture( PreviewDescriptor descriptor, PreviewLoadPriority priority )
	{
		// The future does no work until it is passed to submit(). Its value is whatever the
		// fulfiller later hands to setFinalResult.
		return new RequestFuture( new RequestCallable(), descriptor, priority, _signalFactory );
	}
	
	/**
	 * Submit a {@link RequestFuture} to this provider. The caller will be notified when the cached
	 * preview is available via the {@link java.util.concurrent.Future} callback methods of the request.
	 */
	public void submit( RequestFuture future )
	{
		// This is registered before the future joins a fulfiller, so a cancel at any later point
		// is cleaned up.
		future.getDoneSignal().add( _requestFutureCleanupHandler );

		boolean added = false;
		RequestFulfiller fulfiller = null;
		PreviewDescriptor descriptor = future.getDescriptor();
		
		// Add this future to a fulfiller
		// There are two race conditions we are trying to defend against here:
		//
		//   1. Two threads submitting futures with the same descriptor arrive at the same
		//      time, so two fulfillers get created and then only one is put into the map.
		//      So, one of the threads will attempt to add its future to a fulfiller that
		//      never will be finished and will hang. Hence, the while loop around finding
		//      the correct fulfiller.
		//
		//   2. A thread is submitting a future at the same time that the fulfiller is calling
		//      its fulfillment callback. Here, fulfiller.addRequestFuture will return false,
		//      so we loop around and start over, trying to find another fulfiller that is
		//      still alive or to create a new one.
		//
		while( !added )
		{
			// This finds or installs the one fulfiller the map holds for this descriptor.
			while( fulfiller == null )
			{
				fulfiller = _descriptorToFulfillerMap.get( descriptor );
				if( fulfiller == null )
				{
					fulfiller = new RequestFulfiller( descriptor, _memoryCache, _diskCache, _remoteProvider, 
						_diskLoadScheduler, _remoteLoadScheduler, _signalFactory );
					
					DpsLog.d( DpsLogCategory.PREVIEW_IMAGES, 
						"[%s] [Preview Provider] [%s] No fulfiller found, creating new one [%s].", 
						Process.myTid(), descriptor, System.identityHashCode( fulfiller ) );
					
					// The done handler is attached before the fulfiller is published. A fulfiller
					// that finishes right after putIfAbsent still removes itself from the map.
					fulfiller.getDoneSignal().add( _fulfillerDoneHandler );
					
					// Note that if we can't add our newly created fulfiller into the map,
					// then we've received a race condition in creating fulfillers. In this
					// case we should unregister this fulfiller and look over from scratch.
					RequestFulfiller probablyAnotherFulfiller =
						_descriptorToFulfillerMap.putIfAbsent( descriptor, fulfiller );
					
					if( probablyAnotherFulfiller != null )
					{
						DpsLog.d( DpsLogCategory.PREVIEW_IMAGES, 
							"[%s] [Preview Provider] [%s] Failed to add fulfiller since current fulfiller [%s] was found." +
							" Starting over.", 
							Process.myTid(), descriptor, System.identityHashCode( probablyAnotherFulfiller ) );						
						
						// The losing fulfiller is dropped unused. The next pass picks up the
						// winner from the map.
						fulfiller.getDoneSignal().remove( _fulfillerDoneHandler );
						fulfiller = null;
					}
				}
				else
				{
					DpsLog.d( DpsLogCategory.PREVIEW_IMAGES, 
						"[%s] [Preview Provider] [%s] Existing fulfiller [%s] found.", 
						Process.myTid(), descriptor, System.identityHashCode( fulfiller ) );
				}
			}

			added = fulfiller.addRequestFuture( future );
			if( !added )
			{
				DpsLog.d( DpsLogCategory.PREVIEW_IMAGES, 
					"[%s] [Preview Provider] [%s] Failed to add future since fulfiller [%s] already finished. Starting over.", 
					Process.myTid(), descriptor, System.identityHashCode( fulfiller ) );
								
				// The finished fulfiller is detached, and the outer loop then finds or creates a
				// live one.
				fulfiller.getDoneSignal().remove( _fulfillerDoneHandler );
				fulfiller = null;
			}
			else
			{
				DpsLog.d( DpsLogCategory.PREVIEW_IMAGES, 
					"[%s] [Preview Provider] [%s] Future added to fulfiller [%s].", 
					Process.myTid(), descriptor, System.identityHashCode( fulfiller ) );								
			}
		}
	}

	/**
	 * Set the orientation in which we should pre-fetch more aggressively. We
	 * only need to set this when it changes (landscape/portrait).
	 */
	public synchronized void setHighPriorityPrefetchingOrientation( Orientation orientation )
	{
		_highPriorityOrientation = orientation;
		resetBothPrefetchers();
	}
	
	/**
	 * Set the width of the cached image desired for portrait orientation.
	 */
	public synchronized void setPortraitWidthToCache( int portraitWidth )
	{
		if( _portraitWidth == 0 || _portraitWidth != portraitWidth )
		{
			_portraitWidth = portraitWidth;
			resetBothPrefetchers();
		}
	}
	
	/**
	 * Set the width of the cached image desired for landscape orientation.
	 */
	public synchronized void setLandscapeWidthToCache( int landscapeWidth )
	{
		if( _landscapeWidth == 0 || _landscapeWidth != landscapeWidth )
		{
			_landscapeWidth = landscapeWidth;
			resetBothPrefetchers();
		}
	}
	
	/**
	 * Set the folios that will be aggressively cached in memory.
	 */
	public synchronized void setFoliosToCacheInMemory( List<Folio> foliosToCacheInMemory )
	{
		// Use synchronized list for prefetching
		_foliosToCacheInMemory = Collections.synchronizedList( foliosToCacheInMemory );
		// The caller's list is wrapped, not copied, so its later edits are seen by the prefetcher
		// started here.
		resetMemoryPrefetcher();
	}
	
	/**
	 * Set the folios that will be aggressively cached on disk.
	 */
	public synchronized void setFoliosToCacheOnDisk( List<Folio> foliosToCacheOnDisk )
	{
		// Use synchronized list for prefetching
		_foliosToCacheOnDisk = Collections.synchronizedList( foliosToCacheOnDisk );
		resetDiskPrefetcher();
	}
	
	/**
	 * Stop the memory and disk prefetchers, stop memory caching of any folios and
	 * clear the memory cache.
	 */
	public synchronized void stopCachingAndClearMemoryCache()
	{
		// An empty list is used rather than null, so the done handler keeps passing its null check
		// but stops adding folios to the memory cache.
		_foliosToCacheInMemory = Collections.synchronizedList( new ArrayList<Folio>() );
		if( _memoryCachePrefetcher != null )
		{
			_memoryCachePrefetcher.cancel();
		}
		if( _diskCachePrefetcher != null )
		{
			_diskCachePrefetcher.cancel();
		}
		
		try
		{
			_memoryCache.trimCache( _foliosToCacheInMemory );
		}
		catch( InterruptedException exception )
		{
			// Ignored; the cache is left untrimmed.
		}
	}
	
	private synchronized void resetMemoryPrefetcher()
	{
		if( _memoryCachePrefetcher != null )
		{
			_memoryCachePrefetcher.cancel();
		}

		// A new prefetcher starts only with an orientation, a non-empty folio list and at least
		// one width above 0. Otherwise the old one stays cancelled and is not replaced.
		if( _highPriorityOrientation != null && _foliosToCacheInMemory != null 
			&& !_foliosToCacheInMemory.isEmpty() && (_portraitWidth > 0 || _landscapeWidth > 0) )
		{
			_memoryCachePrefetcher = _dependencyFactory.createPreviewPrefetcher( 
				_memoryCache, this,
				new PreviewLoadPriority.PreviewLoadPriorityGenerator( PreviewLoadPriority.LoadReason.MEMORY_PRE_CACHE ),
				_portraitWidth, _landscapeWidth, _foliosToCacheInMemory, _highPriorityOrientation ); 
			_memoryCachePrefetcher.start();
		}
	}
	
	private synchronized void resetDiskPrefetcher()
	{
		if( _diskCachePrefetcher != null )
		{
			_diskCachePrefetcher.cancel();
		}
		
		// The same preconditions apply here as for the memory prefetcher.
		if( _highPriorityOrientation != null && _foliosToCacheOnDisk != null
			&& !_foliosToCacheOnDisk.isEmpty() && (_portraitWidth > 0 || _landscapeWidth > 0) )
		{
			_diskCachePrefetcher = _dependencyFactory.createPreviewPrefetcher( 
				_diskCache, this,
				new PreviewLoadPriority.PreviewLoadPriorityGenerator( PreviewLoadPriority.LoadReason.DISK_PRE_CACHE ),
				_portraitWidth, _landscapeWidth, _foliosToCacheOnDisk, _highPriorityOrientation ); 			
			_diskCachePrefetcher.start();
		}		
	}
	
	private synchronized void resetBothPrefetchers()
	{
		resetMemoryPrefetcher();
		resetDiskPrefetcher();
	}
	
	/**
	 * An orientation other than PORTRAIT or LANDSCAPE never matches. A width of 0 matches only
	 * descriptors of width 0.
	 */
	private synchronized boolean descriptorMatchesCurrentConfiguration( PreviewDescriptor descriptor )
	{
		return ( descriptor.orientation == Orientation.PORTRAIT
				&& descriptor.dimensions.width == _portraitWidth )
			|| ( descriptor.orientation == Orientation.LANDSCAPE
				&& descriptor.dimensions.width == _landscapeWidth );
	}
	
	/**
	 * Caches the bitmap into the cache in a background thread since it might
	 * take a while.
	 */
	private synchronized void cacheInBackgroundThread( final RefCountedBitmap bitmap, 
		final PreviewDescriptor descriptor, final PreviewCache cache )
	{
		// The bitmap is released in done(), which FutureTask calls on success, exception or
		// cancellation, so the bitmap outlives the caller's own release.
		bitmap.retain();
		_executor.execute( (new FutureTask<Void>( new Callable<Void>()
		{
			@Override
			public Void call() throws Exception
			{
				cache.cachePreview( bitmap, descriptor );
				return null;
			}
		} )
		{
			@Override
			protected void done()
			{
				bitmap.release();
			}
		}));
	}
	
	/**
	 * This future is completed through setFinalResult, not by an executor. done() fires the done
	 * signal for every completion, cancellation included.
	 */
	public static class RequestFuture extends FutureTask<RefCountedBitmap>
	{
		private volatile RequestCallable _callable;
		private final PreviewDescriptor _descriptor;
		private final PreviewLoadPriority _priority;
		private final SignalFactory.SignalImpl<RequestFuture> _doneSignal;
		
		RequestFuture( RequestCallable callable, PreviewDescriptor descriptor, 
			PreviewLoadPriority priority, SignalFactory signalFactory )
		{
			super( callable );
		
			_callable = callable;
			_descriptor = descriptor;
			_priority = priority;
			_doneSignal = signalFactory.createSignal();
		}
		
		/**
		 * run() executes the callable on this thread and does nothing if the future is already
		 * cancelled or done. This is called at most once, because _callable is null afterwards.
		 */
		public void setFinalResult( RefCountedBitmap bitmap )
		{
			_callable.setFinalResult( bitmap );
			run();
			_callable = null;
		}
		
		public PreviewLoadPriority getPriority()
		{
			return _priority;
		}
		
		public PreviewDescriptor getDescriptor()
		{
			return _descriptor;
		}
		
		public Signal<RequestFuture> getDoneSignal()
		{
			return _doneSignal;
		}
		
		@Override
		protected void done()
		{
			// The dispatch follows super.done(), when the result or cancelled state is final, so
			// handlers can read isCancelled().
			super.done();
			
			_doneSignal.dispatch( this );
		}
	}
	
	/**
	 * This returns the last value set, or null if setFinalResult was never called.
	 */
	static class RequestCallable implements Callable<RefCountedBitmap>
	{
		private volatile RefCountedBitmap _refCountedBitmap = null;
		
		@Override
		public RefCountedBitmap call() throws Exception
		{
			return _refCountedBitmap;
		}

		public void setFinalResult( RefCountedBitmap result )
		{
			_refCountedBitmap = result;
		}
	}
}
