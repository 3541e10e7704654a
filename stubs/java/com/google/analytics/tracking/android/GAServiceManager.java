// Stand-in for Google Analytics v3's GAServiceManager: hits are logged at once, nothing waits to be dispatched.
package com.google.analytics.tracking.android;

public class GAServiceManager {
	private static final GAServiceManager instance = new GAServiceManager();

	private GAServiceManager() {
	}

	public static GAServiceManager getInstance() {
		return instance;
	}
}
