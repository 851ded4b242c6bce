package com.lorbeno.anglersalmanac2015.library.preview;

import com.lorbeno.anglersalmanac2015.image.RefCountedBitmap;
import com.lorbeno.anglersalmanac2015.model.Folio;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps one reference to each cached bitmap. Its size is bounded by the folios the provider caches
 * in memory, since trimCache drops all others.
 */
public class MemoryPreviewCache implements PreviewCache
{
	private final Map<PreviewDescriptor, RefCountedBitmap> _bitmaps = new HashMap<PreviewDescriptor, RefCountedBitmap>();

	@Override
	public synchronized boolean containsPreview( PreviewDescriptor descriptor )
	{
		return _bitmaps.containsKey( descriptor );
	}

	/**
	 * The bitmap returned carries a reference of the caller's own.
	 */
	@Override
	public synchronized RefCountedBitmap getPreview( PreviewDescriptor descriptor )
	{
		RefCountedBitmap bitmap = _bitmaps.get( descriptor );
		if( bitmap != null )
		{
			bitmap.retain();
		}
		return bitmap;
	}

	@Override
	public synchronized void cachePreview( RefCountedBitmap bitmap, PreviewDescriptor descriptor )
	{
		bitmap.retain();
		RefCountedBitmap old = _bitmaps.put( descriptor, bitmap );
		if( old != null )
		{
			old.release();
		}
	}

	@Override
	public synchronized void trimCache( List<Folio> foliosToKeep )
	{
		Iterator<Map.Entry<PreviewDescriptor, RefCountedBitmap>> entries = _bitmaps.entrySet().iterator();
		while( entries.hasNext() )
		{
			Map.Entry<PreviewDescriptor, RefCountedBitmap> entry = entries.next();
			if( !foliosToKeep.contains( entry.getKey().folio ) )
			{
				entry.getValue().release();
				entries.remove();
			}
		}
	}
}
