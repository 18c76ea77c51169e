/*
 * Robolectric tests of Firebase analytics events, the sales configuration from storage, the remote
 * config fetch and the Appsflyer id. Storage and remote config read from files whose paths are
 * given by the firebase.storage and firebase.remoteconfig system properties. setUp points storage
 * at a fresh temp folder and resets FireBaseStorage's static flags, and tearDown removes both
 * properties. Results are read from static getters, the toast shadow and log lines under each tag.
 */
package bubble.dragons;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirebaseTest {
    /**
     * The sales JSON is left without its closing brace so each test can append fields or just
     * close it.
     */
    static final String SALE = "{\"sale_id\":\"s1\",\"is_valid\":true,\"time_zone\":\"UTC\",\"start_date\":\"2024-01-01\",\"end_date\":\"2024-01-08\","
            + "\"duration\":7,\"repeat\":true,\"repeat_type\":2,\"repeat_counter\":3,\"repeat_on\":5";

    File dir;

    @Before
    public void setUp() throws Exception {
        // The flags and config are static, so they are reset here to keep one test's download from
        // leaking into the next.
        FireBaseStorage.isDownloadFinished = FireBaseStorage.isDownloadSuccess = FireBaseStorage.isJsonParsed = false;
        FireBaseStorage.salesConfig = null;
        dir = Files.createTempDirectory("fb").toFile();
        new File(dir, "jsons").mkdir();
        // Storage reads from this temp folder, whose jsons subfolder holds the sales file.
        System.setProperty("firebase.storage", dir.getPath());
    }

    @After
    public void tearDown() {
        System.clearProperty("firebase.storage");
        System.clearProperty("firebase.remoteconfig");
    }

    void sale(String json) throws Exception {
        Files.write(new File(dir, "jsons/SalesCMSConfiguration.json").toPath(), json.getBytes());
    }

    @Test
    public void eventLogsEachValueUnderItsType() {
        Game.launch();
        // Each value is logged with its type, an int as Integer and 1.5 as Double, with keys in
        // sorted order.
        FireBaseAnalytics.firebaseEvent("level_end", "{\"level\":3,\"win\":true,\"who\":\"x\",\"score\":1.5}");
        FireBaseAnalytics.firebaseEvent("level_end", null);
        // Both null and malformed JSON log the event with empty parameters.
        FireBaseAnalytics.firebaseEvent("level_end", "{bad");
        FireBaseAnalytics.firebaseEvent("tap", null);
        // With the analytics object removed, this call logs nothing, so four entries remain.
        BubbleShooterOriginal._activity._FireBaseAnalytics = null;
        FireBaseAnalytics.firebaseEvent("tap", null);
        assertEquals(Arrays.asList("logEvent level_end {level=3 (Integer), score=1.5 (Double), who=x (String), win=true (Boolean)}",
                "logEvent level_end {}", "logEvent level_end {}", "logEvent tap {}"), Game.logs("FirebaseAnalytics"));
    }

    @Test
    public void salesConfigurationIsDownloadedAndParsed() throws Exception {
        sale(SALE + ",\"store_percentage\":40}");
        Game.launch();
        assertTrue(FireBaseStorage.getIsDownloadFinished());
        // Download success is still false right after the download; reading the configuration
        // parses it and only then sets success.
        assertFalse(FireBaseStorage.getIsDownloadSuccess());
        SalesCMSConfiguration c = FireBaseStorage.getSalesCMSConfiguration();
        assertEquals(Arrays.asList("s1", true, "UTC", "2024-01-01", "2024-01-08", 7, true, 2, 3, 5, 40), Arrays.asList(c.sale_id, c.is_valid,
                c.time_zone, c.start_date, c.end_date, c.duration, c.repeat, c.repeat_type, c.repeat_counter, c.repeat_on, c.store_percentage));
        assertTrue(FireBaseStorage.getIsDownloadSuccess());
    }

    @Test
    public void missingOrIncompleteSalesFileIsNoSuccess() throws Exception {
        Game.launch();
        assertTrue(FireBaseStorage.getIsDownloadFinished());
        assertNull(FireBaseStorage.getSalesCMSConfiguration());
        assertFalse(FireBaseStorage.getIsDownloadSuccess());
        // A file without store_percentage is treated as incomplete, so reading it does not set
        // success.
        sale(SALE + "}");
        // Clearing the finished flag lets the next launch's download be seen finishing again.
        FireBaseStorage.isDownloadFinished = false;
        Game.launch();
        assertTrue(FireBaseStorage.getIsDownloadFinished());
        FireBaseStorage.getSalesCMSConfiguration();
        assertFalse(FireBaseStorage.getIsDownloadSuccess());
    }

    @Test
    public void remoteConfigFetchSetsStartMoveAndToasts() throws Exception {
        File p = new File(dir, "rc");
        System.setProperty("firebase.remoteconfig", p.getPath());
        // Three rounds: a file with testparam=7, no file, and a file without testparam.
        String[] files = {"testparam=7", null, "other=1"};
        int[] moves = {7, 7, 4};
        for (int i = 0; i < 3; i++) {
            if (files[i] == null) p.delete(); else Files.write(p.toPath(), files[i].getBytes());
            ShadowSystemClock.advanceBy(Duration.ofHours(2));
            Game.launch();
            // Only the round without a file fails. It keeps the previous move of 7, and the file
            // lacking testparam gives 4.
            assertEquals(i != 1 ? "Fetch Succeeded" : "Fetch Failed", ShadowToast.getTextOfLatestToast());
            assertEquals(moves[i], RemoteConfig._getStartPresentMove());
        }
        assertTrue(RemoteConfig._getIsTestOn());
        assertEquals("2/4/", RemoteConfig._getVideoPopupPlaces());
    }

    @Test
    public void appsflyerIdIsStable() {
        Game.launch();
        String id = BubbleShooterOriginal.getAppsflyerId();
        // The id is not empty and two calls return the same text.
        assertFalse(id.isEmpty());
        assertEquals(id, BubbleShooterOriginal.getAppsflyerId());
    }
}
