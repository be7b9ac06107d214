/*
 * Feeds a list of counted rows to a list view, showing each row's count and merchandise name in a
 * newly inflated row layout. Rows whose name is the placeholder get their real name from local
 * storage, looked up by the adapter's session id and the row's merchandise code.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.storage.AppResources;
import app.storage.LayoutRes;
import app.storage.ResourceIds;
import app.storage.StorageLog;
import app.model.InventoryRow;
import app.storage.errors.StorageException;

import java.util.ArrayList;

public class CountRowAdapter extends BaseAdapter {

  public ArrayList<InventoryRow> items;
  /**
   * Session id passed to findMerchandise for placeholder names.
   */
  public long sessionId;
  public final Activity activity;

  public CountRowAdapter(Activity activity, ArrayList<InventoryRow> items, long sessionId) {
    this.activity = activity;
    this.items = items;
    this.sessionId = sessionId;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  /**
   * The list view uses the row's id as its stable item id.
   */
  @Override
  public long getItemId(int position) {
    // Item ids are the rows' ids.
    return items.get(position).id;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {

    // convertView is not reused; every call inflates a fresh row.
    LinearLayout rowLayout = (LinearLayout) activity.getLayoutInflater().inflate(LayoutRes.inventory_recent_count_row, null);
    TextView tvMerchandiseName = (TextView) rowLayout.findViewById(ResourceIds.tvMerchandiseName);

    TextView tvMerchandiseCount = (TextView) rowLayout.findViewById(ResourceIds.tvMerchandiseCount);

    // The count is passed as the format argument of the count label resource, so a row counted 3
    // shows that label filled with 3.
    tvMerchandiseCount.setText(activity.getResources().
            getString(AppResources.inventoryKeeping_count_lable,
                    items.get(position).counted));


    // Rows named with the "dummyName" placeholder take their real name from local storage by
    // session id and merchandise code. merchandiseName must not be null here.
    if (items.get(position).merchandiseName.equals("dummyName")) {
      // Kept when the lookup throws a StorageException, so the row still shows some text.
      String name = "...";
      try {
        name = StorageLog.localStorage.findMerchandise(sessionId, items.get(position).merchandiseCode).name;
      } catch (StorageException e) {
        e.printStackTrace();
      }
      tvMerchandiseName.setText(name);
    } else {
      tvMerchandiseName.setText(items.get(position).merchandiseName);
    }

    return rowLayout;
  }
}
