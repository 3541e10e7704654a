// Stand-in for Google Analytics v3's MapBuilder: builds the parameters of a hit.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
	private final Map<String, String> params = new HashMap<>();

	private MapBuilder() {
	}

	/** A screen view hit; the screen name comes from the tracker's "&cd" field. */
	public static MapBuilder createAppView() {
		MapBuilder builder = new MapBuilder();
		builder.params.put("&t", "appview");
		return builder;
	}

	public Map<String, String> build() {
		return new HashMap<>(params);
	}
}
