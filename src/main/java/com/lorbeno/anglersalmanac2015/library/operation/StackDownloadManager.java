package com.lorbeno.anglersalmanac2015.library.operation;

import com.lorbeno.anglersalmanac2015.MainApplication;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory;
import com.lorbeno.anglersalmanac2015.library.model.LibraryModel;
import com.lorbeno.anglersalmanac2015.model.Folio;
import com.lorbeno.anglersalmanac2015.signal.Signal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the monitored folio downloads as a stack: the most recently monitored download is on top.
 * A download leaves the stack when its work is done.
 */
public class StackDownloadManager implements DownloadManager {

	private final MainApplication _app;
	/**
	 * Each download with the folio it owned when monitored (a FolioArchive takes that ownership
	 * over before it informs this manager). Top of the stack last.
	 */
	private final LinkedHashMap<BaseFolioDownload<?>, Folio> _stack = new LinkedHashMap<BaseFolioDownload<?>, Folio>();

	public StackDownloadManager(MainApplication app) {
		_app = app;
	}

	/**
	 * Puts the download on top of the stack (moving it there when it is already monitored).
	 */
	@Override
	public void monitor(BaseFolioDownload<?> operation) {
		Folio owned = null;
		for(Folio folio : _app.getApplicationGraph().get(LibraryModel.class).getFolios().values()) {
			if(folio.getCurrentStateChangingOperation() == operation) owned = folio;
		}
		synchronized (_stack) {
			boolean known = _stack.containsKey(operation);
			_stack.remove(operation);
			_stack.put(operation, owned);
			if(known) return;
		}
		watch(operation);
	}

	private <P> void watch(final BaseFolioDownload<P> operation) {
		operation.getWorkDoneSignal().addOnce(new Signal.Handler<Operation<P>>() {
			@Override
			public void onDispatch(Operation<P> done) {
				synchronized (_stack) {
					_stack.remove(operation);
				}
			}
		});
	}

	/**
	 * Cancels every monitored download but the top one.
	 */
	@Override
	public void clearDownloadQueueExceptTop() {
		List<BaseFolioDownload<?>> cancelled;
		synchronized (_stack) {
			if(_stack.size() < 2) return;
			cancelled = new ArrayList<BaseFolioDownload<?>>(_stack.keySet());
			cancelled.remove(cancelled.size() - 1);
			_stack.keySet().removeAll(cancelled);
		}
		// Cancelled outside the lock, since a cancel may dispatch the work-done signal at once.
		for(BaseFolioDownload<?> operation : cancelled) {
			operation.cancel();
		}
	}

	/**
	 * Cancels and forgets the downloads of the folio.
	 */
	@Override
	public void informOfArchive(Folio folio) {
		List<BaseFolioDownload<?>> cancelled = new ArrayList<BaseFolioDownload<?>>();
		synchronized (_stack) {
			for(Iterator<Map.Entry<BaseFolioDownload<?>, Folio>> it = _stack.entrySet().iterator(); it.hasNext(); ) {
				Map.Entry<BaseFolioDownload<?>, Folio> entry = it.next();
				if(entry.getValue() == folio) {
					it.remove();
					cancelled.add(entry.getKey());
				}
			}
		}
		for(BaseFolioDownload<?> operation : cancelled) {
			DpsLog.d(DpsLogCategory.DOWNLOAD, "cancelling download of archived folio %s", folio.getId());
			operation.cancel();
		}
	}
}
