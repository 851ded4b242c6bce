package com.lorbeno.anglersalmanac2015.library.operation;

import com.lorbeno.anglersalmanac2015.model.Folio;

/**
 * Declares how callers hand a download for monitoring, clear the queue except its top entry, and
 * report an archived folio.
 */
public interface DownloadManager
{
    void monitor(BaseFolioDownload<?> operation);

    void clearDownloadQueueExceptTop();

    void informOfArchive(Folio folio);
}
