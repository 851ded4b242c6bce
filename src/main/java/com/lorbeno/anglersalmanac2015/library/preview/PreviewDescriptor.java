package com.lorbeno.anglersalmanac2015.library.preview;

import com.lorbeno.anglersalmanac2015.foliomodel.Dimension;
import com.lorbeno.anglersalmanac2015.model.Folio;
import com.lorbeno.anglersalmanac2015.model.Orientation;

import java.util.Arrays;

/**
 * Names one preview image: a folio's cover at a size and orientation. Equal descriptors share one
 * fulfiller and one cache entry. A height of 0 leaves the height to the image's aspect ratio.
 */
public class PreviewDescriptor
{
	public final Folio folio;
	public final Dimension dimensions;
	public final Orientation orientation;

	public PreviewDescriptor( Folio folio, Dimension dimensions, Orientation orientation )
	{
		this.folio = folio;
		this.dimensions = dimensions;
		this.orientation = orientation;
	}

	@Override
	public boolean equals( Object other )
	{
		if( !( other instanceof PreviewDescriptor ) )
		{
			return false;
		}
		PreviewDescriptor descriptor = (PreviewDescriptor) other;
		return Arrays.equals( key(), descriptor.key() );
	}

	@Override
	public int hashCode()
	{
		return Arrays.hashCode( key() );
	}

	private Object[] key()
	{
		return new Object[] { folio.getId(), dimensions.width, dimensions.height, orientation };
	}

	@Override
	public String toString()
	{
		return String.format( "%s %dx%d %s", folio.getId(), dimensions.width, dimensions.height, orientation );
	}
}
