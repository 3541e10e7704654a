// Stand-in for Google Analytics v3's ExceptionReporter: reports uncaught exceptions through a Tracker.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * An uncaught-exception handler: describes the exception with its parser, sends that
 * through the tracker as a fatal exception hit, then hands the exception on to the
 * handler it wraps.
 */
public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
	private final Tracker tracker;
	private final Thread.UncaughtExceptionHandler originalHandler;
	private ExceptionParser exceptionParser;

	/** The service manager is not needed: the tracker logs each hit as it is sent. */
	public ExceptionReporter(Tracker tracker, GAServiceManager serviceManager,
			Thread.UncaughtExceptionHandler originalHandler, Context context) {
		this.tracker = tracker;
		this.originalHandler = originalHandler;
		this.exceptionParser = new StandardExceptionParser(context, null);
	}

	/** The handler that this one hands each exception on to. */
	public Thread.UncaughtExceptionHandler getDefaultHandler() {
		return originalHandler;
	}

	public void setExceptionParser(ExceptionParser exceptionParser) {
		this.exceptionParser = exceptionParser;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable t) {
		try {
			String threadName = thread != null ? thread.getName() : null;
			Map<String, String> hit = new HashMap<>();
			hit.put("&t", "exception");
			hit.put("&exd", exceptionParser.getDescription(threadName, t));
			hit.put("&exf", "1");
			tracker.send(hit);
		} finally {
			if (originalHandler != null) {
				originalHandler.uncaughtException(thread, t);
			}
		}
	}
}
