package com.lorbeno.anglersalmanac2015.library.preview;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lorbeno.anglersalmanac2015.model.Orientation;

import java.io.File;

/**
 * The underlying persisted record for the preview image that can be cached.
 */
@DatabaseTable
public class FolioPreviewRecord
{
	/**
	 * width, height, folioId and orientation form one unique combination. Each folio has at most
	 * one record per size and orientation.
	 */
	@DatabaseField(generatedId = true)
	protected int _id;
	
	/**
	 * The width of the image (in pixels).
	 */
	@DatabaseField(columnName = "width", uniqueCombo = true)
	protected int width = 0;
	
	/**
	 * The height of the image (in pixels).
	 */
	@DatabaseField(columnName = "height", uniqueCombo = true)
	protected int height = 0;
	
	@DatabaseField(columnName = "folioId", uniqueCombo = true)
	protected String folioId = null;
	
	@DatabaseField(columnName = "orientation", uniqueCombo = true)
	protected Orientation orientation = null;
		
	/**
	 * The version of the cached preview.
	 */
	@DatabaseField(columnName = "version")
	protected int version = 0;
	
	/**
	 * The file that contains the cached image.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	protected File cachedImageFile = null;

	/**
	 * ORMLite needs this no-argument constructor to build records when loading rows.
	 */
	FolioPreviewRecord() {}
}
