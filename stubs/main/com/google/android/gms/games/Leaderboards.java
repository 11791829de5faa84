// Stand-in for the games service's leaderboards (a sign-in service, not rebuilt): it keeps the
// best score submitted to each leaderboard, in the app's own preferences, and makes the intent that
// shows one.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public final class Leaderboards {
	public static final String ACTION_VIEW_LEADERBOARD = "com.google.android.gms.games.VIEW_LEADERBOARD";
	public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";
	public static final String EXTRA_SCORE = "score";

	private static SharedPreferences best(Context context) {
		return context.getSharedPreferences("leaderboards", Context.MODE_PRIVATE);
	}

	public static void submitScore(Context context, String leaderboardId, long score) {
		if (score > best(context).getLong(leaderboardId, Long.MIN_VALUE)) {
			best(context).edit().putLong(leaderboardId, score).commit();
		}
	}

	public static Intent getLeaderboardIntent(Context context, String leaderboardId) {
		Intent intent = new Intent(ACTION_VIEW_LEADERBOARD);
		intent.setPackage("com.google.android.gms");
		intent.putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
		if (best(context).contains(leaderboardId)) {
			intent.putExtra(EXTRA_SCORE, best(context).getLong(leaderboardId, 0));
		}
		return intent;
	}
}
