/*
 * Lists merchandise items by name only, inflating the recent-count row layout for each position.
 * The list view uses the merchandise ids as its item ids.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.storage.LayoutRes;
import app.storage.ResourceIds;
import app.model.Merchandise;

import java.util.ArrayList;

public class RecentCountAdapter extends BaseAdapter {

  public ArrayList<Merchandise> items;
  public final Activity activity;

  public RecentCountAdapter(Activity activity, ArrayList<Merchandise> items) {
    this.activity = activity;
    this.items = items;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Item ids are the rows' ids.
    return items.get(position).id;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {

    // convertView is not reused; every call inflates a new row, and only the name view is filled,
    // so the layout's other views keep their layout defaults.
    LinearLayout rowLayout = (LinearLayout) activity.getLayoutInflater().inflate(LayoutRes.inventory_recent_count_row, null);
    TextView tvMerchandiseName = (TextView) rowLayout.findViewById(ResourceIds.tvMerchandiseName);

    // A null name shows as empty text.
    tvMerchandiseName.setText(items.get(position).name);

    return rowLayout;
  }
}
