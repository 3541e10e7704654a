// Stand-in for Google Play Games' Games: its api, scope and leaderboards, kept on the device.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Games {
	public static final String API = "Games.API";
	public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";

	/**
	 * Best (lowest) score for each leaderboard id. Static, so the scores outlive a client;
	 * tests may clear it.
	 */
	public static final Map<String, Long> BEST_SCORES = new ConcurrentHashMap<>();

	private Games() {
	}

	public static final class Leaderboards {
		private static final String ACTION_VIEW_LEADERBOARDS = "com.google.android.gms.games.VIEW_LEADERBOARDS";

		private Leaderboards() {
		}

		/** An Intent for the leaderboards screen; it carries each leaderboard id's best score as a long extra. */
		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			checkConnected(client);
			Intent intent = new Intent(ACTION_VIEW_LEADERBOARDS);
			for (Map.Entry<String, Long> entry : BEST_SCORES.entrySet()) {
				intent.putExtra(entry.getKey(), entry.getValue().longValue());
			}
			return intent;
		}

		/** Keeps the score if it beats (is lower than) the best one on that leaderboard. */
		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			checkConnected(client);
			BEST_SCORES.merge(leaderboardId, score, Math::min);
		}

		private static void checkConnected(GoogleApiClient client) {
			if (!client.isConnected()) {
				throw new IllegalStateException("GoogleApiClient is not connected");
			}
		}
	}
}
