package com.lorbeno.anglersalmanac2015.content.overlays;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.lorbeno.anglersalmanac2015.MainApplication;
import com.lorbeno.anglersalmanac2015.R;

import javax.inject.Inject;

/**
 * Keeps the app in the foreground, with a notification naming the audio, while an audio overlay
 * plays (MediaPlaybackManager starts it on play and stops it on pause or stop).
 */
public class BackgroundAudioService extends Service {

	public static final String EXTRA_TITLE = "title";
	static final String CHANNEL_ID = "audio";
	static final int NOTIFICATION_ID = 1;

	@Inject OverlayFactory _overlayFactory;

	@Override
	public void onCreate() {
		super.onCreate();
		MainApplication.getApplication().getApplicationGraph().inject(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String title = intent != null ? intent.getStringExtra(EXTRA_TITLE) : null;
		RemoteViews views = _overlayFactory.getViewForAudioNotification();
		views.setTextViewText(R.id.audio_notification_title, title);
		Notification notification = _overlayFactory.getBuilderForAudioNotification(this)
				.setSmallIcon(android.R.drawable.ic_media_play)
				.setContentTitle(title)
				.setContent(views)
				.setOngoing(true)
				.getNotification();
		if (Build.VERSION.SDK_INT >= 26) {
			// NotificationCompat r7 knows no channels: the channel goes on through the platform's builder.
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.audio_channel_name), NotificationManager.IMPORTANCE_LOW));
			notification = Notification.Builder.recoverBuilder(this, notification).setChannelId(CHANNEL_ID).build();
		}
		startForeground(NOTIFICATION_ID, notification);
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		stopForeground(true);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
