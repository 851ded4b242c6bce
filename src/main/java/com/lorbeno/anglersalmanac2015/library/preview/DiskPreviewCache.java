/*
 * Stores previews on disk as PNG files, each paired with a database row kept by RecordManager; the
 * row, not the file, decides whether a preview exists. cachePreview writes and closes the file
 * before adding its row. getPreview drops row and file together when the file cannot be read or
 * decoded, so the preview can be cached again. cachePreview, trimCache and the constructor's sweep
 * all lock the cache, and RecordManager locks itself around each database call.
 */
package com.lorbeno.anglersalmanac2015.library.preview;

import android.graphics.Bitmap;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory;
import com.lorbeno.anglersalmanac2015.image.BitmapFactory;
import com.lorbeno.anglersalmanac2015.image.RefCountedBitmap;
import com.lorbeno.anglersalmanac2015.model.Folio;
import com.lorbeno.anglersalmanac2015.persistence.ApplicationOpenHelper;
import com.lorbeno.anglersalmanac2015.utils.FileUtils;
import com.lorbeno.anglersalmanac2015.utils.concurrent.BackgroundExecutor;
import com.lorbeno.anglersalmanac2015.utils.factories.StreamFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps previews as PNG files in one directory, with one {@link FolioPreviewRecord} row per file.
 * Files without a row (left by a crash between the two writes) are deleted in the background when
 * the cache is built.
 */
public class DiskPreviewCache implements PreviewCache
{
	private final File _directory;
	private final RecordManager _recordManager;
	private final FileUtils _fileUtils;
	private final StreamFactory _streamFactory;
	private final BitmapFactory _bitmapFactory;

	public DiskPreviewCache( File directory, RecordManager recordManager, FileUtils fileUtils,
		StreamFactory streamFactory, BitmapFactory bitmapFactory, BackgroundExecutor executor )
	{
		_directory = directory;
		_recordManager = recordManager;
		_fileUtils = fileUtils;
		_streamFactory = streamFactory;
		_bitmapFactory = bitmapFactory;
		// The sweep runs on the executor under this cache's lock, and cachePreview takes the same
		// lock, so the sweep never sees a file between its write and its row.
		executor.execute( new Runnable()
		{
			@Override
			public void run()
			{
				deleteUnrecordedFiles();
			}
		} );
	}

	@Override
	public boolean containsPreview( PreviewDescriptor descriptor )
	{
		try
		{
			// A database error reads as absent, so cachePreview then tries to write the preview.
			return _recordManager.getRecord( descriptor ) != null;
		}
		catch( SQLException exception )
		{
			DpsLog.e( DpsLogCategory.PREVIEW_IMAGES, exception );
			return false;
		}
	}

	/**
	 * A file that is gone or does not decode loses its record, and the preview counts as missing.
	 */
	@Override
	public RefCountedBitmap getPreview( PreviewDescriptor descriptor )
	{
		try
		{
			FolioPreviewRecord record = _recordManager.getRecord( descriptor );
			if( record == null )
			{
				return null;
			}
			RefCountedBitmap bitmap = null;
			try
			{
				InputStream stream = _streamFactory.createFileInputStream( record.cachedImageFile );
				try
				{
					bitmap = _bitmapFactory.decodeStream( stream );
				}
				finally
				{
					// If close fails after a good decode, the bitmap is still returned, since it
					// was set before the throw.
					stream.close();
				}
			}
			catch( IOException exception )
			{
				DpsLog.w( DpsLogCategory.PREVIEW_IMAGES, exception, "[Disk cache] [%s] Unreadable file.", descriptor );
			}
			if( bitmap == null )
			{
				// Dropping row and file makes containsPreview report false, so the preview can be
				// fetched and cached again.
				removeRecord( record );
			}
			return bitmap;
		}
		catch( SQLException exception )
		{
			DpsLog.e( DpsLogCategory.PREVIEW_IMAGES, exception );
			return null;
		}
	}

	/**
	 * A preview already on disk is kept as it is.
	 */
	@Override
	public synchronized void cachePreview( RefCountedBitmap bitmap, PreviewDescriptor descriptor )
	{
		// Only the row is checked, so a row with a broken file blocks rewriting until getPreview
		// clears it.
		if( containsPreview( descriptor ) )
		{
			return;
		}
		File file = null;
		try
		{
			file = _fileUtils.createFile( new File( _directory, fileName( descriptor ) ).getPath() );
			OutputStream stream = new FileOutputStream( file );
			try
			{
				// A false return becomes an IOException, so the catch deletes the partial file
				// instead of recording it.
				if( !bitmap.getBitmap().compress( Bitmap.CompressFormat.PNG, 100, stream ) )
				{
					throw new IOException( "The bitmap did not compress." );
				}
			}
			finally
			{
				stream.close();
			}
			// The row is added last so that every row points to a complete file; if this fails,
			// the catch deletes the file.
			_recordManager.addRecord( descriptor, file );
		}
		catch( Exception exception )
		{
			DpsLog.e( DpsLogCategory.PREVIEW_IMAGES, exception, "[Disk cache] [%s] Not cached.", descriptor );
			if( file != null )
			{
				file.delete();
			}
		}
	}

