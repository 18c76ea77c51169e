/*
 * Shows the ad units passed in the launching intent as one filterable list, with each ad unit
 * followed by its network configs. Tapping a config opens NetworkDetailActivity for a result,
 * using the config id as the request code, and the returned last-test error code is written back
 * into the matching config. Each change to an error code, whether from a result or a reset, is
 * appended to two parallel lists of ids and values. Those lists go back to the caller when the
 * back button is pressed.
 */
package com.google.ads.mediation.testsuite.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import com.google.ads.mediation.testsuite.R;
import com.google.ads.mediation.testsuite.adapters.AdUnitListRecyclerViewAdapter;
import com.google.ads.mediation.testsuite.dataobjects.AdUnit;
import com.google.ads.mediation.testsuite.dataobjects.NetworkConfig;
import com.google.ads.mediation.testsuite.utils.logging.TestSuiteScreenOrigin;
import com.google.ads.mediation.testsuite.utils.logging.TestSuiteState;

import java.util.ArrayList;
import java.util.List;

public class AdUnitListActivity extends AppCompatActivity implements AdUnitListRecyclerViewAdapter.OnNetworkConfigClickListener {
  public static final String ADUNITS_EXTRA_KEY = "ADUNITS";
  public static final String LASTTESTRESULT_RETURN_KEY = "LASTTESTRESULT";

  RecyclerView recyclerView;
  List<AdUnit> adUnits;
  /**
   * Holds AdUnit headers and NetworkConfig rows in display order; for example, unit A with configs
   * a1 and a2, then unit B with b1, gives A, a1, a2, B, b1.
   */
  List<Object> recyclerViewItems;
  AdUnitListRecyclerViewAdapter adapter;
  /**
   * Entry i here pairs with entry i of updatedConfigValues; the same id can appear more than once,
   * and later entries hold newer values.
   */
  ArrayList<Integer> updatedConfigIds;
  ArrayList<Integer> updatedConfigValues;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setTheme(R.style.Theme_AppCompat_Light);

    setContentView(R.layout.activity_ad_unit_list);

    recyclerView = (RecyclerView) findViewById(R.id.recycler);
    adUnits = getIntent().getParcelableArrayListExtra(ADUNITS_EXTRA_KEY);
    updatedConfigIds = new ArrayList<Integer>();
    updatedConfigValues = new ArrayList<Integer>();
    recyclerViewItems = new ArrayList<>();
    // The launching intent must carry the ADUNITS list, because it is iterated here without a null
    // check.
    for (AdUnit adUnit : adUnits) {
      recyclerViewItems.add(adUnit);
      recyclerViewItems.addAll(adUnit.getNetworkConfigs());
    }
    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    adapter = new AdUnitListRecyclerViewAdapter(recyclerViewItems, this);
    recyclerView.setAdapter(adapter);

    EditText searchText = (EditText) findViewById(R.id.searchText);
    searchText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each edit passes the whole current text to the adapter's filter, not just the changed
        // characters.
        adapter.getFilter().filter(s);
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs each time this screen comes to the front, including on return from the detail screen,
    // so the origin is set again after any other screen changed it.
    TestSuiteState.sharedInstance().setOriginScreen(TestSuiteScreenOrigin.TestByAdUnit);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = false;
    if (item.getItemId() == R.id.reset_tests) {
      resetTests();
      handled = true;
    }

    return handled || super.onOptionsItemSelected(item);
  }


  /**
   * Earlier pending updates are dropped, because the reset supersedes them; then every config is
   * recorded as reset so the caller also sees the reset.
   */
  protected void resetTests() {
    updatedConfigIds.clear();
    updatedConfigValues.clear();
    for (Object item : recyclerViewItems) {
      if (item instanceof NetworkConfig) {
        NetworkConfig networkConfig = (NetworkConfig) item;
        // -1 marks a config as not yet tested
        networkConfig.setLastErrorCode(-1);
        updatedConfigIds.add(networkConfig.getId());
        updatedConfigValues.add(-1);
      }
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onClick(NetworkConfig networkConfig) {
    Intent intent = new Intent(this, NetworkDetailActivity.class);
    intent.putExtra("NETWORKCONFIG", networkConfig);
    // The config id doubles as the request code, which onActivityResult uses to find the same
    // config again.
    startActivityForResult(intent, networkConfig.getId());
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Integer.MIN_VALUE marks a result without a LASTTESTRESULT extra, and in that case nothing is
    // changed or recorded.
    int errorCode = data.getIntExtra(LASTTESTRESULT_RETURN_KEY, Integer.MIN_VALUE);

    if (errorCode != Integer.MIN_VALUE) {
      for (int i = 0; i < recyclerViewItems.size(); ++i) {
        if (recyclerViewItems.get(i) instanceof NetworkConfig) {
          NetworkConfig networkConfig = (NetworkConfig) recyclerViewItems.get(i);
          if (networkConfig.getId() == requestCode) {
            networkConfig.setLastErrorCode(errorCode);
            updatedConfigIds.add(requestCode);
            updatedConfigValues.add(errorCode);
            // Only the matching row is redrawn, and the break stops at the first config with that
            // id.
            adapter.notifyItemChanged(i);
            break;
          }
        }
      }
    }
  }

  @Override
  public void onBackPressed() {
    Intent intent = new Intent();
    intent.putIntegerArrayListExtra("UDPATEDCONFIGIDS", updatedConfigIds);
    intent.putIntegerArrayListExtra("UDPATEDCONFIGVALUES", updatedConfigValues);
    // The result is RESULT_OK even when nothing changed, in which case both lists are empty; the
    // reader must use these keys spelled exactly as written.
    setResult(RESULT_OK, intent);
    finish();
  }
}
