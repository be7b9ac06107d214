/*
 * Loads the five most recently counted rows of the controller's session and the current storage,
 * and shows them in the recent-counts list. The query runs on the calling thread and fetches only
 * ids. Each id is then read in full through InventoryDao.getInventoryResult, and rows that throw
 * StorageException are printed and skipped. The result replaces controller.recentCounts on the UI
 * thread, and a non-empty result is revealed by ShowRecentListTask.
 */
package app.bluetooth;

import android.database.Cursor;

import java.util.ArrayList;

import app.storage.StorageLog;
import app.inventory.model.StringPair;
import app.model.InventoryRow;
import app.inventory.InventoryDao;
import app.inventory.InventoryRows;
import app.storage.errors.StorageException;

public class LoadRecentTask implements Runnable {
    public final InventoryCountController controller;

    public LoadRecentTask(InventoryCountController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        InventoryDao storage = StorageLog.localStorage;
        long sessionId = controller.job.id;
        String storageCode = AppState.currentStorage.code;
        // Sorting by lastCountedDate descending with limit "5" gives the newest five ids first,
        // and the list keeps that order.
        Cursor c = storage.database.query("INVENTORYRESULT", new String[]{"_id"},
                InventoryRows.buildSessionWhere(sessionId, new StringPair[]{new StringPair("storageID", storageCode)}),
                null, null, null, "lastCountedDate DESC", "5");
        final ArrayList<InventoryRow> result;
        try {
            result = new ArrayList<>();
            if (c.moveToFirst()) {
                do {
                    try {
                        result.add(storage.getInventoryResult(c.getLong(0)));
                    } catch (StorageException e) {
                        e.printStackTrace();
                    }
                } while (c.moveToNext());
            }
        } finally {
            c.close();
        }
        // The controller's list is cleared and refilled in place because the adapter holds this
        // same list, and so on the UI thread, where the adapter reads it.
        controller.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controller.recentCounts.clear();
                controller.recentCounts.addAll(result);
                // An empty result leaves the list and label visibility as it was, since only this
                // path changes it.
                if(controller.recentCounts.size() > 0)
                    new ShowRecentListTask(LoadRecentTask.this).run();
            }
        });
    }
}
