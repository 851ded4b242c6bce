package com.lorbeno.anglersalmanac2015.library.preview;

import com.lorbeno.anglersalmanac2015.image.RefCountedBitmap;

/**
 * A source of preview images.
 */
public interface PreviewProvider
{
	/**
	 * @return the preview with a reference the caller releases, or null when there is none here.
	 * @throws InterruptedException when an interrupt stopped the load early.
	 */
	RefCountedBitmap getPreview( PreviewDescriptor descriptor ) throws InterruptedException;
}
