/*
 * Drives the app's FolioPreviewProvider against a loopback HTTP server that answers each
 * /previews/ request with a PNG sized from the requested width, counting every fetch in _fetches.
 * The _gate latch lets a test hold fetches inside the handler, so several requests are pending at
 * once. waitFor polls for states the provider reaches on other threads. setUp points the
 * distribution endpoint at the server before taking the provider from the graph. Reflection on
 * private fields reaches the provider's memory and disk caches, so tests can check what was
 * stored.
 */
package com.lorbeno.anglersalmanac2015.library.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorbeno.anglersalmanac2015.MainApplication;
import com.lorbeno.anglersalmanac2015.configuration.SettingsService;
import com.lorbeno.anglersalmanac2015.foliomodel.Dimension;
import com.lorbeno.anglersalmanac2015.image.RefCountedBitmap;
import com.lorbeno.anglersalmanac2015.library.preview.FolioPreviewProvider.RequestFuture;
import com.lorbeno.anglersalmanac2015.library.preview.PreviewLoadPriority.LoadReason;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.model.Folio;
import com.lorbeno.anglersalmanac2015.model.Orientation;
import com.lorbeno.anglersalmanac2015.persistence.TestDatabase;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;
import com.lorbeno.anglersalmanac2015.utils.concurrent.BackgroundExecutor;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import dagger.ObjectGraph;

/**
 * Previews through the app's FolioPreviewProvider, fetched from a loopback server that counts the
 * fetches and can hold them until the gate opens.
 */
@RunWith(RobolectricTestRunner.class)
public class FolioPreviewProviderTest
{
	private final AtomicInteger _fetches = new AtomicInteger();
	/**
	 * Volatile because handler threads read it while tests replace it. A count of zero lets
	 * requests straight through; a test installs a latch of one to hold fetches until it counts
	 * down.
	 */
	private volatile CountDownLatch _gate = new CountDownLatch( 0 );
	private final Folio _folio = new Folio( "f1", "F1", null, false, null, true, new ArrayList<Article>() );
	private final PreviewLoadPriority.PreviewLoadPriorityGenerator _priorities =
		new PreviewLoadPriority.PreviewLoadPriorityGenerator( LoadReason.VISIBLE );
	private HttpServer _server;
	private ObjectGraph _graph;
	private FolioPreviewProvider _provider;

	@Before
	public void setUp() throws Exception
	{
		// Port 0 picks a free port. The cached pool lets held requests wait on the gate without
		// blocking later ones.
		_server = HttpServer.create( new InetSocketAddress( InetAddress.getLoopbackAddress(), 0 ), 0 );
		_server.setExecutor( Executors.newCachedThreadPool() );
		_server.createContext( "/previews/", exchange -> {
			_fetches.incrementAndGet();
			try
			{
				// Waits at most 5 seconds and ignores interruption, so even a gate that is never
				// opened lets the request finish.
				_gate.await( 5, TimeUnit.SECONDS );
			}
			catch( InterruptedException exception )
			{
			}
			// Expects the query to be exactly width=N. The image is width by width*4/3: for
			// example, 200 gives a 200 by 266 PNG. The tests check only the width.
			int width = Integer.parseInt( exchange.getRequestURI().getQuery().replace( "width=", "" ) );
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write( new BufferedImage( width, width * 4 / 3, BufferedImage.TYPE_INT_RGB ), "png", png );
			exchange.sendResponseHeaders( 200, png.size() );
			exchange.getResponseBody().write( png.toByteArray() );
			exchange.close();
		} );
		_server.start();

		_graph = MainApplication.getApplication().getApplicationGraph();
		// Sets the endpoint in every Properties field of the graph's SettingsService, so the
		// provider taken below builds its URLs against the loopback port.
		for( Field field : SettingsService.class.getDeclaredFields() )
		{
			if( field.getType() == Properties.class )
			{
				field.setAccessible( true );
				( (Properties) field.get( _graph.get( SettingsService.class ) ) ).setProperty( "Endpoints/Distribution",
					"http://127.0.0.1:" + _server.getAddress().getPort() );
			}
		}
		_provider = _graph.get( FolioPreviewProvider.class );
	}

	@After
	public void tearDown()
	{
		// Opens the gate so no handler thread is left waiting, then stops the server without
		// delay.
		_gate.countDown();
		_server.stop( 0 );
		TestDatabase.release();
	}

	@Test
	public void comesFromRemoteFirstThenFromDiskForANewProvider() throws Exception
	{
		_provider.setPortraitWidthToCache( 200 );
		_provider.setFoliosToCacheOnDisk( new ArrayList<Folio>( Arrays.asList( _folio ) ) );
		RefCountedBitmap bitmap = submit( _provider, descriptor( 200 ) ).get( 5, TimeUnit.SECONDS );
		assertEquals( 200, bitmap.getBitmap().getWidth() );
		assertEquals( 1, _fetches.get() );

		// The disk write happens after the future resolves, so the test polls before a fresh
		// provider built on the same dependency factory reads the preview. _fetches staying at 1
		// shows that the second bitmap came from disk.
		final PreviewCache disk = cache( "_diskCache" );
		waitFor( () -> disk.containsPreview( descriptor( 200 ) ) );
		FolioPreviewProviderDependencyFactory factory = _graph.get( FolioPreviewProviderDependencyFactory.class );
		FolioPreviewProvider fresh = new FolioPreviewProvider( factory, _graph.get( SignalFactory.class ),
			_graph.get( BackgroundExecutor.class ) );
		bitmap = submit( fresh, descriptor( 200 ) ).get( 5, TimeUnit.SECONDS );
		assertEquals( 200, bitmap.getBitmap().getWidth() );
		assertEquals( 1, _fetches.get() );
	}

