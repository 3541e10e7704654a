// Stand-in for the Play Games samples' BaseGameUtils: shows its messages in a dialog.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class BaseGameUtils {

	private BaseGameUtils() {
	}

	/**
	 * There is nothing to resolve here: shows the fallback message and answers false.
	 */
	public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
			ConnectionResult result, int requestCode, String fallbackErrorMessage) {
		showAlert(activity, fallbackErrorMessage);
		return false;
	}

	/** Shows the string resource errorDescription. */
	public static void showActivityResultError(Activity activity, int requestCode, int actResp,
			int errorDescription) {
		// actResp is ignored here, whereas the samples pick their message by it.
		showAlert(activity, activity.getString(errorDescription));
	}

	private static void showAlert(Activity activity, String message) {
		new AlertDialog.Builder(activity)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.create()
				.show();
	}
}
