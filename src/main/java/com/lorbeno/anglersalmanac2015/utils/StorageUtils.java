package com.lorbeno.anglersalmanac2015.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lorbeno.anglersalmanac2015.signal.Signal;
import com.lorbeno.anglersalmanac2015.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The storage volumes of the app. Only the volume "internal" (the app's files folder) is known;
 * the storage changed signal is dispatched when the system reports media mounted or removed.
 */
@Singleton
public class StorageUtils {

	private static final String INTERNAL_VOLUME_ID = "internal";

	private final Context _context;
	private final SignalFactory.SignalImpl<Void> _storageChangedSignal;

	@Inject
	public StorageUtils(Context context, SignalFactory signalFactory) {
		_context = context;
		_storageChangedSignal = signalFactory.createSignal();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addDataScheme("file");
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				_storageChangedSignal.dispatch(null);
			}
		}, filter);
	}

	/** The location of the volume, or null for an unknown volume. */
	public StorageLocation getLocation(String volumeId) {
		return INTERNAL_VOLUME_ID.equals(volumeId) ? new StorageLocation(_context.getFilesDir()) : null;
	}

	public Signal<Void> getStorageChangedSignal() {
		return _storageChangedSignal;
	}
}
