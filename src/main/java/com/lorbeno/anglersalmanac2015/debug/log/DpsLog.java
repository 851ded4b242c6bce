package com.lorbeno.anglersalmanac2015.debug.log;

import android.util.Log;
import android.widget.Toast;

import com.lorbeno.anglersalmanac2015.MainApplication;
import com.lorbeno.anglersalmanac2015.utils.concurrent.ThreadUtils;

import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * The app's log. Each call writes one line through android.util.Log under its category's tag; the
 * message is String.format(format, args), or the format itself when there are no args.
 */
public final class DpsLog {

	private DpsLog() {
	}

	public static void v(DpsLogCategory category, String format, Object... args) {
		Log.v(category.getTag(), format(format, args));
	}

	public static void d(DpsLogCategory category, String format, Object... args) {
		Log.d(category.getTag(), format(format, args));
	}

	public static void i(DpsLogCategory category, String format, Object... args) {
		Log.i(category.getTag(), format(format, args));
	}

	public static void w(DpsLogCategory category, String format, Object... args) {
		Log.w(category.getTag(), format(format, args));
	}

	public static void w(DpsLogCategory category, Throwable t, String format, Object... args) {
		Log.w(category.getTag(), format(format, args), t);
	}

	public static void e(DpsLogCategory category, String format, Object... args) {
		Log.e(category.getTag(), format(format, args));
	}

	public static void e(DpsLogCategory category, Throwable t) {
		Log.e(category.getTag(), String.valueOf(t), t);
	}

	public static void e(DpsLogCategory category, Throwable t, String format, Object... args) {
		Log.e(category.getTag(), format(format, args), t);
	}

	/** Logs the message and shows it in a Toast, on the main thread. */
	public static void toast(DpsLogCategory category, final String message) {
		Log.i(category.getTag(), "toast: " + message);
		MainApplication.getApplication().getApplicationGraph().get(ThreadUtils.class).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MainApplication.getAppContext(), message, Toast.LENGTH_LONG).show();
			}
		});
	}

	/** A format that does not match its args is logged as is, followed by the args. */
	private static String format(String format, Object... args) {
		if (args.length == 0) {
			return format;
		}
		try {
			return String.format(Locale.US, format, args);
		} catch (IllegalFormatException e) {
			return format + " " + Arrays.toString(args);
		}
	}
}
