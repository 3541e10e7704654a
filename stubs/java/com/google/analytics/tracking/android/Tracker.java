// Stand-in for Google Analytics v3's Tracker: hits go to the log, not to a server.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the fields given to set() and puts them in every hit it sends.
 * Sending a hit writes it to the log (tag "GAV3").
 */
public class Tracker {
	private static final String TAG = "GAV3";

	private final Map<String, String> fields = new HashMap<>();
	private Map<String, String> lastHit = null;

	Tracker() {
	}

	/** Sets a field (e.g. "&cd", the screen name) for all hits sent after. */
	public synchronized void set(String key, String value) {
		fields.put(key, value);
	}

	/** Sends a hit: the fields set, overridden by the hit's own parameters. */
	public synchronized void send(Map<String, String> params) {
		Map<String, String> hit = new LinkedHashMap<>(fields);
		hit.putAll(params);
		lastHit = Collections.unmodifiableMap(hit);
		Log.i(TAG, "hit " + hit);
	}

	/** The last hit sent, or null if none was. */
	public synchronized Map<String, String> getLastHit() {
		return lastHit;
	}
}
