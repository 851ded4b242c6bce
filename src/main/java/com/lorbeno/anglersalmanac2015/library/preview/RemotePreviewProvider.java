/*
 * Downloads one preview image over HTTP from the URL the distribution service builds from the
 * descriptor's folio id, orientation and width. It buffers the whole body in memory and then
 * decodes it with the bitmap factory. A non-200 status or an IOException is logged and gives null.
 * An interrupt noticed between reads, or one that ended a read, is rethrown as
 * InterruptedException, so a scheduler can tell a cancel from a miss.
 */
package com.lorbeno.anglersalmanac2015.library.preview;

import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory;
import com.lorbeno.anglersalmanac2015.distribution.DistributionService;
import com.lorbeno.anglersalmanac2015.image.BitmapFactory;
import com.lorbeno.anglersalmanac2015.image.RefCountedBitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches previews from the distribution server. A failed fetch gives null.
 */
public class RemotePreviewProvider implements PreviewProvider
{
	/**
	 * Used for both the connect and the read timeout, so each wait is capped at 15 seconds.
	 * Reaching it raises an IOException, which the catch logs and turns into null.
	 */
	private static final int TIMEOUT_MS = 15000;

	private final DistributionService _distributionService;
	private final BitmapFactory _bitmapFactory;

	public RemotePreviewProvider( DistributionService distributionService, BitmapFactory bitmapFactory )
	{
		_distributionService = distributionService;
		_bitmapFactory = bitmapFactory;
	}

	/**
	 * An interrupt stops the download between two reads, or wherever the connection gives up on it.
	 */
	@Override
	public RefCountedBitmap getPreview( PreviewDescriptor descriptor ) throws InterruptedException
	{
		String url = _distributionService.getPreviewImageUrl( descriptor.folio.getId(), descriptor.orientation,
			descriptor.dimensions.width );
		HttpURLConnection connection = null;
		try
		{
			connection = (HttpURLConnection) new URL( url ).openConnection();
			connection.setConnectTimeout( TIMEOUT_MS );
			connection.setReadTimeout( TIMEOUT_MS );
			if( connection.getResponseCode() != HttpURLConnection.HTTP_OK )
			{
				DpsLog.w( DpsLogCategory.PREVIEW_IMAGES, "[Remote] [%s] HTTP %d from %s.", descriptor,
					connection.getResponseCode(), url );
				return null;
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			InputStream stream = connection.getInputStream();
			byte[] buffer = new byte[16384];
			// Reads 16 KiB at a time and checks for an interrupt after each read.
			// Thread.interrupted clears the flag it tests, so a cancel takes effect within one
			// chunk.
			for( int count; ( count = stream.read( buffer ) ) != -1; )
			{
				if( Thread.interrupted() )
				{
					throw new InterruptedException();
				}
				bytes.write( buffer, 0, count );
			}
			// Decoding starts only once the whole body is in memory, so the decoder never waits on
			// the network.
			return _bitmapFactory.decodeStream( new ByteArrayInputStream( bytes.toByteArray() ) );
		}
		catch( IOException exception )
		{
			// On a device an interrupt (a preemption or cancel) ends the fetch as an IOException.
			if( Thread.interrupted() )
			{
				throw new InterruptedException();
			}
			DpsLog.w( DpsLogCategory.PREVIEW_IMAGES, exception, "[Remote] [%s] Fetch of %s failed.", descriptor, url );
			return null;
		}
		finally
		{
			// Runs on every exit, including the null returns and the rethrown interrupt. The null
			// check covers a malformed URL, which throws before connection is set.
			if( connection != null )
			{
				connection.disconnect();
			}
		}
	}
}
