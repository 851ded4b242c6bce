package com.lorbeno.anglersalmanac2015.library.operation;

import com.j256.ormlite.field.DatabaseField;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory;
import com.lorbeno.anglersalmanac2015.library.operation.exceptions.OperationException;
import com.lorbeno.anglersalmanac2015.persistence.PostConstruct;
import com.lorbeno.anglersalmanac2015.signal.Signal;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;
import com.lorbeno.anglersalmanac2015.utils.ModificationKey;
import com.lorbeno.anglersalmanac2015.utils.concurrent.BackgroundExecutor;

import java.util.UUID;
import java.util.concurrent.Executor;

import javax.inject.Inject;

/**
 * A unit of background work. start runs doWork once on an executor; the work-done signal is
 * dispatched once per run, after success, failure or cancellation. While an operation owns an
 * object (setOwner), that object accepts the operation's _key for its changes.
 *
 * @param <P> the kind of progress the operation reports
 */
public abstract class Operation<P> implements PostConstruct {

	/**
	 * Thrown by start on an operation that was already started.
	 */
	@SuppressWarnings("serial")
	public static class DoubleStartException extends Exception {
		public DoubleStartException(String message) {
			super(message);
		}
	}

	/**
	 * An object that operations can own (model objects, the library model): while an operation
	 * owns it, it accepts the operation's key.
	 */
	public abstract static class Ownable {

		private volatile Operation<?> _owner;
		private volatile ModificationKey _ownerKey;

		synchronized void acquire(Operation<?> operation, ModificationKey key) {
			_owner = operation;
			_ownerKey = key;
		}

		/** Ends the ownership of operation, if it still owns the object. */
		synchronized void release(Operation<?> operation) {
			if (_owner == operation) {
				_owner = null;
				_ownerKey = null;
			}
		}

		/** The operation that owns the object now, or null. */
		protected Operation<?> getOwner() {
			return _owner;
		}

		/** True when changes made with key are allowed. */
		public boolean accepts(ModificationKey key) {
			return key != null && key == _ownerKey;
		}
	}

	@DatabaseField(id = true, columnName = "id")
	private String _id = UUID.randomUUID().toString();

	@DatabaseField(columnName = "state")
	private volatile OperationState _state = OperationState.CREATED;

	/**
	 * The key of this operation, accepted by the object it owns.
	 */
	protected final ModificationKey _key = new ModificationKey();

	@Inject
	BackgroundExecutor _backgroundExecutor;

	private final boolean _failureIsTerminal;
	private final SignalFactory.SignalImpl<Operation<P>> _workDoneSignal = new SignalFactory().createSignal();
	private volatile Object _owner;
	private volatile Throwable _throwable;
	private volatile boolean _cancelled;
	private boolean _started;
	private boolean _completed;
	private boolean _postConstructed;
	private Executor _executor;

	/**
	 * @param failureIsTerminal false when a failed run can be resumed later
	 */
	protected Operation(boolean failureIsTerminal) {
		_failureIsTerminal = failureIsTerminal;
	}

	/**
	 * The work itself, run on the executor given to start. A throw fails the operation.
	 */
	protected abstract void doWork() throws Throwable;

	public String getId() {
		return _id;
	}

	public OperationState getState() {
		return _state;
	}

	/**
	 * The failure of a failed operation, else null (also after a cancel).
	 */
	public Throwable getThrowable() {
		return _throwable;
	}

	public boolean isFailureTerminal() {
		return _failureIsTerminal;
	}

	public Signal<Operation<P>> getWorkDoneSignal() {
		return _workDoneSignal;
	}

	/**
	 * Takes ownership of owner (a model object or the library model) until completion.
	 */
	public void setOwner(Object owner) {
		Object previous = _owner;
		if (previous instanceof Ownable && previous != owner) {
			((Ownable) previous).release(this);
		}
		_owner = owner;
		if (owner instanceof Ownable) {
			((Ownable) owner).acquire(this, _key);
		}
	}

	public void start(Executor executor) throws DoubleStartException {
		synchronized (this) {
			if (_started) {
				throw new DoubleStartException("Operation " + _id + " was already started");
			}
			_started = true;
			_executor = executor;
			if (_cancelled) {
				return;
			}
			_state = OperationState.RUNNING;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				runWork();
			}
		});
	}

	/**
	 * Runs a paused operation (or one whose failure is not terminal) again, on the executor it ran
	 * on before, else on the background executor.
	 */
	public void resume() {
		Executor executor;
		synchronized (this) {
			boolean resumable = (_state == OperationState.PAUSED)
					|| (_state == OperationState.FAILED && !_failureIsTerminal);
			if (!resumable || _cancelled) {
				return;
			}
			_started = false;
			_completed = false;
			_throwable = null;
			executor = (_executor != null) ? _executor : _backgroundExecutor;
		}
		try {
			start(executor);
		}
		catch (DoubleStartException e) {
			DpsLog.w(DpsLogCategory.DOWNLOAD, e, "Operation %s resumed twice", _id);
		}
	}

	/**
	 * Asks the operation to stop. One that has not run yet completes as cancelled at once; a
	 * running one completes as cancelled when its doWork returns (long work checks isCancelled).
	 */
	public void cancel() {
		boolean completeNow;
		synchronized (this) {
			if (_cancelled || _completed) {
				return;
			}
			_cancelled = true;
			completeNow = _state != OperationState.RUNNING;
		}
		if (completeNow) {
			complete(false);
		}
	}

	public boolean isCancelled() {
		return _cancelled;
	}

	private void runWork() {
		boolean successful = false;
		try {
			if (!_cancelled) {
				doWork();
				successful = true;
			}
		}
		catch (Throwable t) {
			_throwable = t;
			DpsLog.w(DpsLogCategory.FOLIO_PROCESSING, t, "Operation %s (%s) failed", _id, getClass().getSimpleName());
		}
		complete(successful);
	}

	private void complete(boolean successful) {
		try {
			triggerCompletion(successful);
		}
		catch (OperationException e) {
			DpsLog.e(DpsLogCategory.FOLIO_PROCESSING, e);
		}
	}

	/**
	 * Sets the final state, ends the ownership and dispatches the work-done signal. Subclasses
	 * call super first.
	 */
	protected void triggerCompletion(boolean successful) throws OperationException {
		synchronized (this) {
			if (_completed) {
				throw new OperationException("Operation " + _id + " completed twice");
			}
			_completed = true;
			if (_cancelled) {
				_state = OperationState.CANCELLED;
				_throwable = null;
			}
			else {
				_state = successful ? OperationState.COMPLETED : OperationState.FAILED;
			}
		}
		if (_owner instanceof Ownable) {
			((Ownable) _owner).release(this);
		}
		_workDoneSignal.dispatch(this);
	}

	@Override
	public void postConstruct() {
		_postConstructed = true;
	}

	@Override
	public boolean shouldPostConstruct() {
		return !_postConstructed;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + _id + ", " + _state + "]";
	}
}
