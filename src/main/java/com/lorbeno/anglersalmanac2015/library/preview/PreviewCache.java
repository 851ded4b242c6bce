package com.lorbeno.anglersalmanac2015.library.preview;

import com.lorbeno.anglersalmanac2015.image.RefCountedBitmap;
import com.lorbeno.anglersalmanac2015.model.Folio;

import java.util.List;

/**
 * A store of previews, looked up as a {@link PreviewProvider}.
 */
public interface PreviewCache extends PreviewProvider
{
	/**
	 * A cheap check (no decoding), for the prefetchers.
	 */
	boolean containsPreview( PreviewDescriptor descriptor );

	/**
	 * Takes a reference of its own when it keeps the bitmap.
	 */
	void cachePreview( RefCountedBitmap bitmap, PreviewDescriptor descriptor );

	/**
	 * Drops the previews of all folios but these.
	 */
	void trimCache( List<Folio> foliosToKeep ) throws InterruptedException;
}
