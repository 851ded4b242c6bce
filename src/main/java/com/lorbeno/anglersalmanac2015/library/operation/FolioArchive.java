/*
 * An operation that archives a folio and can be stored in the FolioArchive table, where its row
 * refers to the folio by foreign id; postConstruct resumes a reloaded operation whose state is
 * paused. doWork saves the row and tells the download and media managers. It then resets the
 * folio's content and, for an unauthenticated content viewer, removes the folio from the library
 * and persists that change. triggerCompletion deletes the row unless the run ends in a
 * non-terminal failure. persist and unpersist share a lock and a one-way flag, so this instance
 * never writes its row again after deleting it.
 */
package com.lorbeno.anglersalmanac2015.library.operation;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lorbeno.anglersalmanac2015.auth.AuthenticationProvider;
import com.lorbeno.anglersalmanac2015.configuration.SettingsService;
import com.lorbeno.anglersalmanac2015.content.MediaPlaybackManager;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory;
import com.lorbeno.anglersalmanac2015.library.model.LibraryModel;
import com.lorbeno.anglersalmanac2015.library.operation.exceptions.OperationException;
import com.lorbeno.anglersalmanac2015.model.Folio;
import com.lorbeno.anglersalmanac2015.persistence.Persistable;
import com.lorbeno.anglersalmanac2015.persistence.PersistenceManager;
import com.lorbeno.anglersalmanac2015.utils.FileUtils;
import com.lorbeno.anglersalmanac2015.utils.concurrent.BackgroundExecutor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

@SuppressWarnings("serial")
@DatabaseTable
public class FolioArchive extends Operation<Void> implements Persistable
{

    @DatabaseField(columnName = "folioId", foreign = true)
    private Folio _folio;
    /**
     * Starts false, so an instance loaded from the database, whose foreign folio field may carry
     * only its id, refreshes the folio on first access; setFolio marks it as loaded.
     */
    private AtomicBoolean _haveLoadedFolio = new AtomicBoolean(false);

    private final Object _persistenceLock = new Object();
    private final AtomicBoolean _unpersisted = new AtomicBoolean(false);

    @Inject
    static PersistenceManager _persistenceManager;

    /**
     * Created on the first getDao call and then shared by every instance.
     */
    private static Dao<FolioArchive, String> _dao = null;

    public static Dao<FolioArchive, String> getDao() throws SQLException
    {
        if (_dao == null)
            _dao = _persistenceManager.createDao(FolioArchive.class);
        return _dao;
    }

    @Inject
    FileUtils _fileUtils;
    @Inject
    SettingsService _settingsService;
    @Inject
    AuthenticationProvider _authenticationProvider;
    @Inject
    LibraryModel _libraryModel;
    @Inject
    BackgroundExecutor _executor;
    @Inject
    DownloadManager _downloadManager;
    @Inject
    MediaPlaybackManager _mediaPlaybackManager;

    protected FolioArchive()
    {
        super(true);
    }

    @Override
    public void postConstruct()
    {
        super.postConstruct();
        if (getState().equals(OperationState.PAUSED)) resume();
    }

    public void setFolio(Folio folio)
    {
        this._folio = folio;
        _haveLoadedFolio.set(true);
        setOwner(folio);
    }

    public void persist() throws SQLException
    {
        synchronized (_persistenceLock)
        {
            // The flag is read under the lock, so no persist can follow unpersist's delete.
            if (!_unpersisted.get())
            {
                DpsLog.d(DpsLogCategory.DOWNLOAD, "now persisting FolioArchive w/id: %s and folio: %s", getId(), _getFolio());
                getDao().createOrUpdate(this);
            }
        }
    }

    public void unpersist() throws SQLException
    {
        // getAndSet lets only the first call delete the row; any later call does nothing.
        if (!_unpersisted.getAndSet(true))
        {
            synchronized (_persistenceLock)
            {
                getDao().delete(this);
            }
        }
    }


    protected Folio _getFolio()
    {
        synchronized (_haveLoadedFolio)
        {
            // getAndSet means only the first caller refreshes. On a SQL failure the error is
            // logged and the folio already held is returned, and no later call retries.
            if (!_haveLoadedFolio.getAndSet(true))
            {
                try
                {
                    Folio refreshed = Folio.getDao().queryForId(_folio.getLocalStorageId());
                    setFolio(refreshed);
                }
                catch (SQLException e)
                {
                    DpsLog.e(DpsLogCategory.DOWNLOAD, "Database exception when getting folio, folioId = %s", _folio.getLocalStorageId());
                }
            }
        }
        return _folio;
    }

    @Override
    protected void doWork() throws Throwable
    {
        persist();
        _downloadManager.informOfArchive(_folio);
        _mediaPlaybackManager.informOfArchive(_folio);

        // Reset related folio content for folio
        _folio.reset(_key);

        // In the content viewer without authentication, drop the folio from the library
        if (_settingsService.isAdobeContentViewer() &&
                !_authenticationProvider.isAuthenticated())
        {
            List<Folio> folios = new ArrayList<Folio>();
            folios.add(_folio);
            _libraryModel.removeFolios(_key,
                    folios);

            // Unpersist the folio and persist the updated library
            _folio.unpersist();
            _libraryModel.persist();
        }
    }

    @Override
    protected void triggerCompletion(boolean successful) throws OperationException
    {
        super.triggerCompletion(successful);

        // The row is removed on success, on any state other than FAILED, or on a terminal failure;
        // for example, a FAILED run that is not terminal keeps its row.
        if ((successful) || (getState() != OperationState.FAILED) || (isFailureTerminal()))
        {
            try
            {
                unpersist();
            }
            catch (SQLException e)
            {
                // A failed delete is only logged, so a database error does not stop the completion
                // that has already been triggered above.
                DpsLog.e(DpsLogCategory.DATABASE, e, "Failed to remove [%s] from the Database", this);
            }
        }
    }
}