	@Override
	public synchronized void trimCache( List<Folio> foliosToKeep ) throws InterruptedException
	{
		// Kept folios are matched by id, so another Folio object with the same id still counts as
		// kept.
		Set<String> idsToKeep = new HashSet<String>();
		for( Folio folio : foliosToKeep )
		{
			idsToKeep.add( folio.getId() );
		}
		try
		{
			for( FolioPreviewRecord record : _recordManager.getRecords() )
			{
				// Thread.interrupted clears the flag; rows removed before the interrupt stay
				// removed.
				if( Thread.interrupted() )
				{
					throw new InterruptedException();
				}
				if( !idsToKeep.contains( record.folioId ) )
				{
					removeRecord( record );
				}
			}
		}
		catch( SQLException exception )
		{
			// A failed query or delete ends the trim, and rows not yet visited are kept.
			DpsLog.e( DpsLogCategory.PREVIEW_IMAGES, exception );
		}
	}

	private void removeRecord( FolioPreviewRecord record ) throws SQLException
	{
		// The row goes first: if its removal throws, the file stays with its row; a failed file
		// delete leaves an orphan for the next sweep.
		_recordManager.removeRecord( record );
		if( record.cachedImageFile != null )
		{
			record.cachedImageFile.delete();
		}
	}

	private synchronized void deleteUnrecordedFiles()
	{
		try
		{
			Set<File> recorded = new HashSet<File>();
			for( FolioPreviewRecord record : _recordManager.getRecords() )
			{
				// File.equals compares paths, so a file is kept only when its listed path matches
				// the path stored in a row.
				recorded.add( record.cachedImageFile );
			}
			File[] files = _directory.listFiles();
			for( File file : files != null ? files : new File[0] )
			{
				if( !recorded.contains( file ) )
				{
					file.delete();
				}
			}
		}
		catch( Exception exception )
		{
			// A failure reading the rows ends the sweep before any file is deleted.
			DpsLog.e( DpsLogCategory.PREVIEW_IMAGES, exception );
		}
	}

	private static String fileName( PreviewDescriptor descriptor )
	{
		// Example: folio id "a/b 2", size 300 by 0 and orientation text P give
		// "a_b_2-P-300x0.png", since every character but letters, digits, dot, underscore and
		// hyphen becomes an underscore.
		return String.format( "%s-%s-%dx%d.png", descriptor.folio.getId(), descriptor.orientation,
			descriptor.dimensions.width, descriptor.dimensions.height ).replaceAll( "[^A-Za-z0-9._-]", "_" );
	}

	/**
	 * Keeps the {@link FolioPreviewRecord} rows, in a table made on first use.
	 */
	public static class RecordManager
	{
		private final ApplicationOpenHelper _helper;
		private Dao<FolioPreviewRecord, Integer> _dao = null;

		public RecordManager( ApplicationOpenHelper helper )
		{
			_helper = helper;
		}

		synchronized FolioPreviewRecord getRecord( PreviewDescriptor descriptor ) throws SQLException
		{
			// The column names must match FolioPreviewRecord's; queryForFirst returns null when no
			// row matches.
			return getDao().queryBuilder().where()
				.eq( "folioId", new SelectArg( descriptor.folio.getId() ) )
				.and().eq( "orientation", descriptor.orientation )
				.and().eq( "width", descriptor.dimensions.width )
				.and().eq( "height", descriptor.dimensions.height ).queryForFirst();
		}

		synchronized List<FolioPreviewRecord> getRecords() throws SQLException
		{
			return getDao().queryForAll();
		}

		synchronized void addRecord( PreviewDescriptor descriptor, File file ) throws SQLException
		{
			FolioPreviewRecord record = new FolioPreviewRecord();
			record.folioId = descriptor.folio.getId();
			record.orientation = descriptor.orientation;
			record.width = descriptor.dimensions.width;
			record.height = descriptor.dimensions.height;
			record.cachedImageFile = file;
			// create always inserts a row, so one row per descriptor rests on cachePreview's
			// containsPreview check.
			getDao().create( record );
		}

		synchronized void removeRecord( FolioPreviewRecord record ) throws SQLException
		{
			getDao().delete( record );
		}

		private Dao<FolioPreviewRecord, Integer> getDao() throws SQLException
		{
			// If table or DAO creation throws, _dao stays null and the next call retries.
			if( _dao == null )
			{
				ConnectionSource connectionSource = _helper.getConnectionSource();
				TableUtils.createTableIfNotExists( connectionSource, FolioPreviewRecord.class );
				_dao = DaoManager.createDao( connectionSource, FolioPreviewRecord.class );
			}
			return _dao;
		}
	}
}