	@Test
	public void twoFuturesShareOneFulfillerAndOneFetch() throws Exception
	{
		// With the gate closed, both requests for the same descriptor are pending together. One
		// fetch and one shared bitmap object show that they were joined.
		_gate = new CountDownLatch( 1 );
		RequestFuture first = submit( _provider, descriptor( 200 ) );
		RequestFuture second = submit( _provider, descriptor( 200 ) );
		_gate.countDown();

		assertSame( first.get( 5, TimeUnit.SECONDS ), second.get( 5, TimeUnit.SECONDS ) );
		assertEquals( 1, _fetches.get() );
	}

	@Test
	public void aCancelledFutureIsDetachedFromItsFulfiller() throws Exception
	{
		_gate = new CountDownLatch( 1 );
		RequestFuture cancelled = submit( _provider, descriptor( 200 ) );
		RequestFuture kept = submit( _provider, descriptor( 200 ) );
		// The kept future still shares the 200 fetch, so that fulfiller carries on; the fetch
		// count so far is 1.
		cancelled.cancel( false );

		// A fulfiller left without futures ends, so the next request starts a fetch of its own.
		RequestFuture lone = submit( _provider, descriptor( 300 ) );
		// Waiting until the server has seen the 300 fetch makes sure lone's fulfiller is running
		// before lone is cancelled. The total comes to one fetch at 200 plus two at 300, which is
		// 3.
		waitFor( () -> _fetches.get() == 2 );
		lone.cancel( false );
		RequestFuture next = submit( _provider, descriptor( 300 ) );
		_gate.countDown();

		assertNotNull( kept.get( 5, TimeUnit.SECONDS ) );
		assertEquals( 300, next.get( 5, TimeUnit.SECONDS ).getBitmap().getWidth() );
		assertTrue( cancelled.isCancelled() && lone.isCancelled() );
		assertEquals( 3, _fetches.get() );
	}

	@Test
	public void anOldSizeResultIsNotCachedAfterAWidthChange() throws Exception
	{
		_provider.setPortraitWidthToCache( 200 );
		_provider.setFoliosToCacheInMemory( new ArrayList<Folio>( Arrays.asList( _folio ) ) );
		final PreviewCache memory = cache( "_memoryCache" );
		_gate = new CountDownLatch( 1 );
		RequestFuture old = submit( _provider, descriptor( 200 ) );
		waitFor( () -> _fetches.get() == 1 );
		// The width change lands while the 200 fetch is held in the handler. The old future still
		// resolves, but the memory cache ends up holding only the 300 preview.
		_provider.setPortraitWidthToCache( 300 );
		_gate.countDown();

		assertNotNull( old.get( 5, TimeUnit.SECONDS ) );
		assertNotNull( submit( _provider, descriptor( 300 ) ).get( 5, TimeUnit.SECONDS ) );
		waitFor( () -> memory.containsPreview( descriptor( 300 ) ) );
		assertFalse( memory.containsPreview( descriptor( 200 ) ) );
	}

	@Test
	public void prefetchersFillTheMemoryCacheInBothOrientationsUntilStopped() throws Exception
	{
		_provider.setPortraitWidthToCache( 200 );
		_provider.setLandscapeWidthToCache( 300 );
		_provider.setFoliosToCacheInMemory( new ArrayList<Folio>( Arrays.asList( _folio ) ) );
		// No request is submitted in this test; the prefetchers alone fetch the portrait 200 and
		// landscape 300 previews, one fetch each, so the count is exactly 2.
		_provider.setHighPriorityPrefetchingOrientation( Orientation.LANDSCAPE );
		final PreviewCache memory = cache( "_memoryCache" );
		waitFor( () -> memory.containsPreview( descriptor( 200 ) )
			&& memory.containsPreview( new PreviewDescriptor( _folio, new Dimension( 300, 0 ), Orientation.LANDSCAPE ) ) );
		assertEquals( 2, _fetches.get() );

		// Checked right after the call with no waiting, so the clear must be done before the call
		// returns.
		_provider.stopCachingAndClearMemoryCache();
		assertFalse( memory.containsPreview( descriptor( 200 ) ) );
	}

	private PreviewDescriptor descriptor( int width )
	{
		// Height stays 0; the descriptors in these tests differ only by width and orientation.
		return new PreviewDescriptor( _folio, new Dimension( width, 0 ), Orientation.PORTRAIT );
	}

	private RequestFuture submit( FolioPreviewProvider provider, PreviewDescriptor descriptor )
	{
		// Each call takes the next priority from the VISIBLE generator, then hands the future to
		// the provider.
		RequestFuture future = provider.getPreviewFuture( descriptor, _priorities.next() );
		provider.submit( future );
		return future;
	}

	private PreviewCache cache( String name ) throws Exception
	{
		Field field = FolioPreviewProvider.class.getDeclaredField( name );
		field.setAccessible( true );
		return (PreviewCache) field.get( _provider );
	}

	private static void waitFor( Callable<Boolean> condition ) throws Exception
	{
		// Checks the condition first and sleeps 20 ms between tries; once 5 seconds have passed it
		// fails with "timed out".
		for( long end = System.currentTimeMillis() + 5000; !condition.call(); Thread.sleep( 20 ) )
		{
			assertTrue( "timed out", System.currentTimeMillis() < end );
		}
	}
}
