// Stand-in for the games service's leaderboards (a sign-in service, not rebuilt): it keeps the
// best score submitted to each leaderboard while the app runs, and makes the intent that shows one.
package com.google.android.gms.games;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class Leaderboards {
	public static final String ACTION_VIEW_LEADERBOARD = "com.google.android.gms.games.VIEW_LEADERBOARD";
	public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";
	public static final String EXTRA_SCORE = "score";

	private static final Map<String, Long> best = new HashMap<String, Long>();

	public static synchronized void submitScore(String leaderboardId, long score) {
		Long old = best.get(leaderboardId);
		if (old == null || score > old) {
			best.put(leaderboardId, score);
		}
	}

	public static synchronized Intent getLeaderboardIntent(String leaderboardId) {
		Intent intent = new Intent(ACTION_VIEW_LEADERBOARD);
		intent.setPackage("com.google.android.gms");
		intent.putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
		Long score = best.get(leaderboardId);
		if (score != null) {
			intent.putExtra(EXTRA_SCORE, score.longValue());
		}
		return intent;
	}
}
