/*
 * Robolectric tests for the Play Games glue. Static GooglePlayServices calls act through the game
 * activity's GoogleApiClient. Each test reads back what was sent with Game.logs by channel, and
 * the screens started with Game.nextStarted. Connection state is driven by launching, stopping and
 * restarting the activity, or by calling disconnect on the client. Engine.settle lets looper and
 * background work finish before checks.
 */
package bubble.dragons;

import static org.junit.Assert.*;

import android.app.PendingIntent;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import engine.Engine;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
    /**
     * Screen intents use this prefix plus the screen name as their action, for example G +
     * "QUESTS".
     */
    static final String G = "com.google.android.gms.games.VIEW_";

    @After
    public void tearDown() {
        // Only the quest test sets this; clearing it keeps its quest file out of later launches.
        System.clearProperty("games.quests");
    }

    static List<String> scores() {
        return Game.logs("Leaderboards");
    }

    static String last(List<String> l) {
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    static String next() {
        Intent i = Game.nextStarted();
        return i == null ? null : i.getAction();
    }

    @Test
    public void connectsOnStartAndEveryConnectSendsHighestLevel() {
        ActivityController<BubbleShooterOriginal> game = Game.launch();
        // Launching alone connects but submits nothing, since no level is stored yet; the two
        // calls below give exactly two entries.
        assertEquals(Arrays.asList("connect", "connected"), Game.logs("GoogleApiClient"));
        // The lower 5 still submits 12: each call sends the highest level seen so far.
        GooglePlayServices.submitLvl(12);
        GooglePlayServices.submitLvl(5);
        assertEquals(Arrays.asList("submitScore YOUR_LEADERBOARD_ID_LEVELS 12", "submitScore YOUR_LEADERBOARD_ID_LEVELS 12"), scores());
        // Stopping disconnects, so the 20 below is kept but not sent; the count stays at 2.
        game.pause().stop();
        assertEquals("disconnect", last(Game.logs("GoogleApiClient")));
        GooglePlayServices._submitLevel(20);
        assertEquals(2, scores().size());
        game.destroy();
        // The new launch connects and submits the stored highest, 20, as the third entry; the
        // manual reconnect below sends it again, making 4.
        game = Game.launch();
        assertEquals("submitScore YOUR_LEADERBOARD_ID_LEVELS 20", last(scores()));
        BubbleShooterOriginal._activity.mGoogleApiClient.disconnect();
        GooglePlayServices.connect();
        Engine.settle();
        assertEquals("connected", last(Game.logs("GoogleApiClient")));
        assertEquals(4, scores().size());
    }

    @Test
    public void screensOpenWhenConnectedElseAfterConnectingAndRestartClearsRequests() {
        ActivityController<BubbleShooterOriginal> game = Game.launch();
        BubbleShooterOriginal a = BubbleShooterOriginal._activity;
        String[] screens = {"ACHIEVEMENTS", "QUESTS", "LEADERBOARDS"};
        // asks[i % 3] pairs with screens[i % 3]; for i = 4 that is showQuests and G + "QUESTS".
        Runnable[] asks = {GooglePlayServices::showAchievements, GooglePlayServices::showQuests, GooglePlayServices::_showLeaderBoard};
        for (int i = 0; i < 6; i++) {
            // Rounds 0 to 2 are connected and open the screen at once; rounds 3 to 5 disconnect
            // first, so the screen opens only after Engine.settle has reconnected.
            boolean connected = i < 3;
            if (!connected) a.mGoogleApiClient.disconnect();
            asks[i % 3].run();
            assertEquals(connected ? G + screens[i % 3] : null, next());
            Engine.settle();
            if (!connected) assertEquals(G + screens[i % 3], next());
            assertNull(next());
            assertFalse(a.mShowAchievements || a.mShowQuests || a.mShowLeaderBoard);
        }
        GoogleApiClient client = a.mGoogleApiClient;
        a.mGoogleApiClient = null;
        for (Runnable ask : asks) ask.run();
        a.mGoogleApiClient = client;
        a.mGoogleApiClient.disconnect();
        GooglePlayServices.showAchievements();
        GooglePlayServices.showQuests();
        GooglePlayServices._showLeaderBoard();
        // Asked offline and stopped before settling, all three requests are still pending.
        game.pause().stop();
        assertTrue(a.mShowAchievements && a.mShowQuests && a.mShowLeaderBoard);
        // After restart the client reconnects, yet none of those pending requests opens a screen.
        game.restart().resume();
        Engine.settle();
        assertEquals("connected", last(Game.logs("GoogleApiClient")));
        assertNull(next());
    }

    @Test
    public void submitsAchievementStepsAndEventsOnlyWhenConnected() {
        Game.launch();
        GooglePlayServices.submitAchieveProgress(1, 50);
        GooglePlayServices.submitEvent(2, 3);
        // After this disconnect none of the three calls is sent, even after settling, and no score
        // appears, so nothing reconnects here.
        BubbleShooterOriginal._activity.mGoogleApiClient.disconnect();
        GooglePlayServices.submitAchieveProgress(2, 60);
        GooglePlayServices.submitEvent(1, 4);
        GooglePlayServices.submitLvl(9);
        Engine.settle();
        assertEquals(Arrays.asList("setSteps YOUR_ACHIEVEMENT_ID_1 50"), Game.logs("Achievements"));
        assertEquals(Arrays.asList("increment YOUR_EVENT_ID_2 3"), Game.logs("Events"));
        assertTrue(scores().isEmpty());
    }

    @Test
    public void checkQuestsAndCompletedQuestPaysCoins() throws Exception {
        File f = File.createTempFile("quests", ".json");
        // One quest: 5 counts of YOUR_EVENT_ID_0 complete milestone m1, whose reward is itself a
        // JSON string worth 50 coins.
        Files.write(f.toPath(), "[{\"id\":\"pgtQ1\",\"event\":\"YOUR_EVENT_ID_0\",\"target\":5,\"milestone\":\"m1\",\"reward\":\"{\\\"coins\\\":50}\"}]".getBytes());
        System.setProperty("games.quests", f.getPath());
        Game.launch();
        PreferenceManager.getDefaultSharedPreferences(BubbleShooterOriginal._activity).edit().putInt("coins", 20).commit();
        Engine.clear();
        GooglePlayServices.checkQuests();
        assertEquals(Arrays.asList("callBackLoadQuests(true)"), Game.heard());
        GooglePlayServices.submitEvent(0, 5);
        Engine.settle();
        assertEquals(Arrays.asList("registerQuestUpdateListener", "load 1 quests", "completed pgtQ1", "claim pgtQ1 m1"), Game.logs("Quests"));
        GooglePlayServices.checkQuests();
        assertEquals(Arrays.asList("callBackLoadQuests(false)"), Game.heard());
        // The 20 stored coins plus the 50 reward give 70; the second read gives 0, so a read
        // empties the count.
        assertEquals(70, GooglePlayServices.getPrizeCount());
        assertEquals(0, GooglePlayServices.getPrizeCount());
        BubbleShooterOriginal._activity.mGoogleApiClient.disconnect();
        GooglePlayServices.checkQuests();
        assertEquals(Arrays.asList("callBackLoadQuests(false)"), Game.heard());
    }

    @Test
    public void failedConnectResolvesOnceOrShowsErrorOnlyWhenAScreenWasAsked() {
        Game.launch();
        BubbleShooterOriginal a = BubbleShooterOriginal._activity;
        PendingIntent pi = PendingIntent.getActivity(a, 0, new Intent("resolve"), PendingIntent.FLAG_IMMUTABLE);
        a.onConnectionFailed(new ConnectionResult(6, pi));
        a.mGoogleApiClient.disconnect();
        GooglePlayServices._showLeaderBoard();
        a.mGoogleApiClient.disconnect();
        // Two more failures while the leaderboard waits; of all three failures only one starts a
        // resolution, with request code 12321.
        a.onConnectionFailed(new ConnectionResult(6, pi));
        a.onConnectionFailed(new ConnectionResult(6, pi));
        assertEquals(Arrays.asList("startResolutionForResult 6 12321"), Game.logs("ConnectionResult"));
        // -1 is Activity.RESULT_OK; under that code the client reconnects and opens the waiting
        // leaderboard, with no error dialog.
        a.onActivityResult(12321, -1, null);
        Engine.settle();
        assertEquals("connected", last(Game.logs("GoogleApiClient")));
        assertEquals(G + "LEADERBOARDS", next());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        a.mGoogleApiClient.disconnect();
        GooglePlayServices.showQuests();
        a.mGoogleApiClient.disconnect();
        // A failure with no resolution while quests wait shows Play services' error dialog
        // instead, for code 4 and request code 0.
        a.onConnectionFailed(new ConnectionResult(4, null));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(Arrays.asList("getErrorDialog 4 0"), Game.logs("GooglePlayServicesUtil"));
    }
}
