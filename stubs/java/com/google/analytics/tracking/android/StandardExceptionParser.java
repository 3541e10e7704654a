// Stand-in for Google Analytics v3's StandardExceptionParser: a plain description of an exception.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser implements ExceptionParser {

	/** The context and extra package names are not needed for the plain description. */
	public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
	}

	/** The exception's class and message, and the thread name, e.g. "IllegalStateException (boom) {main}". */
	@Override
	public String getDescription(String threadName, Throwable t) {
		String description = t.getClass().getSimpleName();
		if (t.getMessage() != null) {
			description += " (" + t.getMessage() + ")";
		}
		return description + " {" + threadName + "}";
	}
}
