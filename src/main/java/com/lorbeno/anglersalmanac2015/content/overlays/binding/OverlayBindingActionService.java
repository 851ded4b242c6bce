/*
 * Collects runnable tasks for one event type from an overlay's bindings and runs them. handleEvent
 * keeps the matching bindings and asks createTask for a task for each action. It then hands all
 * the tasks to OverlayActionTasks.ParallelActionTask, whose run() is called directly.
 */
package com.lorbeno.anglersalmanac2015.content.overlays.binding;

import android.content.Context;

import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory;
import com.lorbeno.anglersalmanac2015.foliomodel.OnEventOverlayBinding;
import com.lorbeno.anglersalmanac2015.foliomodel.OpenLinkAction;
import com.lorbeno.anglersalmanac2015.foliomodel.OverlayAction;
import com.lorbeno.anglersalmanac2015.foliomodel.OverlayBinding;
import com.lorbeno.anglersalmanac2015.model.Article;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs the actions an overlay binds to its events (e.g. a button's click opens a link).
 */
@Singleton
public class OverlayBindingActionService {

	/**
	 * Holds no fields, so the one injected instance can be shared by every caller.
	 */
	@Inject
	public OverlayBindingActionService() {
	}

	/**
	 * Runs the action of every binding for the event, one after the other.
	 */
	public void handleEvent(Context context, Article article, List<OverlayBinding> bindings, OnEventOverlayBinding.Type type) {
		List<Runnable> tasks = new ArrayList<Runnable>();
		for (OverlayBinding binding : bindings) {
			// Only OnEventOverlayBinding instances whose type equals the requested one are used;
			// bindings of any other class are skipped.
			if (binding instanceof OnEventOverlayBinding && ((OnEventOverlayBinding) binding).type == type) {
				Runnable task = createTask(context, article, ((OnEventOverlayBinding) binding).action);
				// Actions without a task are dropped, so an empty list can still reach the runner
				// when nothing matches.
				if (task != null) {
					tasks.add(task);
				}
			}
		}
		new OverlayActionTasks.ParallelActionTask(tasks).run();
	}

	private Runnable createTask(Context context, Article article, OverlayAction action) {
		if (action instanceof OpenLinkAction) {
			return new OverlayActionTasks.OpenLinkActionTask(context, article, (OpenLinkAction) action);
		}
		// Every action that is not an OpenLinkAction ends here, including a null action, since
		// instanceof is false for null; it is logged and null is returned.
		DpsLog.w(DpsLogCategory.OVERLAYS, "OverlayBindingActionService: no task for action %s", action);
		return null;
	}
}
