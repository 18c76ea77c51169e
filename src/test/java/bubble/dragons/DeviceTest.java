/*
 * Robolectric tests that start the game activity through the Game helper and check what it does
 * with the device. The areas covered are window flags, immersive mode, package and install facts,
 * screen size, connectivity, the store link, ad cache trimming, QA logging, notifications and
 * sound effects. Each test launches through Game.launch, which clears recorded engine calls and
 * settles the engine. Game.heard then returns the callbacks gathered since that point and clears
 * them. Static state on BubbleShooterOriginal, Logger and NativeSound, and the package info from
 * Launcher.installed(), carry over between launches within a test, so the order of launches and
 * edits matters.
 */
package bubble.dragons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import engine.Engine;

import host.Launcher;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    /**
     * Milliseconds in one day: 24 * 60 * 60 * 1000 = 86400000.
     */
    private static final long DAY = 86400000L;
    /**
     * The Robolectric application; shadows of its package manager and system services are reached
     * through it to fake installs, networks, alarms and notifications.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launchKeepsTheScreenOnAndRunsItsLifecycleClean() {
        ActivityController<BubbleShooterOriginal> game = Game.launch();
        int flags = game.get().getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Runs a second pause and resume before stopping; the test passes if no lifecycle step
        // throws.
        game.pause().resume().pause().stop().destroy();
    }

    @Test
    public void installedPackageIsHeardLiveThenOnceMoreOnTheNextLaunch() {
        Game.launch();
        // The package name is carried in the intent's data URI, and it reappears as the quoted
        // argument of the callback.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        assertTrue(Game.heard().contains("callBackInstalledAPK(\"com.example.game\")"));
        // The next launch reports the same package once more, and the launch after that reports
        // nothing, so one launch uses up the stored report.
        Game.launch();
        assertTrue(Game.heard().contains("callBackInstalledAPK(\"com.example.game\")"));
        Game.launch();
        // Checks the whole list's text, so a report for any package fails the assertion.
        assertFalse(Game.heard().toString().contains("callBackInstalledAPK"));
    }

    @Test
    public void returnedDaysCountWholeDaysSinceInstallOrTheLastReturn() {
        // Puts the first install one day and one second in the past, so exactly one whole day has
        // passed. The launch uses the plain launcher intent because Game.launch() would reset the
        // install time to now.
        Launcher.installed().firstInstallTime = System.currentTimeMillis() - DAY - 1000;
        Game.launch(Launcher.launchIntent());
        assertTrue(Game.heard().contains("callBackReturnedDayEvent(1)"));
        // DAY * 5 / 2 is 216000000 ms, or 2.5 days, and the expected count is 2, so partial days
        // are dropped.
        Intent returned = Launcher.launchIntent().putExtra("lastUserReturnEvent", System.currentTimeMillis() - DAY * 5 / 2);
        Game.launch(returned);
        assertTrue(Game.heard().contains("callBackReturnedDayEvent(2)"));
        // The extra is one minute short of a day, so no event is sent even though the install is
        // over a day old. When the extra is present, it takes the place of the install time.
        Game.launch(Launcher.launchIntent().putExtra("lastUserReturnEvent", System.currentTimeMillis() - DAY + 60000));
        assertFalse(Game.heard().toString().contains("callBackReturnedDayEvent"));
    }

    @Test
    public void partnerAppsAreIdentifiedOncePerInstall() {
        for (String name : new String[] {"com.ebay.mobile", "com.hm"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            // Registers each package with the shadow package manager so the game finds it
            // installed.
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        Game.launch();
        List<String> heard = Game.heard();
        // Accepts the two reported ids in either order; the whole list is the failure message.
        assertTrue(heard.toString(), heard.contains("callBackIdentifyAppsEvent([\"2\", \"4\"])")
                || heard.contains("callBackIdentifyAppsEvent([\"4\", \"2\"])"));
        // A second launch reports nothing, so identification is remembered after the first report.
        Game.launch();
        assertFalse(Game.heard().toString().contains("callBackIdentifyAppsEvent"));
    }

    @Test
    public void fullScreenModeIsReappliedOnResumeFocusAndKeys() {
        BubbleShooterOriginal game = Game.launch().get();
        View decor = game.getWindow().getDecorView();
        // Only these three bits are compared, so other visibility bits the game sets do not affect
        // the check.
        int immersive = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        assertEquals(immersive, decor.getSystemUiVisibility() & immersive);
        // Clearing visibility stands for the system leaving immersive mode; the focus change must
        // set the bits again.
        decor.setSystemUiVisibility(0);
        game.onWindowFocusChanged(true);
        assertEquals(immersive, decor.getSystemUiVisibility() & immersive);
        for (int key : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN}) {
            decor.setSystemUiVisibility(0);
            game.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
            // Runs main-looper work queued for up to one second, so a delayed reapply happens
            // before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(immersive, decor.getSystemUiVisibility() & immersive);
        }
    }

    @Test
    public void installFactsComeFromThePackage() {
        Game.launch();
        assertEquals(1, BubbleShooterOriginal.getCurrentAppVersionCode());
        assertTrue(BubbleShooterOriginal.getIfNewUser());
        // With install and last update both at now, the package does not count as updated.
        assertFalse(BubbleShooterOriginal.getIfFromUpdateWithDateLimit(1, 1, 2100));
        // Moving the first install ten days back while lastUpdateTime stays at now makes the user
        // no longer new and the install look updated.
        Launcher.installed().firstInstallTime -= 10 * DAY;
        assertFalse(BubbleShooterOriginal.getIfNewUser());
        assertTrue(BubbleShooterOriginal.getIfFromUpdateWithDateLimit(1, 1, 2100));
        // A limit in 2000 lies before both the install and update times, so the same install
        // yields false.
        assertFalse(BubbleShooterOriginal.getIfFromUpdateWithDateLimit(1, 1, 2000));
    }

    @Test
    public void screenFactsAndConnectivity() {
        BubbleShooterOriginal game = Game.launch().get();
        // The default qualifiers give a phone-sized screen in portrait, hence no tablet and height
        // greater than width.
        assertFalse(BubbleShooterOriginal.isTablet());
        assertTrue(game.getScreenWidth() > 0 && game.getScreenHeight() > game.getScreenWidth());
        // A delta of 0 requires the exact display density.
        assertEquals(app.getResources().getDisplayMetrics().density, game.getDensityFactor(), 0);
        assertTrue(BubbleShooterOriginal.HasInternetConnection());
        // Removing the active network makes the connectivity check false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(BubbleShooterOriginal.HasInternetConnection());
        for (String size : new String[] {"large", "xlarge"}) {
            // New qualifiers only apply to an activity created afterwards, so the game is launched
            // again before isTablet is read; both sizes count as a tablet.
            RuntimeEnvironment.setQualifiers(size);
            Game.launch();
            assertTrue(size, BubbleShooterOriginal.isTablet());
        }
    }

    @Test
    public void rateUsOpensTheMarketOrElseTheStorePage() {
        Game.launch();
        // With activity checking on, starting an intent that no activity resolves throws, which
        // drives the game to its fallback.
        shadowOf(app).checkActivities(true);
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=bubble.dragons"));
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=bubble.dragons"));
        // At first only the web page resolves, so the market intent fails and the https page is
        // started.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(page, new ResolveInfo());
        BubbleShooterOriginal.rateUsClicked();
        assertEquals("https", Game.nextStarted().getData().getScheme());
        // Once the market URI resolves too, it is chosen over the page.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, new ResolveInfo());
        BubbleShooterOriginal.rateUsClicked();
        assertEquals("market", Game.nextStarted().getData().getScheme());
    }

    /**
     * Makes dir/name/data with a length of the given megabytes; for example, 11 gives 11 * 1024 *
     * 1024 = 11534336 bytes, set without writing the content.
     */
    private static File sized(File dir, String name, long megabytes) throws Exception {
        File folder = new File(dir, name);
        folder.mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(new File(folder, "data"), "rw")) {
            file.setLength(megabytes * 1024 * 1024);
        }
        return folder;
    }

    @Test
    public void adCachesOverTheirLimitsAreTrimmedBiggestFirst() throws Exception {
        // A lone 11 MB supersonicads cache is removed on launch by itself.
        File tooBig = sized(app.getCacheDir(), "supersonicads", 11);
        Game.launch();
        assertFalse(tooBig.exists());
        // The second round has five caches across the cache, files and external files folders,
        // totalling 9 + 10 + 8 + 8 + 8 = 43 MB. Only the 10 MB UnityAdsCache, the largest, is
        // deleted, leaving 33 MB, and the 9 MB supersonicads cache survives.
        File supersonic = sized(app.getCacheDir(), "supersonicads", 9);
        File biggest = sized(app.getCacheDir(), "UnityAdsCache", 10);
        File al = sized(app.getFilesDir(), "al", 8);
        File adc3 = sized(app.getFilesDir(), "adc3", 8);
        File vungle = sized(app.getExternalFilesDir(null), ".vungle", 8);
        Game.launch();
        assertFalse(biggest.exists());
        assertTrue(supersonic.exists() && al.exists() && adc3.exists() && vungle.exists());
    }

    @Test
    public void qaLoggingWritesOnlyOnListedDevices() {
        // One id from the QA list and one not on it; only the first should produce a log line.
        for (String device : new String[] {Logger.GAID_QA_DEVICE_26, "00000000-0000-4000-8000-0000000000ff"}) {
            // Stores the advertising id where the game reads it; commit writes it before the
            // launch.
            app.getSharedPreferences("advertising_id", Context.MODE_PRIVATE).edit().putString("id", device).commit();
            Game.launch();
            // Settles the engine up to 100 times until the game's id holder reports the stored id,
            // since it is not set within the launch itself.
            for (int i = 0; i < 100 && !AdMobMetaDataManager.Gaid.getGaid().equals(device); i++) {
                Engine.settle();
            }
            // the kept id decides from the next start on
            ReflectionHelpers.setStaticField(Logger.class, "sIsAllowedLogDevice", null);
            Logger.Logmsg("Test", "hello " + device);
            // The message appears under the QA tag only when the id is the listed one.
            assertEquals(device.equals(Logger.GAID_QA_DEVICE_26), Game.logs("StudioQaAdsLogs").contains("hello " + device));
        }
        // Clears the cached decision again so later tests recompute it.
        ReflectionHelpers.setStaticField(Logger.class, "sIsAllowedLogDevice", null);
    }

    @Test
    public void notificationsFireUnderTheirIdsAndOpenTheGame() throws Exception {
        Game.launch();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        long now = System.currentTimeMillis();
        // Schedules id 301 with 1, 2 and 3 as day, hour and minute offsets, as the expected
        // trigger time below shows.
        Notifications.ScheduleNotification(301, 1, 2, 3, "Come back", "Bubbles wait");
        Notifications.ScheduleNotification(302, 1, 5, 0, "Bonus", "Claim it");
        assertEquals(2, alarms.getScheduledAlarms().size());
        // The earliest alarm is 301, at 1 d 2 h 3 min, ahead of 302 at 1 d 5 h.
        ShadowAlarmManager.ScheduledAlarm first = alarms.getNextScheduledAlarm();
        // now + 86400000 + 7200000 + 180000 = now + 93780000 ms, with one second of tolerance.
        assertEquals(now + DAY + 2 * 3600000L + 3 * 60000L, first.triggerAtTime, 1000);
        // Firing both pending intents delivers the broadcasts that post the notifications.
        first.operation.send();
        alarms.getNextScheduledAlarm().operation.send();
        // Called only to settle the engine and looper so both broadcasts are handled; the heard
        // list is discarded.
        Game.heard();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(301);
        assertEquals("Come back", shadowOf(posted).getContentTitle());
        assertNotNull(shadowOf(manager).getNotification(302));
        // The tap intent is read from the notification's pending intent and must target the game
        // activity.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(BubbleShooterOriginal.class.getName(), tap.getComponent().getClassName());
        Game.launch(tap);
        // Launching from the tap sets the flag, and the first read returns true and clears it, so
        // the second read is false.
        assertTrue(BubbleShooterOriginal.getIfFromNotificationOnce());
        assertFalse(BubbleShooterOriginal.getIfFromNotificationOnce());
    }

    @Test
    public void clearingCancelsTheTypeRangeOrEverything() {
        Game.launch();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int id : new int[] {299, 300, 304, 305}) {
            manager.notify(id, new Notification());
        }
        // With arguments 3 and 5, ids 300 and 304 are cancelled while 299 and 305 remain.
        Notifications.ClearNotifications(3, 5);
        assertNotNull(shadowOf(manager).getNotification(299));
        assertNull(shadowOf(manager).getNotification(300));
        assertNull(shadowOf(manager).getNotification(304));
        assertNotNull(shadowOf(manager).getNotification(305));
        Notifications.ClearAllNotifications();
        // Nothing remains after clearing everything.
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void soundEffectsPlayOnceOrLoopAndLoopsAreControlled() {
        Game.launch();
        // Reads the shadow's list of played sounds from NativeSound's static pool; it is the same
        // list object, so later plays appear without reading it again.
        List<ShadowSoundPool.Playback> played = ReflectionHelpers.getField(
                shadowOf((android.media.SoundPool) ReflectionHelpers.getStaticField(NativeSound.class, "soundPool")), "playedSounds");
        NativeSound.playSoundEffect("sounds_ogg/pop.ogg", false);
        // A missing asset plays nothing, so the count stays at 1.
        NativeSound.playSoundEffect("sounds_ogg/missing.ogg", false);
        assertEquals(1, played.size());
        // A loop value of 0 means a single play.
        assertEquals(0, played.get(0).loop);
        NativeSound.playSoundEffect("sounds_ogg/win.ogg", true);
        // Asking again for a sound that is already looping starts no second playback, so the count
        // stays at 2.
        NativeSound.playSoundEffect("sounds_ogg/win.ogg", true);
        assertEquals(2, played.size());
        // -1 makes SoundPool loop without end.
        assertEquals(-1, played.get(1).loop);
        NativeSound.pauseAllEffects();
        NativeSound.resumeAllEffects();
        // Stopping win lets it start again, and click is new, so the count reaches 4; pause and
        // resume added no plays.
        NativeSound.stopSoundEffect("sounds_ogg/win.ogg");
        NativeSound.playSoundEffect("sounds_ogg/win.ogg", true);
        NativeSound.playSoundEffect("sounds_ogg/click.ogg", true);
        assertEquals(4, played.size());
        // After every effect is stopped, both looped sounds start again, giving 6.
        NativeSound.stopAllEffects();
        NativeSound.playSoundEffect("sounds_ogg/win.ogg", true);
        NativeSound.playSoundEffect("sounds_ogg/click.ogg", true);
        assertEquals(6, played.size());
    }
}
