/*
 * Bridges game code to Google Play Games: static entry points forward to one stored instance,
 * which opens the achievements, leaderboards and quests screens, reports achievement steps, events
 * and level progress, and loads quests. The constructor must run before any static forwarder,
 * because it stores the instance they call. Screen-opening methods run on the activity's UI
 * thread; if the shared API client is connected they start the screen, otherwise they set a
 * request flag on the activity and start connecting. Quest-load results go back through a native
 * callback, and a separate helper reads and resets a stored coin count.
 */
package bubble.dragons;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Quests;
import com.ilyon.crosspromotion.CrossPromotion;

public class GooglePlayServices {
	/**
	 * Replaced with a fresh GameProgress each time the constructor runs; _submitLvl writes to it.
	 */
	public static GameProgress progress;
	
	public GooglePlayServices(){
		progress = new GameProgress();
		googlePlay = this;
	}
	
	/**
	 * Declared native, so its body is supplied by native code at runtime; it receives whether any
	 * quest was loaded.
	 */
	public static native void callBackLoadQuests(boolean isLoaded);
	
	public static void showAchievements(){		
		googlePlay._showAchievements();
	}
	
	public static void submitAchieveProgress(int tag, int percent){
		googlePlay._submitAchieveProgress(tag, percent);
	}
	
	public static void submitLvl(int lvl){
		googlePlay._submitLvl(lvl);
	}
	
	public static void showQuests(){
		googlePlay._showQuests();
	}
	
	public static void connect(){
		googlePlay._connect();
	}
	
	public static void submitEvent(int id, int value){
		googlePlay._submitEvent(id,value);
	}
	
	/**
	 * Answers false at once when there is no connected client; otherwise the answer arrives later
	 * on the result callback.
	 */
	static void checkQuests(){
		if (BubbleShooterOriginal._activity.mGoogleApiClient != null && BubbleShooterOriginal._activity.mGoogleApiClient.isConnected()){

	        // Sort order 0 with forceReload true, so results come from the service rather than a
	        // local cache.
	        PendingResult<Quests.LoadQuestsResult> pendingResult = Games.Quests.load(BubbleShooterOriginal._activity.mGoogleApiClient, new int[]{
                    2,
            }, 0, true);
	        pendingResult.setResultCallback(new ResultCallback<Quests.LoadQuestsResult>() {
                @Override
                public void onResult(Quests.LoadQuestsResult loadQuestsResult) {
                    // True when at least one quest matched the selector.
                    callBackLoadQuests(loadQuestsResult.getQuests().getCount() > 0);
					// Closing the buffer after reading its count releases it; the count must be
					// read first.
					loadQuestsResult.getQuests().close();
                }
            });
		}
		else{
			callBackLoadQuests(false);
		}
	}

	/**
	 * Read-and-clear: returns the stored count and resets it to 0, so a second call returns 0
	 * until something writes the key again.
	 */
	static int getPrizeCount() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(BubbleShooterOriginal._activity);
		int am = pref.getInt("coins", 0);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("coins", 0);
		// commit writes synchronously, so the reset is stored before the value is returned.
		editor.commit();
		return am;
	}

	/**
	 * Alias for submitLvl that calls the same instance method.
	 */
	public static void _submitLevel(int level) {
		googlePlay._submitLvl(level);
	}

	public static void _showLeaderBoard() {
		BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
			public void run() {
				CrossPromotion.nativeOpened();
				if(BubbleShooterOriginal._activity.mGoogleApiClient != null && BubbleShooterOriginal._activity.mGoogleApiClient.isConnected()){
					BubbleShooterOriginal._activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(BubbleShooterOriginal._activity.mGoogleApiClient), 100);
				}
				else{
					// Records the request on the activity before connecting, so the screen is not
					// opened here.
					BubbleShooterOriginal._activity.mShowLeaderBoard = true;
					if (BubbleShooterOriginal._activity.mGoogleApiClient != null)
						BubbleShooterOriginal._activity.mGoogleApiClient.connect();
				}
			}
		});
	}

	public void _showAchievements(){
		BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
			public void run() {
				CrossPromotion.nativeOpened();
				if(BubbleShooterOriginal._activity.mGoogleApiClient != null && BubbleShooterOriginal._activity.mGoogleApiClient.isConnected()){
					BubbleShooterOriginal._activity.startActivityForResult(Games.Achievements.getAchievementsIntent(BubbleShooterOriginal._activity.mGoogleApiClient), 100);
				}
				else{
					BubbleShooterOriginal._activity.mShowAchievements = true;
					if (BubbleShooterOriginal._activity.mGoogleApiClient != null)
						BubbleShooterOriginal._activity.mGoogleApiClient.connect();
				}
			}
		});
	}

	public void _showQuests(){
		BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
			public void run() {
				CrossPromotion.nativeOpened();
				if(BubbleShooterOriginal._activity.mGoogleApiClient != null && BubbleShooterOriginal._activity.mGoogleApiClient.isConnected()){
					// Uses request code 0, while the achievements and leaderboards screens use
					// 100.
					BubbleShooterOriginal._activity.startActivityForResult(Games.Quests.getQuestsIntent(BubbleShooterOriginal._activity.mGoogleApiClient, new int[]{3, 102, 5, 6, 2, 1}), 0);
				}
				else{
					BubbleShooterOriginal._activity.mShowQuests = true;
					if (BubbleShooterOriginal._activity.mGoogleApiClient != null)
						BubbleShooterOriginal._activity.mGoogleApiClient.connect();
				}
			}
		});
	}

	public void _connect(){
		BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
			public void run() {
				CrossPromotion.nativeOpened();
				// Unlike the other screen methods, there is no null check on the client here.
				BubbleShooterOriginal._activity.mGoogleApiClient.connect();
			}
		});
	}

	public void _submitAchieveProgress(final int tag, final int percent) {
		BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
			public void run() {
				if (BubbleShooterOriginal._activity.mGoogleApiClient.isConnected()) {
					// tag indexes the achievement_ids resource array, so a tag outside its range
					// throws on the UI thread.
					String id = BubbleShooterOriginal._activity.getResources().getStringArray(R.array.achievement_ids)[tag];
					Games.Achievements.setSteps(BubbleShooterOriginal._activity.mGoogleApiClient, id, percent);
				}
			}
		});
	}
	
	/**
	 * Runs on the caller's thread and saves even when the client is null or disconnected;
	 * GameProgress decides what that does.
	 */
	public void _submitLvl(final int lvl){
		progress.setLevel(lvl);
		progress.Save(BubbleShooterOriginal._activity.mGoogleApiClient);
	}

	public void _submitEvent(int id, int value){
		// Runs on the caller's thread, unlike _submitAchieveProgress; id indexes the event_ids
		// resource array.
		if (BubbleShooterOriginal._activity.mGoogleApiClient.isConnected()) {
			String eventId = BubbleShooterOriginal._activity.getResources().getStringArray(R.array.event_ids)[id];
			Games.Events.increment(BubbleShooterOriginal._activity.mGoogleApiClient, eventId, value);
		}
	}

	static private GooglePlayServices googlePlay;
}
