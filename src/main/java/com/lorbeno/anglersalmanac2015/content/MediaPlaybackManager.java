package com.lorbeno.anglersalmanac2015.content;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;

import com.lorbeno.anglersalmanac2015.content.overlays.BackgroundAudioService;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLog;
import com.lorbeno.anglersalmanac2015.debug.log.DpsLogCategory;
import com.lorbeno.anglersalmanac2015.foliomodel.AudioOverlay;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.model.Folio;
import com.lorbeno.anglersalmanac2015.signal.Signal;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;
import com.lorbeno.anglersalmanac2015.utils.MediaUtils;
import com.lorbeno.anglersalmanac2015.utils.concurrent.ThreadUtils;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Plays the audio of audio overlays, one at a time, with a MediaPlayer. While it plays,
 * BackgroundAudioService keeps the app in the foreground with a notification, so the audio goes
 * on when the reader leaves the article.
 */
@Singleton
public class MediaPlaybackManager {

	private final Context _context;
	private final MediaUtils _mediaUtils;
	private final ThreadUtils _threadUtils;
	private final SignalFactory.SignalImpl<MediaPlaybackManager> _stateChangedSignal;

	private MediaPlayer _player;
	private Article _article;
	private AudioOverlay _overlay;
	private boolean _playing;

	@Inject
	public MediaPlaybackManager(Context context, MediaUtils mediaUtils, ThreadUtils threadUtils, SignalFactory signalFactory) {
		_context = context;
		_mediaUtils = mediaUtils;
		_threadUtils = threadUtils;
		_stateChangedSignal = signalFactory.createSignal();
	}

	/** Dispatched when playback starts, pauses or stops. */
	public Signal<MediaPlaybackManager> getStateChangedSignal() {
		return _stateChangedSignal;
	}

	public boolean isPlaying(Article article, AudioOverlay overlay) {
		return _playing && isCurrent(article, overlay);
	}

	/**
	 * Plays the overlay's audio, from where it was paused when it is the current one, else from
	 * the start (stopping what played before).
	 */
	public void play(Article article, AudioOverlay overlay, String title) {
		if (!isCurrent(article, overlay)) {
			stop();
			MediaPlayer player = new MediaPlayer();
			try {
				_mediaUtils.setDataSource(player, _context, overlay.uri);
				player.prepare();
			} catch (IOException | RuntimeException e) {
				DpsLog.e(DpsLogCategory.OVERLAYS, e, "MediaPlaybackManager cannot play %s", overlay.uri);
				player.release();
				return;
			}
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stop();
				}
			});
			_player = player;
			_article = article;
			_overlay = overlay;
		}
		_player.start();
		_playing = true;
		Intent intent = new Intent(_context, BackgroundAudioService.class).putExtra(BackgroundAudioService.EXTRA_TITLE, title);
		if (Build.VERSION.SDK_INT >= 26) {
			_context.startForegroundService(intent);
		} else {
			_context.startService(intent);
		}
		_stateChangedSignal.dispatch(this);
	}

	public void pause() {
		if (_playing) {
			_player.pause();
			_playing = false;
			_context.stopService(new Intent(_context, BackgroundAudioService.class));
			_stateChangedSignal.dispatch(this);
		}
	}

	/** Stops and forgets the current audio. */
	public void stop() {
		if (_player != null) {
			_player.release();
			_player = null;
			_article = null;
			_overlay = null;
			_playing = false;
			_context.stopService(new Intent(_context, BackgroundAudioService.class));
			_stateChangedSignal.dispatch(this);
		}
	}

	/** The folio is being archived (on the operation's thread): its media stops, on the UI thread. */
	public void informOfArchive(final Folio folio) {
		_threadUtils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (_article != null && _article.getFolio().getId().equals(folio.getId())) {
					stop();
				}
			}
		});
	}

	private boolean isCurrent(Article article, AudioOverlay overlay) {
		return _overlay != null && _overlay.id.equals(overlay.id) && _article.getId().equals(article.getId())
				&& _article.getFolio().getId().equals(article.getFolio().getId());
	}
}
