/*
 * Stand-in for Google Play services (sign-in and Play Games are not rebuilt here): leaderboards keep the best
 * score submitted to each. The leaderboard screen is not rebuilt: its intent carries the
 * leaderboard's id and best score, and nothing answers it.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";
    public static final String EXTRA_BEST_SCORE = "bestScore";

    private static final Map<String, Long> BEST_SCORES = new HashMap<>();

    public void submitScore(String leaderboardId, long score) {
        BEST_SCORES.merge(leaderboardId, score, Math::max);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        Intent intent = new Intent("com.google.android.gms.games.VIEW_LEADERBOARD")
                .putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        Long best = BEST_SCORES.get(leaderboardId);
        if (best != null) {
            intent.putExtra(EXTRA_BEST_SCORE, best.longValue());
        }
        return new Task<>(intent, null);
    }
}
