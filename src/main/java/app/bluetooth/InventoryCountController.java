/*
 * Drives the counting screen: the user searches for a merchandise, picks it, enters a quantity and
 * adds it to the current session's count. initialize binds views and listeners and starts a worker
 * HandlerThread for delayed searches. It also starts a plain thread that loads recent counts
 * through LoadRecentTask. Selecting a merchandise reads its stored INVENTORYRESULT row into
 * pendingCountRecord. Submitting passes that record and the quantity to InventoryRows.updateRow,
 * then reloads recent counts and resets the form. selectedMerchandise and pendingCountRecord are
 * shared with ResetFormTask and UpdateCountViewTask, which run on the UI thread.
 */
package app.bluetooth;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.garrevex.inventorycounter.ui.SearchableSpinner;
import com.garrevex.ziriuscustomui.CustomEditText;

import java.util.ArrayList;
import java.util.Calendar;

import app.storage.AppResources;
import app.storage.ResourceIds;
import app.storage.StorageLog;
import app.export.error.InvalidQuantityException;
import app.model.InventoryRow;
import app.model.Merchandise;
import app.model.Session;
import app.inventory.InventoryDao;
import app.inventory.InventoryRows;
import app.storage.errors.InsertFailedException;
import app.storage.errors.StorageException;
import app.storage.errors.StorageIoException;
import app.ui.CountRowAdapter;
import app.ui.RecentCountAdapter;
import app.util.AppUtils;

public class InventoryCountController {

    public Activity activity;
    public Context context;
    public SearchableSpinner merchandiseSpinner;

    /**
     * The session the counts belong to. Its id scopes the merchandise search, the row lookup and
     * the recent-count adapter.
     */
    public Session job;
    /**
     * The row for the selected merchandise in this session and the current storage, either loaded
     * from the database or built fresh. It is null after every reset.
     */
    public InventoryRow pendingCountRecord = null;
    public CustomEditText quantityInput;
    public CircularProgressButton submitButton;
    public TextView recentCountedLabel;
    public ListView recentCountsList;
    public TextView countTotalText;

    /**
     * The backing list of recentCountsAdapter. LoadRecentTask clears and refills it in place, so
     * replacing the list also needs a new adapter, as initialize does.
     */
    public ArrayList<InventoryRow>         recentCounts = new ArrayList<>();
    public CountRowAdapter recentCountsAdapter;
    public RecentCountAdapter searchAdapter;
    public Merchandise selectedMerchandise;
    /**
     * The backing list of searchAdapter. The search runnables and the item-click listener index
     * into it.
     */
    public ArrayList<Merchandise> searchResults;

    /**
     * Searches run on this thread's looper through workerHandler. pendingSearch is the last search
     * posted, kept so that a newer query can cancel it.
     */
    public HandlerThread workerThread;
    public Handler workerHandler;
    public Runnable pendingSearch;

    public InventoryCountController(View main, Activity activity, Session job, Context context) {
        initialize(main, activity, job, context);
    }

