package app.bluetooth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;

import app.storage.AppResources;
import app.storage.LayoutRes;
import app.storage.StorageLog;
import app.scan.ScanIntegrator;
import app.scan.ScanResultCallback;
import app.scan.VoiceInputManager;

public class InventoryKeepingFragment extends NavigationFragment {

    /** Menu item id of the "connect bluetooth" action. */
    private static final int MENU_CONNECT_BLUETOOTH = 2;

    public FragmentActivity activity;
    public InventoryCountController controller;
    public BluetoothController bluetoothConnector;
    /**
     * A job assigned before the view is created is kept. Otherwise the shared session is used.
     */
    public app.model.Session job = null;

    /**
     * Searches each line the Bluetooth scanner reads as if it were typed.
     */
    public final ScanResultCallback scanCallback = new ScanResultCallback() {
        @Override
        public void onResult(final String result) {
            if (activity != null) {
                activity.runOnUiThread(() -> controller.merchandiseSpinner.searchView.setQuery(result, true));
            }
        }
    };

    /*
    Android callback when fragment is created
    Enables fragment to display menu items on the Action Bar
    */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        // Registered once per screen, not each time its view is created again.
        synchronized (ScanIntegrator.InstanceHolder.instance.callbacks) {
            ScanIntegrator.InstanceHolder.instance.callbacks.add(scanCallback);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (ScanIntegrator.InstanceHolder.instance.callbacks) {
            ScanIntegrator.InstanceHolder.instance.callbacks.remove(scanCallback);
        }
    }

    /*
    Android lifecycle callback method when creating view of fragment
    @return View       View of the fragment
    */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.inventorykeeping_simple, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        activity = getActivity();

        if(job == null) {
            job = StorageLog.currentSession;
        }

        // The controller outlives the view. When the view is created again, the existing
        // controller is rebound to the new view instead of being replaced.
        if (controller == null) {
            StorageLog.logDebug(InventoryKeepingFragment.class.getSimpleName(), "Creating controller");
            controller = new InventoryCountController(view, activity, job, activity);
        } else {
            StorageLog.logDebug(InventoryKeepingFragment.class.getSimpleName(), "Initializing controller");
            controller.initialize(view, activity, job, activity);
        }

        // One Bluetooth controller per fragment instance, connected once here. Later attempts come
        // only from the menu item.
        if (bluetoothConnector == null) {
            bluetoothConnector = new BluetoothController(activity);
            bluetoothConnector.connect();
        }
    }

    /*
    Shows the "connect bluetooth" menu item only while bluetooth is used with a saved device
    address and no scanner is connected.
    */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The menu may still hold the item from an earlier pass, so its presence is checked before
        // adding or removing it. This avoids adding a duplicate.
        boolean hasConnectButton = false;
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getItemId() == MENU_CONNECT_BLUETOOTH) {
                hasConnectButton = true;
            }
        }

        // The item is hidden when bluetooth is off or the address is null or empty. It is shown
        // while bluetooth is on with no scanner connected, and hidden again once a scanner is
        // connected.
        if(!AppState.currentSettings.useBluetooth || AppState.currentSettings.bluetoothAddress == null || AppState.currentSettings.bluetoothAddress.length() <= 0) {
            if(hasConnectButton){
                menu.removeItem(MENU_CONNECT_BLUETOOTH);
            }
        } else if (!ScanIntegrator.InstanceHolder.instance.bluetoothConnected) {
            if (!hasConnectButton) {
                menu.add(Menu.NONE, MENU_CONNECT_BLUETOOTH, Menu.CATEGORY_SYSTEM, AppResources.inventoryKeeping_menu_connectBluetooth);
            }
        } else {
            if (hasConnectButton) {
                menu.removeItem(MENU_CONNECT_BLUETOOTH);
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

	/*
    Android callback when a menu item is selected
    @param  item    The selected menu item
    */
    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        switch (item.getItemId()) {
            case MENU_CONNECT_BLUETOOTH:
                // Retries the connection on request.
                bluetoothConnector.connect();
                return true;
            default:
                break;
        }
        // Returning false leaves unhandled items to other handlers.
        return false;
    }

    /*
    Handles the results of voice input and barcode scans.
    */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent){

        // Results for request code 11001 are read as speech recognition results. Everything else
        // goes to the barcode scan parser.
        if (requestCode == 11001) {

            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> thingsYouSaid = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (thingsYouSaid != null && thingsYouSaid.size() > 0) {
                    VoiceInputManager manager = VoiceInputManager.getInstance();
                    // Only the first recognition candidate is used.
                    String value = thingsYouSaid.get(0);
                    if (manager.callback != null) {
                        manager.callback.onResult(value);
                        // The callback is cleared after one delivery, so a later result cannot
                        // reach a stale callback.
                        manager.callback = null;
                    }
                }
            }
        } else {
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            // parseActivityResult returns null for requests that did not come from the scanner,
            // and those results are ignored.
            if (scanResult != null) {
                 /* handle scan result */
                String scanContent = scanResult.getContents();
                // Null contents means the scan was cancelled.
                if (scanContent == null) {
                    Toast toast = Toast.makeText(activity, "Cancelled", Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    ScanIntegrator.InstanceHolder.instance.deliverResult(scanContent);
                }
            }
        }
    }
}
