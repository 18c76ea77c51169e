/*
 * Builds the ad unit list for the app id in the launching intent and opens the list screen for a
 * result; any result ends this activity and tells the suite's listener, if one is set. Units come
 * from a JSON asset keyed by app id, each with an id, name, format and an array of network names.
 */
package com.google.ads.mediation.testsuite.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.ads.mediation.testsuite.TestSuite;
import com.google.ads.mediation.testsuite.dataobjects.AdUnit;
import com.google.ads.mediation.testsuite.dataobjects.NetworkConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the app's ad units and their mediation networks from the bundled configuration and opens
 * the ad unit list; finishes when the list is closed.
 */
public class InitialActivity extends AppCompatActivity {
  private static final String CONFIG_ASSET = "testsuite/config.json";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState == null) { // a recreated activity has already opened the list
      Intent intent = new Intent(this, AdUnitListActivity.class);
      intent.putParcelableArrayListExtra(
          AdUnitListActivity.ADUNITS_EXTRA_KEY, loadAdUnits(getIntent().getStringExtra("APPID")));
      startActivityForResult(intent, 1);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Runs for any request code and result, including a back press that returns no extras.
    finish();
    if (TestSuite.getListener() != null) {
      TestSuite.getListener().onTestSuiteDismissed();
    }
  }

  private ArrayList<AdUnit> loadAdUnits(String appId) {
    ArrayList<AdUnit> adUnits = new ArrayList<>();
    try (InputStream in = getAssets().open(CONFIG_ASSET)) {
      ByteArrayOutputStream json = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      for (int n; (n = in.read(buffer)) > 0; ) {
        json.write(buffer, 0, n);
      }
      // An app id missing from the file gives a null array, so the loop below adds nothing and the
      // list opens empty.
      JSONArray units = new JSONObject(json.toString("UTF-8")).optJSONArray(appId);
      // Config ids keep counting across units: units with 2 and 3 networks get ids 1-2 and 3-5, so
      // no two configs of one load share an id.
      int nextConfigId = 1;
      for (int i = 0; units != null && i < units.length(); i++) {
        JSONObject unit = units.getJSONObject(i);
        String id = unit.getString("id");
        String format = unit.getString("format");
        JSONArray networks = unit.getJSONArray("networks");
        List<NetworkConfig> configs = new ArrayList<>();
        for (int j = 0; j < networks.length(); j++) {
          configs.add(new NetworkConfig(nextConfigId++, networks.getString(j), id, format));
        }
        adUnits.add(new AdUnit(id, unit.getString("name"), format, configs));
      }
    } catch (IOException | JSONException e) {
      // A missing or malformed asset, or a unit without an id, name, format or networks, fails
      // onCreate rather than showing a partial list.
      throw new IllegalStateException("Bad " + CONFIG_ASSET, e);
    }
    return adUnits;
  }
}
