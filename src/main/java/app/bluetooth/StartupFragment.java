/*
 * Sets up the app's shared state and then serves as the start screen, listing stored inventory
 * sessions. The first onCreate of an instance reads version info, opens the local inventory DAO
 * into StorageLog.localStorage and loads settings into AppState.currentSettings. onViewCreated
 * relies on that state, since it queries the database and checks the settings. When the user name
 * or organization number is missing it sends the user to settings once; otherwise it loads all
 * sessions and, if there are none, opens job creation once. Tapping a session sets
 * StorageLog.currentSession and continues through chooseStorage, which picks the storage or opens
 * the picker.
 */
package app.bluetooth;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import app.inventory.InventoryDao;
import app.inventory.InventoryRows;
import app.model.AppConfig;
import app.model.Material;
import app.model.Session;
import app.storage.AppResources;
import app.storage.LayoutRes;
import app.storage.ResourceIds;
import app.storage.StorageLog;
import app.storage.errors.StorageException;
import app.ui.SessionAdapter;
import app.util.AppUtils;

public class StartupFragment extends NavigationFragment {

    public ListView listView;
    public SwipeRefreshLayout swipeRefresh;
    public FloatingActionButton createSessionButton;
    public SessionAdapter adapter;

    /**
     * The list the adapter was built with; loadSessions clears and refills this same instance, so
     * the adapter never needs a new reference.
     */
    public List<Session> sessions;
    /**
     * An instance field, so it only stops the startup block from running twice within one fragment
     * object; a new instance starts at false and repeats it.
     */
    public boolean initialized = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutRes.inventory_startup, container, false);
    }



    /**
     * Requires StorageLog.currentSession to be set, since the query filters on its id. With
     * exactly one matching storage that entry becomes the current storage; otherwise, none
     * included, the picker opens.
     */
    public void chooseStorage() {
        // Stays null only if the query throws, and that exception then propagates after the
        // finally block.
        List<Material> result = null;
        Cursor cursor = null;
        try {
            // A distinct query on STORAGE filtered by the current session's id, so a session with
            // id 7 gives the clause "INVENTORYSESSION=7". Each _id found is resolved through
            // getStorage.
            cursor = StorageLog.localStorage.database.query(true, "STORAGE", new String[]{"_id"},
                    "INVENTORYSESSION=" + StorageLog.currentSession.id, null, null, null, null, null);
            result = new ArrayList<Material>();
            if (cursor.moveToFirst()) {
                do {
                    result.add(StorageLog.localStorage.getStorage(cursor.getLong(0)));
                } while (cursor.moveToNext());
            }
        } finally {
            // The cursor is still null when the query itself throws, so the close must be guarded.
            if (cursor != null) {
                cursor.close();
            }
        }
        AppState.storageList = result;
        // An empty list and a list of two or more both open the picker, which reads
        // AppState.storageList. With exactly one storage the picker is skipped.
        if (AppState.storageList.size() != 1) {
            StoragePickerFragment storagepickerFragment = new StoragePickerFragment();
            navigator.navigate(storagepickerFragment, true, null);
        } else {
            AppState.currentStorage = AppState.storageList.get(0);
            InventoryKeepingFragment inventoryKeeperFragment = new InventoryKeepingFragment();
            navigator.navigate(inventoryKeeperFragment, true, null);
        }
    }




    public FragmentActivity activity;
    public boolean counterApp;
    /**
     * Both flags are set in every onCreate and cleared when their redirect fires, so coming back
     * to this screen with the same instance does not redirect again.
     */
    public boolean setupPending = false;
    public boolean sessionPromptPending = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        if (!initialized) {
            final Context context = activity;
            try {
                // Each lookup has its own catch, so a failed lookup leaves only that field
                // unchanged.
                StorageLog.buildNumber = context.getPackageManager().getPackageInfo("com.lorlaza.inventory.activities", PackageManager.GET_INSTRUMENTATION).versionCode;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            try {
                StorageLog.versionName = context.getPackageManager().getPackageInfo("com.lorlaza.inventory.activities", PackageManager.GET_INSTRUMENTATION).versionName;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            Log.v("AndroidStorageControlClient", "Starting up " + StorageLog.versionName);
            Log.v("AndroidStorageControlClient", "Program version " + StorageLog.buildNumber);
            Log.v("AndroidStorageControlClient", "Created by Example Software");

            StorageLog.appVersion = StorageLog.versionName;
            StorageLog.defaultServerAddress = context.getString(AppResources.defaultServerAddress);

            // The DAO must be created and opened here, before getSettings and before loadSessions
            // or chooseStorage query it; onDestroy closes its helper.
            StorageLog.localStorage = new InventoryDao(context);

            StorageLog.localStorage.open();
            AppConfig settings = null;
            try {
                // When getSettings throws StorageException, a default AppConfig is used instead.
                settings = StorageLog.localStorage.getSettings();
            } catch (StorageException e) {
                StorageLog.logWarning(InventoryRows.class.getSimpleName(), "No inventory_settings in database. Returning default inventory_settings");
                settings = new AppConfig();
            }
            // The view setup and the create button both read the settings from here.
            AppState.currentSettings = settings;
            StorageLog.logDebug("Core","Organization number: " + settings.organizationNumber);
            StorageLog.logDebug("Core","User name: " + settings.userName);
            StorageLog.logDebug("Core","Custom server: " + settings.useCustomServer);
            StorageLog.logDebug("Core","serverAddressr: " + settings.serverAddress);

            StorageLog.logDebug("Core","use camera: " + settings.useCamera);
            StorageLog.logDebug("Core","use voiceInput: " + settings.useVoiceInput);
            StorageLog.logDebug("Core","use auto camera: " + settings.isAutoCamera());
            StorageLog.logDebug("Core","use EAN barcodes: " + settings.isEanBarCode());
            StorageLog.logDebug("Core","use QR barcodes: " + settings.isQrBarCode());

            StorageLog.logDebug("Core","vibrate: " + settings.isVibrate());
            StorageLog.logDebug("Core","substring names: " + settings.subStringNames);
            StorageLog.logDebug("Core","max name length: " + settings.nameMaxLength);

            initialized = true;
        }

        setupPending = true;
        sessionPromptPending = true;
        // Without this call the framework does not invoke onCreateOptionsMenu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StorageLog.localStorage.dbHelper.close(); //Close DB
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        activity.setTitle(AppResources.startup_header);
        Bundle args = getArguments();
        if (args != null) {
            // counterApp stays false when there are no arguments or the key is absent, and it
            // controls whether the about and barcode settings items are added.
            counterApp = args.getBoolean("inventory_counter_app", false);
        }

        listView = (ListView) view.findViewById(ResourceIds.list_view);
        // A fresh list is made on each view creation, and a new adapter is bound to it.
        sessions = new ArrayList<Session>();
        adapter = new SessionAdapter(this, sessions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, View itemView, final int position, long id) {
                // Assigned before the validity check because onDelete reads
                // StorageLog.currentSession when the dialog fires.
                StorageLog.currentSession = (Session) parent.getItemAtPosition(position);
                // A session whose import succeeded skips the dialog.
                if (StorageLog.currentSession.importSuccess) {
                    chooseStorage();
                    return;
                }

                int titleId = AppResources.startup_dialog_corruptJobTitle;
                int messageId = AppResources.startup_dialog_corruptJobMessage;
                Context ctx = activity;
                // delete job
                final Runnable onDelete = new Runnable() {
                    @Override public void run() {
                        // The session is deleted and removed while currentSession still refers to
                        // it. Only then is it cleared, and the list redrawn.
                        StorageLog.localStorage.deleteSession(StorageLog.currentSession);
                        sessions.remove(StorageLog.currentSession);
                        StorageLog.currentSession = null;
                        adapter.notifyDataSetChanged();

                    }
                };
                // choose storage
                Runnable onChoose = new Runnable() {
                    @Override public void run() {
                        // Re-reads the tapped item, so chooseStorage filters on this row's id
                        // whatever currentSession holds when the answer arrives.
                        StorageLog.currentSession = (Session) parent.getItemAtPosition(position);
                        chooseStorage();
                    }
                };
                AppUtils.showConfirmDialog(ctx.getString(titleId), ctx.getString(messageId), ctx, onDelete, onChoose);

            }
        });

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(ResourceIds.swipe_refresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Reloads on the calling thread, then stops the refresh spinner that the gesture
                // started.
                loadSessions();
                swipeRefresh.setRefreshing(false);
            }
        });

        createSessionButton=((FloatingActionButton) view.findViewById(ResourceIds.fab_create_session));
        createSessionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null or empty user name or organization number sends the user to settings
                // instead of job creation. For example, an empty user name opens SettingsFragment.
                if (AppState.currentSettings.userName == null || AppState.currentSettings.userName.length() == 0
                        || AppState.currentSettings.organizationNumber == null
                        || AppState.currentSettings.organizationNumber.length() == 0) {
                    SettingsFragment settingsFragment = new SettingsFragment();
                    navigator.navigate(settingsFragment, true, null);
                    return;
                }
                CreateJobFragment createJobFragment = new CreateJobFragment();
                navigator.navigate(createJobFragment, true, null);
            }

        });

        if (AppState.currentSettings.userName == null || AppState.currentSettings.userName.length() == 0
                || AppState.currentSettings.organizationNumber == null || AppState.currentSettings.organizationNumber.length() == 0) {
            // Without this flag, returning from settings with the fields still empty would
            // redirect to settings again at once.
            if (setupPending) {
                setupPending = false;
                SettingsFragment settingsFragment = new SettingsFragment();
                navigator.navigate(settingsFragment, true, null);
            }
        } else {
            loadSessions();
            // Only an empty session list prompts, and at most once per onCreate, so backing out of
            // job creation leaves the user here.
            if (sessions.size() == 0 && sessionPromptPending) {
                sessionPromptPending = false;
                CreateJobFragment createJobFragment = new CreateJobFragment();
                navigator.navigate(createJobFragment, true, null);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.setQwertyMode(true);
        // Item ids 1 to 3 must match the ids handled in onOptionsItemSelected.
        if (counterApp) {
            menu.add(Menu.NONE, 1, 1, AppResources.startup_menu_about);
            menu.add(Menu.CATEGORY_SYSTEM, 2, 2, AppResources.startup_menu_barcodesettings);

        }
        menu.add(Menu.CATEGORY_SYSTEM, 3, 3, AppResources.startup_menu_settings);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            AboutFragment aboutFragment = new AboutFragment();
            navigator.navigate(aboutFragment, true, null);
            return true;
        } else if (item.getItemId() == 2) {
            BluetoothSettingsFragment barcodeSettingsFragment = new BluetoothSettingsFragment();
            navigator.navigate(barcodeSettingsFragment, true, null);
            return true;
        } else if (item.getItemId() == 3) {
            SettingsFragment settingsFragment = new SettingsFragment();
            navigator.navigate(settingsFragment, true, null);
            return true;
        }
        return false;
    }

    // Load sessions from database
    public void loadSessions() {
        sessions.clear();
        List<Session> result;
        Cursor cursor = StorageLog.localStorage.database.query(true, "INVENTORYSESSION", new String[]{"_inventorySession"},
                null, null, null, null, null, null);
        try {
            result = new ArrayList<Session>();
            if (cursor.moveToFirst()) {
                do {
                    result.add(StorageLog.localStorage.getSession(cursor.getLong(0)));
                } while (cursor.moveToNext());
            }
        } finally {
            // No null check is needed here: the cursor is assigned before the try, so a failing
            // query never reaches this finally.
            cursor.close();
        }
        // Adds into the existing list and notifies the adapter so the rows redraw.
        sessions.addAll(result);
        adapter.notifyDataSetChanged();
    }


}
