/*
 * Builds the caches, the remote provider and the prefetchers that FolioPreviewProvider needs, from
 * injected services. The constructor takes six collaborators, and the database helper arrives
 * afterwards by field injection. createDiskCache reads that helper, so it depends on injection
 * having finished.
 */
package com.lorbeno.anglersalmanac2015.library.preview;

import android.content.Context;

import com.lorbeno.anglersalmanac2015.MainApplication;
import com.lorbeno.anglersalmanac2015.distribution.DistributionService;
import com.lorbeno.anglersalmanac2015.image.BitmapFactory;
import com.lorbeno.anglersalmanac2015.model.Folio;
import com.lorbeno.anglersalmanac2015.model.Orientation;
import com.lorbeno.anglersalmanac2015.persistence.ApplicationOpenHelper;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;
import com.lorbeno.anglersalmanac2015.utils.FileUtils;
import com.lorbeno.anglersalmanac2015.utils.concurrent.BackgroundExecutor;
import com.lorbeno.anglersalmanac2015.utils.factories.StreamFactory;

import java.io.File;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Factory for the various dependencies of the {@link FolioPreviewProvider}.
 * 
 * This just makes injection of the {@link FolioPreviewProvider} easier. It allows
 * us to build up all of the cachers and providers before we construct the {@link FolioPreviewProvider}.
 */
@Singleton
public class FolioPreviewProviderDependencyFactory
{
	private final SignalFactory _signalFactory;
	private final BackgroundExecutor _executor;
	private final FileUtils _fileUtils;
	private final BitmapFactory _bitmapFactory;
	private final StreamFactory _streamFactory;
	private final DistributionService _distributionService;
	
	/**
	 * Set by field injection only after the constructor returns. The inject adapter's get() fills
	 * it before handing the instance out, so it is null only while the object is being
	 * constructed.
	 */
	@Inject ApplicationOpenHelper _helper;
	
	@Inject
	public FolioPreviewProviderDependencyFactory(
		SignalFactory signalFactory,
		BackgroundExecutor executor,
		FileUtils fileUtils,
		BitmapFactory bitmapFactory,
		StreamFactory streamFactory,
		DistributionService distributionService )
	{
		_signalFactory = signalFactory;
		_executor = executor;
		_fileUtils = fileUtils;
		_bitmapFactory = bitmapFactory;
		_streamFactory = streamFactory;
		_distributionService = distributionService;
	}
	
	/**
	 * Context.getDir creates this directory if it does not exist yet, inside the application's
	 * private storage, so the disk cache always gets an existing folder.
	 */
	private static File getCacheDirectory()
	{
		return MainApplication.getAppContext().getDir( "FolioPreviewProviderCache",
			Context.MODE_PRIVATE );
	}
	
	public PreviewCache createDiskCache()
	{
		return new DiskPreviewCache( getCacheDirectory(), new DiskPreviewCache.RecordManager( _helper ),
			_fileUtils, _streamFactory, _bitmapFactory, _executor );
	}
	
	/**
	 * Each call builds a separate, empty cache; FolioPreviewProvider calls this once, in its
	 * constructor.
	 */
	public PreviewCache createMemoryCache()
	{
		return new MemoryPreviewCache();
	}
	
	public PreviewProvider createRemotePreviewProvider()
	{
		return new RemotePreviewProvider( _distributionService, _bitmapFactory );
	}
	
	/**
	 * FolioPreviewProvider calls this on every prefetcher reset and then calls start() itself. The
	 * folio list is passed on as given, so the prefetcher and the provider share the same
	 * synchronized list.
	 */
	public PreviewPrefetcher createPreviewPrefetcher( PreviewCache cache, FolioPreviewProvider requestCache,
		PreviewLoadPriority.PreviewLoadPriorityGenerator loadPriorityGenerator, int portraitWidth, int landscapeWidth, 
		List<Folio> foliosToPreCache, Orientation initialOrientation )
	{
		return new PreviewPrefetcher( cache, requestCache, loadPriorityGenerator, 
			portraitWidth, landscapeWidth, foliosToPreCache, initialOrientation, _signalFactory, _executor );
	}
}
