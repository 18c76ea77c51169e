package bubble.dragons;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * The player's Play Games progress: the highest level reported, kept in the default preferences
 * so it survives a restart, and sent to the leaderboard by Save, so levels played offline reach it
 * on the next connect.
 */
public class GameProgress {
	private static final String HIGHEST_LEVEL = "highest level";

	private SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(BubbleShooterOriginal._activity);
	}

	public void setLevel(int level) {
		if (level > preferences().getInt(HIGHEST_LEVEL, 0)) {
			preferences().edit().putInt(HIGHEST_LEVEL, level).commit();
		}
	}

	public void Save(GoogleApiClient client) {
		int level = preferences().getInt(HIGHEST_LEVEL, 0);
		if (level > 0 && client != null && client.isConnected()) {
			Games.Leaderboards.submitScore(client,
					BubbleShooterOriginal._activity.getString(R.string.leaderboard_levels), level);
		}
	}
}
