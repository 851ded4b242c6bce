package com.lorbeno.anglersalmanac2015.content.overlays.binding;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lorbeno.anglersalmanac2015.MainApplication;
import com.lorbeno.anglersalmanac2015.R;
import com.lorbeno.anglersalmanac2015.WebViewActivity;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory;
import com.lorbeno.anglersalmanac2015.foliomodel.OpenLinkAction;
import com.lorbeno.anglersalmanac2015.folioview.controller.NavigationController;
import com.lorbeno.anglersalmanac2015.model.Article;

import java.util.List;

import javax.inject.Inject;

/**
 * The tasks that run overlay actions.
 */
public class OverlayActionTasks {

	/** The scheme of a link to an article of the same folio: {@code navto://<articleId>[#anchor]}. */
	private static final String NAVTO_SCHEME = "navto";

	/**
	 * Opens a link: an article of the folio ({@code navto://<articleId>[#anchor]}), an http(s) link
	 * in WebViewActivity when the action asks to open it in the application, anything else with an
	 * ACTION_VIEW Intent (the browser). Asks first when the action requests a navigation
	 * confirmation.
	 */
	public static class OpenLinkActionTask implements Runnable {

		@Inject NavigationController _navigationController;

		private final Context _context;
		private final Article _article;
		private final OpenLinkAction _action;

		public OpenLinkActionTask(Context context, Article article, OpenLinkAction action) {
			MainApplication.getApplication().getApplicationGraph().inject(this);
			_context = context;
			_article = article;
			_action = action;
		}

		@Override
		public void run() {
			// The dialog needs an activity; with none on screen there is no one to ask.
			Activity activity = _context instanceof Activity ? (Activity) _context : MainApplication.getCurrentActivity();
			if (_action.requestNavigationConfirmation && activity != null) {
				new AlertDialog.Builder(activity)
						.setMessage(activity.getString(R.string.overlay_link_confirm, _action.uri))
						.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								openLink();
							}
						})
						.setNegativeButton(android.R.string.cancel, null)
						.show();
			} else {
				openLink();
			}
		}

		void openLink() {
			Uri uri = _action.uri;
			String scheme = uri.getScheme();
			if (NAVTO_SCHEME.equals(scheme)) {
				goToArticle(uri.getHost(), uri.getFragment());
			} else {
				boolean web = "http".equals(scheme) || "https".equals(scheme);
				Intent intent = (web && _action.openInApplication)
						? new Intent(_context, WebViewActivity.class).setData(uri)
						: new Intent(Intent.ACTION_VIEW, uri);
				if (!(_context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				try {
					_context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					DpsLog.w(DpsLogCategory.OVERLAYS, e, "OpenLinkActionTask: nothing opens %s", uri);
				}
			}
		}

		private void goToArticle(String articleId, String anchor) {
			List<Article> articles = _article.getFolio().getArticles();
			for (Article article : articles) {
				if (article.getId().equals(articleId)) {
					if (anchor != null) {
						article.setNamedAnchor(anchor);
					}
					_navigationController.goToArticle(articleId);
					return;
				}
			}
			DpsLog.w(DpsLogCategory.OVERLAYS, "OpenLinkActionTask: no article %s in this folio (%s)", articleId, _action.uri);
		}
	}

	/**
	 * Runs several tasks for one event, one after the other on the calling thread.
	 */
	public static class ParallelActionTask implements Runnable {

		private final List<Runnable> _tasks;

		public ParallelActionTask(List<Runnable> tasks) {
			_tasks = tasks;
		}

		@Override
		public void run() {
			for (Runnable task : _tasks) {
				task.run();
			}
		}
	}
}