    /**
     * Called by the constructor and again each time the fragment view is recreated. Every call
     * rebinds all views, replaces the lists and adapters, and starts a new worker thread in place
     * of the previous one.
     */
    public void initialize(View main, Activity activity, Session session, Context context) {
        this.activity = activity;
        this.job = session;
        this.context = context;


        countTotalText = (TextView) main.findViewById(ResourceIds.textCountValue);

        merchandiseSpinner = (SearchableSpinner) main.findViewById(ResourceIds.sv_merchandise_selection);
        merchandiseSpinner.setHint(context.getString(AppResources.search_lable));
        merchandiseSpinner.setQueryHint(context.getString(AppResources.search_lable));
        merchandiseSpinner.setActivity(activity);
        merchandiseSpinner.setVoiceInputListener(activity);
        merchandiseSpinner.setOnQueryTextListener(new SearchHelper.QueryListener() {
            @Override
            public boolean onQuery(String query) {
                // Blank or whitespace-only queries start no search. Any other query is searched
                // after 1000 ms, so a new query within that second replaces the previous one.
                if (!query.trim().isEmpty()) {
                    searchMerchandise(query, 1000);
                }
                return true;
            }
        });
        searchResults = new ArrayList<>();
        searchAdapter = new RecentCountAdapter(activity, searchResults);
        merchandiseSpinner.setAdapter(searchAdapter);
        merchandiseSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes searchResults, the same list the adapter displays.
                selectMerchandise(searchResults.get(position));
            }
        });

        quantityInput = (CustomEditText) main.findViewById(ResourceIds.input_quantity);
        quantityInput.setCustomEditTextDoneListener(new CustomEditText.DoneListener() {
            @Override
            public void onDone() {
                // Done on the keyboard submits the entered quantity as the submit button does.
                new SubmitClickListener().onClick(submitButton);
            }
        });

        // The done listener above reads this field only when it fires, so assigning it after that
        // listener is created is enough.
        submitButton = (CircularProgressButton) main.findViewById(ResourceIds.btnSubmitCount);
        submitButton.setOnClickListener(new SubmitClickListener());


        recentCountedLabel = (TextView) main.findViewById(ResourceIds.tv_recent_counted_items);

        recentCountsList = (ListView) main.findViewById(ResourceIds.list_view_recent_counted_items);
        // Each call gets a fresh list and adapter bound to the new view. Tasks read these fields
        // through the controller, so they pick up the new ones.
        recentCounts = new ArrayList<>();
        recentCountsAdapter = new CountRowAdapter(activity, recentCounts, session.id);
        recentCountsList.setAdapter(recentCountsAdapter);

        // The previous worker is stopped before its replacement starts. Quitting its looper drops
        // any search still queued on it.
        if (workerThread != null) {
            workerThread.quit();
        }
        workerThread = new HandlerThread("");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());

        // Recent counts load off the UI thread, while the form reset runs on the UI thread.
        // runOnUiThread runs the reset at once when already on the UI thread, otherwise it queues
        // it.
        new Thread(new LoadRecentTask(this)).start();

        activity.runOnUiThread(new ResetFormTask(this));
    }

    /**
     * Resets the form for entering a new inventory form. Clears the form
     * data and sets input focus to the merchandise input.
     */
    public void resetForm() {
        activity.runOnUiThread(new ResetFormTask(this));
    }


    /**
     * Selects a merchandise. The merchandiseSpinner label is set, the stored
     * count for this merchandise is loaded and the view updated.
     *
     * @param entry the selected merchandise
     */
    public void selectMerchandise(Merchandise entry) {
        selectedMerchandise = entry;
        merchandiseSpinner.setText(entry.name);
        merchandiseSpinner.setPopupWindowVisibility(false);
        merchandiseSpinner.clearSearchFocus();

        // This fresh record is kept when no stored row exists. Its counted and exported values
        // then stay as InventoryRow initializes them, and the location is always "0".
        InventoryRow record = new InventoryRow();
        record.storageCode = AppState.currentStorage.code;
        record.locationCode = "0";
        record.merchandiseCode = entry.code;
        record.sessionId = job.id;
        record.merchandiseName = entry.name;
        record.lastCountedDate = Calendar.getInstance().getTimeInMillis();

        StorageLog.logDebug(InventoryCountController.class.getSimpleName(), "storageID: " + AppState.currentStorage.code);
        InventoryDao storage = StorageLog.localStorage;
        SQLiteDatabase db = storage.database;
        // A single element holding a comma-separated list. The query joins columns with commas, so
        // it selects the same five columns, read below by index 0 to 4.
        String[] cols = new String[] { "_id, merchandiseCounted, merchandiseExported, lastCountedDate, name" };
        StringBuffer where = new StringBuffer(300);
        where.append("INVENTORYSESSION="+record.sessionId
            +" AND storageID=?"
            +" AND merchandiseID=?"
        );
        String[] whereArgs = new String[] { String.valueOf(record.storageCode), String.valueOf(record.merchandiseCode) };
        StorageLog.logDebug("DBHelper", where.toString());
        // A distinct query with limit "1" returns at most one row, so moveToFirst alone decides
        // between a stored row and a new record.
        Cursor cursor = db.query(true, "INVENTORYRESULT", cols, where.toString(), whereArgs, null, null, null, "1");
        try {
            if (cursor.moveToFirst()) {

                StorageLog.logDebug(storage.getClass().getSimpleName(), "merchandiseCounted " + String.valueOf(cursor.getInt(1)));
                StorageLog.logDebug(storage.getClass().getSimpleName(), "merchandiseExported " + String.valueOf(cursor.getInt(2)));
                StorageLog.logDebug(storage.getClass().getSimpleName(), "lastCountedDate " + String.valueOf(cursor.getLong(3)));
                StorageLog.logDebug(storage.getClass().getSimpleName(), "name " + String.valueOf(cursor.getString(4)));

                // Column-to-field mapping: _id into id, merchandiseCounted into counted,
                // merchandiseExported into exported, lastCountedDate and name into lastCountedDate
                // and merchandiseName. UpdateCountViewTask relies on counted and exported.
                record.id = cursor.getLong(0);
                record.counted = cursor.getInt(1);
                record.exported = cursor.getInt(2);
                record.lastCountedDate = cursor.getLong(3);
                record.merchandiseName = cursor.getString(4);
            } else {

                StorageLog.logDebug(storage.getClass().getSimpleName(), "merchandiseCounted 0");
                StorageLog.logDebug(storage.getClass().getSimpleName(), "merchandiseExported 0");
                StorageLog.logDebug(storage.getClass().getSimpleName(), "lastCountedDate 0");
                StorageLog.logDebug(storage.getClass().getSimpleName(), "name ");
            }
        } finally {
            cursor.close();
        }
        // Published only after the cursor is closed. UpdateCountViewTask then enables submit and
        // shows the stored total.
        pendingCountRecord = record;
        activity.runOnUiThread(new UpdateCountViewTask(this));
    }

    /**
     * Searches for merchandise after the given delay, replacing any pending
     * search. The merchandise-list is cleared, then the found merchandise is
     * added to the list.
     *
     * @param query the name of the merchandise user wants to search for
     */
    public void searchMerchandise(final String query, long delay) {

        // Removing the queued runnable cancels a search that has not started yet. A search already
        // running is not stopped.
        if (pendingSearch != null) {
            workerHandler.removeCallbacks(pendingSearch);
        }

        pendingSearch = new Runnable() {
            @Override
            public void run() {
                try {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            merchandiseSpinner.showProgress(true);
                        }
                    });
                    // Results are replaced, not appended, so the list holds only this query's
                    // match. The adapter's list changes on the UI thread only.
                    if (query.length() > 0) {
                        // This runs on the worker thread. A StorageException from the lookup ends
                        // up in the catch below, which empties the list and shows a toast.
                        final Merchandise merchandise = InventoryRows.findItem(query, job.id);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                searchResults.clear();
                                searchResults.add(merchandise);
                                searchAdapter.notifyDataSetChanged();
                                // The list holds exactly one entry here. With nothing selected
                                // yet, that entry is selected directly, so the popup only opens
                                // when a merchandise was already selected.
                                if (searchResults.size() == 1 && selectedMerchandise == null) {
                                    selectMerchandise(searchResults.get(0));
                                } else {
                                    merchandiseSpinner.setPopupWindowVisibility(true);
                                }
                            }
                        });
                    }
                } catch (StorageException e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            searchResults.clear();
                            searchAdapter.notifyDataSetChanged();
                            Toast.makeText(context, context.getResources().getString(AppResources.no_results_toast), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                // Progress is hidden at the end on both the result path and the StorageException
                // path.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        merchandiseSpinner.showProgress(false);
                    }
                });
            }
        };

        // The delay counts from this call: 1000 ms when the query listener calls it.
        workerHandler.postDelayed(pendingSearch, delay);
    }



    /**
     * Adds the entered quantity to the count of the selected merchandise.
     * Errors are shown in a dialog.
     */
    public class SubmitClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            try {
                // The quantity is parsed before the selection check. Non-numeric input therefore
                // shows the not-a-number dialog even when no merchandise is selected.
                int quantity = Integer.parseInt(quantityInput.getValue());

                // Without a selection the click does nothing further.
                if (selectedMerchandise == null) {
                    return;
                }

                StorageLog.logDebug("AndroidStorageControlClient", "addCount pressed");

                if (pendingCountRecord == null) { // no count record loaded yet, create one to add the count to
                    InventoryRow record = new InventoryRow();
                    record.storageCode = AppState.currentStorage.code;
                    record.locationCode = "0";
                    record.merchandiseCode = selectedMerchandise.code;
                    record.sessionId = job.id;
                    record.counted = quantity;
                    record.lastCountedDate = Calendar.getInstance().getTimeInMillis();
                    record.merchandiseName = selectedMerchandise.name;
                    pendingCountRecord = record;
                }
                try{
                    // On success the recent list reloads in the background and the form resets,
                    // which clears pendingCountRecord and selectedMerchandise.
                    InventoryRows.updateRow(pendingCountRecord, quantity);

                    loadRecentCounts();
                    resetForm();
                } catch (InsertFailedException e) {
                    AppUtils.showDialog(AppResources.error_dialog_dbErrorTitle, AppResources.error_dialog_dbErrorMessage, context);
                } catch (StorageIoException e) {
                    AppUtils.showDialog(AppResources.error_dialog_dbErrorTitle, AppResources.error_dialog_dbErrorMessage, context);
                } catch (InvalidQuantityException e) {
                    AppUtils.showDialog(AppResources.error_dialog_negativeCountTitle,
                            AppResources.error_dialog_negativeCountMessage, context);
                }
            } catch(NumberFormatException e){
                AppUtils.showDialog(AppResources.error_dialog_NANTitle,
                        AppResources.error_dialog_NANMessage, context);
            }
        }
    }

    /**
     * Each call starts a new thread. When loads overlap, each one replaces the list on the UI
     * thread, and the last to finish decides what is shown.
     */
    public final void loadRecentCounts() {
        new Thread(new LoadRecentTask(this)).start();
    }
}
