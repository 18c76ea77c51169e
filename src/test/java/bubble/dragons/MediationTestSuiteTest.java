/*
 * Robolectric tests of the AdMob mediation test suite opened from the game. open() launches the
 * game, asks it for the test menu, and builds the initial activity from the started intent. It
 * then builds the ad unit list that the initial activity starts for result. detail() opens a
 * config row's test screen, backs out, and passes its result to the list so the row shows the new
 * status. Tests read row text, the search filter and the native ad screen, and settle the engine
 * before reading so adapter updates are in.
 */
package bubble.dragons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.ads.mediation.testsuite.TestSuite;
import com.google.ads.mediation.testsuite.activities.AdUnitListActivity;
import com.google.ads.mediation.testsuite.activities.InitialActivity;
import com.google.ads.mediation.testsuite.activities.NativeAdActivity;
import com.google.ads.mediation.testsuite.activities.NetworkDetailActivity;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import engine.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class MediationTestSuiteTest {
    /**
     * Activities and the row list created by open() and reused by the helpers below.
     */
    InitialActivity initial;
    IntentForResult opened;
    AdUnitListActivity list;
    RecyclerView rows;

    void open() {
        Game.launch();
        BubbleShooterOriginal.startAdmobMediationTestMenu();
        // The initial activity is built from the intent the game started, as Android would.
        initial = Robolectric.buildActivity(InitialActivity.class, Game.nextStarted()).setup().get();
        opened = shadowOf(initial).getNextStartedActivityForResult();
        // The list is opened for result with request code 1, which is then used to hand its result
        // back.
        assertEquals(1, opened.requestCode);
        list = Robolectric.buildActivity(AdUnitListActivity.class, opened.intent).setup().get();
        rows = list.findViewById(R.id.recycler);
    }

    String row(int i) {
        // Settles first so pending adapter changes are bound; the row must already have a view
        // holder.
        Engine.settle();
        return ((TextView) rows.findViewHolderForAdapterPosition(i).itemView).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // Clicks a config row, opens its test screen, presses back and hands the result to the list.
    NetworkDetailActivity detail(int i) {
        rows.findViewHolderForAdapterPosition(i).itemView.performClick();
        IntentForResult s = shadowOf(list).getNextStartedActivityForResult();
        NetworkDetailActivity d = Robolectric.buildActivity(NetworkDetailActivity.class, s.intent).setup().get();
        // Backing out sets the screen's result, which the next step delivers to the list so the
        // row status changes.
        d.onBackPressed();
        shadowOf(list).receiveResult(s.intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        return d;
    }

    @Test
    public void suiteListsAdUnitsTestsConfigsAndReturnsToTheGame() {
        // A one-element array lets the listener lambda count dismissals.
        int[] dismissed = {0};
        TestSuite.setListener(() -> dismissed[0]++);
        open();
        assertEquals(26, rows.getAdapter().getItemCount());
        // Each row shows its name and id on two lines.
        assertEquals("Banner (banner)\nca-app-pub-3940256099942544/6300978111", row(0));
        assertEquals("AdMob\nNot tested", row(1));
        NetworkDetailActivity d = detail(1);
        assertEquals("AdMob", text(d, R.id.network_name));
        assertEquals("Ad loaded", text(d, R.id.status));
        assertEquals("AdMob\nAd loaded", row(1));
        ConnectivityManager cm = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, the next row's test reports a network error.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("Network error", text(detail(2), R.id.status));
        assertEquals("AppLovin\nNetwork error", row(2));
        // Resetting sets every tested row back to "Not tested".
        shadowOf(list).clickMenuItem(R.id.reset_tests);
        assertEquals("AdMob\nNot tested", row(1));
        assertEquals("AppLovin\nNot tested", row(2));
        list.onBackPressed();
        // Handing the list's result to the initial activity makes it finish and notify the
        // listener once.
        shadowOf(initial).receiveResult(opened.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertTrue(initial.isFinishing());
        assertEquals(1, dismissed[0]);
        // Removes the static listener so later tests do not count into this array.
        TestSuite.setListener(null);
    }

    int search(String s) {
        ((EditText) list.findViewById(R.id.searchText)).setText(s);
        Engine.settle();
        return rows.getAdapter().getItemCount();
    }

    @Test
    public void searchKeepsMatchingUnitsAndANativeTestShowsTheAd() {
        open();
        // "BANNER" matches units named "Banner", so the filter ignores case; it also matches ad
        // unit ids, as the numeric search shows.
        assertEquals(8, search("BANNER"));
        assertEquals(6, search("1033173712"));
        assertEquals(0, search("none"));
        assertEquals(3, search("native inter"));
        assertEquals("Native interstitial (native)\nYOUR_NATIVE_AD_UNIT_ID_INTERSTITIAL", row(0));
        NetworkDetailActivity d = detail(1);
        assertEquals("Ad loaded", text(d, R.id.status));
        assertEquals("AdMob\nAd loaded", row(1));
        // A loaded native ad opens the native ad screen from the detail activity.
        Intent shown = shadowOf(d).getNextStartedActivity();
        assertEquals(NativeAdActivity.class.getName(), shown.getComponent().getClassName());
        NativeAdActivity n = Robolectric.buildActivity(NativeAdActivity.class, shown).setup().get();
        NativeAppInstallAdView ad = (NativeAppInstallAdView) ((ViewGroup) n.findViewById(R.id.native_ad_container)).getChildAt(0);
        // The test headline includes the row's ad unit id.
        assertEquals("Test ad YOUR_NATIVE_AD_UNIT_ID_INTERSTITIAL", ((TextView) ad.getHeadlineView()).getText().toString());
    }
}
