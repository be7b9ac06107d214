/*
 * Lists storages for picking, each row showing code and name plus how many locations the local
 * database holds for that storage in its session. The count is queried directly on the database
 * during every getView call, and the cursor is always closed afterwards, even if reading it
 * throws.
 */
package app.ui;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.storage.AppResources;
import app.storage.LayoutRes;
import app.storage.ResourceIds;
import app.storage.StorageLog;
import app.model.Material;

import java.util.List;

public class StorageAdapter extends BaseAdapter {

        public final List<Material> storages;
        public final Activity activity;

        public StorageAdapter(Activity activity, List<Material> storages) {
                this.activity = activity;
                this.storages = storages;
        }

        @Override
        public int getCount() {
                return storages.size();
        }

        @Override
        public Object getItem(int position) {
                return storages.get(position);
        }

        /**
         * The list view uses the storage's id as its stable item id.
         */
        @Override
        public long getItemId(int position) {
                // Item ids are the rows' ids.
                return storages.get(position).id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
                
                LinearLayout rowLayout;
                rowLayout = (LinearLayout) activity.getLayoutInflater().inflate(LayoutRes.inventory_storagerow, null);
                TextView tvLocationname = (TextView) rowLayout.findViewById(ResourceIds.lblStorageName);
                TextView tvLNumberOfLocations = (TextView) rowLayout.findViewById(ResourceIds.lblNumberOfLocations);
                
                // Label text and a space; the count is appended after the query, so 12 locations
                // show as the label followed by " 12".
                StringBuilder nrOfLocations = new StringBuilder()
                        .append(activity.getResources().getString(AppResources.storagePicker_numberOfLocations)).append(" ");
                // storage.sessionId is placed in the SQL text as a number, while code is bound as a
                // parameter. A null code binds the text "null".
                Material storage = storages.get(position);
                // Count the locations stored for this storage in its inventory session.
                Cursor cursor = StorageLog.localStorage.database.rawQuery(
                        "SELECT count(_id) FROM LOCATION where INVENTORYSESSION=" + storage.sessionId + " AND storageID=?",
                        new String[] {String.valueOf(storage.code)});
                int count;
                try {
                        // moveToFirst is false on an empty result, which then counts as 0.
                        count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
                } finally {
                        // Closed in finally, so a failing getInt does not leave the cursor open.
                        cursor.close();
                }
                tvLNumberOfLocations.setText(nrOfLocations.append(count).toString());
                
                // Shows "code - name"; a null field prints as the text null, as in "A1 - null".
                tvLocationname.setText(storages.get(position).code + " - " + storages.get(position).name);
                
                return rowLayout;
        }
}
