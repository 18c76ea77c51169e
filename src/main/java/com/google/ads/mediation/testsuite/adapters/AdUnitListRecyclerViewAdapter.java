/*
 * Backs a RecyclerView that shows each ad unit as a bold grey header row followed by white rows
 * for its network configs, all in one flat list of AdUnit and NetworkConfig objects. Filtering
 * builds a new list from the full one and swaps it in as the shown list, so positions, view types
 * and binding all read the shown list. Clicking a config row hands its NetworkConfig to the
 * listener.
 */
package com.google.ads.mediation.testsuite.adapters;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.ads.mediation.testsuite.dataobjects.AdUnit;
import com.google.ads.mediation.testsuite.dataobjects.NetworkConfig;
import com.google.ads.mediation.testsuite.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/** Lists ad units as headers, each followed by its network configs. */
public class AdUnitListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements Filterable {
  private static final int TYPE_AD_UNIT = 0;
  private static final int TYPE_NETWORK_CONFIG = 1;

  /**
   * The full list as given, in header-then-configs order; the filter depends on that order.
   */
  private final List<Object> allItems;
  private List<Object> shownItems;
  private final OnNetworkConfigClickListener listener;
  // One filter, so that its requests are handled in order.
  private final Filter filter =
      new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence text) {
          // Lower-casing both sides makes the match case-insensitive. An empty query is contained
          // in every name, so it keeps all rows.
          String query = text.toString().toLowerCase();
          List<Object> kept = new ArrayList<>();
          // Carries the verdict of the last header onto the config rows after it, so a unit is
          // kept or dropped together with all its networks; rows before any header are dropped.
          boolean keep = false;
          for (Object item : allItems) {
            if (item instanceof AdUnit) {
              AdUnit adUnit = (AdUnit) item;
              keep =
                  adUnit.getName().toLowerCase().contains(query)
                      || adUnit.getId().toLowerCase().contains(query);
            }
            if (keep) {
              kept.add(item);
            }
          }
          FilterResults results = new FilterResults();
          results.values = kept;
          return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence text, FilterResults results) {
          // Runs on the main thread after performFiltering, and replaces the shown list whole
          // rather than editing it.
          shownItems = (List<Object>) results.values;
          notifyDataSetChanged();
        }
      };

  public AdUnitListRecyclerViewAdapter(
      List<Object> items, OnNetworkConfigClickListener listener) {
    this.allItems = items;
    this.shownItems = items;
    this.listener = listener;
    // Changes are told by their position in the full list: rebind the filtered rows instead.
    registerAdapterDataObserver(
        new RecyclerView.AdapterDataObserver() {
          @Override
          public void onItemRangeChanged(int positionStart, int itemCount) {
            // While unfiltered, the range already points at the right rows, so only a filtered
            // list needs the full refresh. notifyDataSetChanged reaches observers as onChanged,
            // not here, so this does not call itself again.
            if (shownItems != allItems) {
              notifyDataSetChanged();
            }
          }
        });
  }

  @Override
  public int getItemViewType(int position) {
    return shownItems.get(position) instanceof AdUnit ? TYPE_AD_UNIT : TYPE_NETWORK_CONFIG;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    TextView row = new TextView(parent.getContext());
    // 12 dp of padding in pixels: at density 2 it is 24 px.
    int padding = Math.round(12 * parent.getResources().getDisplayMetrics().density);
    row.setPadding(padding, padding, padding, padding);
    row.setTextColor(Color.BLACK);
    if (viewType == TYPE_AD_UNIT) {
      row.setTypeface(Typeface.DEFAULT_BOLD);
      row.setBackgroundColor(Color.LTGRAY);
    } else {
      row.setBackgroundColor(Color.WHITE);
    }
    row.setLayoutParams(
        new RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return new RecyclerView.ViewHolder(row) {};
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    TextView row = (TextView) holder.itemView;
    Object item = shownItems.get(position);
    if (item instanceof AdUnit) {
      AdUnit adUnit = (AdUnit) item;
      row.setText(adUnit.getName() + " (" + adUnit.getFormat() + ")\n" + adUnit.getId());
    } else {
      final NetworkConfig config = (NetworkConfig) item;
      row.setText(
          config.getNetworkName() + "\n" + UIUtils.statusText(config.getLastErrorCode()));
      // Only config rows get a click listener. Headers have their own view type, so a recycled
      // header never holds one.
      row.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              listener.onClick(config);
            }
          });
    }
  }

  @Override
  public int getItemCount() {
    return shownItems.size();
  }

  @Override
  public Filter getFilter() {
    return filter;
  }

  /** Called when a network config row is clicked. */
  public interface OnNetworkConfigClickListener {
    void onClick(NetworkConfig networkConfig);
  }
}
