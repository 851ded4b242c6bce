package com.lorbeno.anglersalmanac2015.library.operation;

import com.lorbeno.anglersalmanac2015.MainApplication;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory;
import com.lorbeno.anglersalmanac2015.model.Folio;
import com.lorbeno.anglersalmanac2015.signal.Signal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the monitored folio downloads as a stack: the most recently monitored download is on top.
 * A download leaves the stack when its work is done.
 */
public class StackDownloadManager implements DownloadManager {

	/** Top of the stack first. */
	private final LinkedList<BaseFolioDownload<?>> _stack = new LinkedList<BaseFolioDownload<?>>();

	/**
	 * The application is what ApplicationModule hands in; the stack itself needs nothing from it.
	 */
	public StackDownloadManager(MainApplication app) {
	}

	/**
	 * Puts the download on top of the stack (moving it there when it is already monitored).
	 */
	@Override
	public void monitor(BaseFolioDownload<?> operation) {
		synchronized (_stack) {
			boolean known = _stack.remove(operation);
			_stack.addFirst(operation);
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
			cancelled = new ArrayList<BaseFolioDownload<?>>(_stack.subList(1, _stack.size()));
			_stack.subList(1, _stack.size()).clear();
		}
		// Cancelled outside the lock, since a cancel may dispatch the work-done signal at once.
		for(BaseFolioDownload<?> operation : cancelled) {
			operation.cancel();
		}
	}

	/**
	 * Cancels and forgets the downloads of the folio (those that own it now).
	 */
	@Override
	public void informOfArchive(Folio folio) {
		List<BaseFolioDownload<?>> cancelled = new ArrayList<BaseFolioDownload<?>>();
		synchronized (_stack) {
			for(Iterator<BaseFolioDownload<?>> it = _stack.iterator(); it.hasNext(); ) {
				BaseFolioDownload<?> operation = it.next();
				if(folio.getCurrentStateChangingOperation() == operation) {
					it.remove();
					cancelled.add(operation);
				}
			}
		}
		for(BaseFolioDownload<?> operation : cancelled) {
			DpsLog.d(DpsLogCategory.DOWNLOAD, "cancelling download of archived folio %s", folio.getId());
			operation.cancel();
		}
	}
}
