package com.lorbeno.anglersalmanac2015.utils;

/** Helpers for URI strings. */
public final class UriUtils {

	private UriUtils() {
	}

	/** Joins two parts of a path with exactly one '/' between them; a null or empty part is left out. */
	public static String combinePathParts(String first, String second) {
		if (first == null || first.isEmpty()) {
			return second;
		}
		if (second == null || second.isEmpty()) {
			return first;
		}
		String head = first.endsWith("/") ? first.substring(0, first.length() - 1) : first;
		String tail = second.startsWith("/") ? second.substring(1) : second;
		return head + "/" + tail;
	}
}
