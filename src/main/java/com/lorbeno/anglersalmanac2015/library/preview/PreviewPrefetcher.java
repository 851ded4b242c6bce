package com.lorbeno.anglersalmanac2015.library.preview;

import com.lorbeno.anglersalmanac2015.foliomodel.Dimension;
import com.lorbeno.anglersalmanac2015.image.RefCountedBitmap;
import com.lorbeno.anglersalmanac2015.library.preview.FolioPreviewProvider.RequestFuture;
import com.lorbeno.anglersalmanac2015.model.Folio;
import com.lorbeno.anglersalmanac2015.model.Orientation;
import com.lorbeno.anglersalmanac2015.signal.Signal;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;
import com.lorbeno.anglersalmanac2015.utils.concurrent.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the provider for the previews of a list of folios that its cache lacks, the initial
 * orientation's first (their priorities are made first, so they are higher). The provider's done
 * handler then puts the results in the cache. Nothing blocks: the requests run in the provider's
 * schedulers, and cancel() cancels those still open.
 */
public class PreviewPrefetcher
{
	private final PreviewCache _cache;
	private final FolioPreviewProvider _requestCache;
	private final PreviewLoadPriority.PreviewLoadPriorityGenerator _loadPriorityGenerator;
	private final int _portraitWidth;
	private final int _landscapeWidth;
	private final List<Folio> _foliosToPreCache;
	private final Orientation _initialOrientation;
	private final BackgroundExecutor _executor;

	private final List<RequestFuture> _futures = new ArrayList<RequestFuture>();
	private boolean _cancelled = false;

	/**
	 * Releases the reference each finished request hands to its consumer.
	 */
	private final Signal.Handler<RequestFuture> _requestDoneHandler = new Signal.Handler<RequestFuture>()
	{
		@Override
		public void onDispatch( RequestFuture future )
		{
			synchronized( PreviewPrefetcher.this )
			{
				_futures.remove( future );
			}
			if( !future.isCancelled() )
			{
				try
				{
					RefCountedBitmap bitmap = future.get();
					if( bitmap != null )
					{
						bitmap.release();
					}
				}
				catch( Exception exception )
				{
					// Done and not cancelled: get() neither waits nor fails.
				}
			}
		}
	};

	/**
	 * foliosToPreCache is read once, on start; a synchronized list may change meanwhile.
	 */
	public PreviewPrefetcher( PreviewCache cache, FolioPreviewProvider requestCache,
		PreviewLoadPriority.PreviewLoadPriorityGenerator loadPriorityGenerator, int portraitWidth, int landscapeWidth,
		List<Folio> foliosToPreCache, Orientation initialOrientation, SignalFactory signalFactory,
		BackgroundExecutor executor )
	{
		_cache = cache;
		_requestCache = requestCache;
		_loadPriorityGenerator = loadPriorityGenerator;
		_portraitWidth = portraitWidth;
		_landscapeWidth = landscapeWidth;
		_foliosToPreCache = foliosToPreCache;
		_initialOrientation = initialOrientation;
		_executor = executor;
	}

	public void start()
	{
		_executor.execute( new Runnable()
		{
			@Override
			public void run()
			{
				prefetch();
			}
		} );
	}

	public void cancel()
	{
		List<RequestFuture> futures;
		synchronized( this )
		{
			_cancelled = true;
			futures = new ArrayList<RequestFuture>( _futures );
			_futures.clear();
		}
		for( RequestFuture future : futures )
		{
			future.cancel( false );
		}
	}

	private void prefetch()
	{
		List<Folio> folios;
		synchronized( _foliosToPreCache )
		{
			folios = new ArrayList<Folio>( _foliosToPreCache );
		}
		Orientation other = _initialOrientation == Orientation.PORTRAIT ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
		for( Orientation orientation : new Orientation[] { _initialOrientation, other } )
		{
			int width = orientation == Orientation.PORTRAIT ? _portraitWidth : _landscapeWidth;
			for( int i = 0; width > 0 && i < folios.size(); i++ )
			{
				PreviewDescriptor descriptor = new PreviewDescriptor( folios.get( i ), new Dimension( width, 0 ), orientation );
				if( _cache.containsPreview( descriptor ) )
				{
					continue;
				}
				RequestFuture future = _requestCache.getPreviewFuture( descriptor, _loadPriorityGenerator.next() );
				synchronized( this )
				{
					if( _cancelled )
					{
						return;
					}
					_futures.add( future );
				}
				future.getDoneSignal().add( _requestDoneHandler );
				_requestCache.submit( future );
			}
		}
	}
}
