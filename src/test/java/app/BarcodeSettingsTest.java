/*
 * Robolectric tests for the barcode settings screen: choosing a Bluetooth scanner from the paired
 * list or from a discovery scan, saving that choice along with the voice and camera options, and
 * the permission and enable requests that come before the device dialog can open. Each test builds
 * fake devices through the Bluetooth shadows and reaches the settings screen through open. It then
 * drives the device dialog's two lists with pick and reads the chosen name back from the screen.
 * open also sets the adapter field, so it must run before any assertion on the adapter's state.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Set;

import app.bluetooth.AppState;
import app.bluetooth.BluetoothSettingsFragment;
import app.bluetooth.StartupFragment;
import app.storage.ResourceIds;

public class BarcodeSettingsTest extends AppTestBase {

    /**
     * Default adapter as fetched in open; tests later switch it on or check through it whether
     * discovery is running.
     */
    private BluetoothAdapter adapter;

    /**
     * Builds a shadow device with an address and a visible name; that name is what deviceName
     * reads back after the device is picked.
     */
    private BluetoothDevice device(String address, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        return device;
    }

    /** Settings saved in this run, then barcode settings from the start screen's menu. */
    private void open(boolean bluetoothOn) {
        adapter = BluetoothAdapter.getDefaultAdapter();
        // The enabled state is set before the screen starts, so the device button meets Bluetooth
        // already on or off.
        shadowOf(adapter).setEnabled(bluetoothOn);
        start();
        saveSettings("http://127.0.0.1:9/");
        // Settings, then job creation (the list is empty), then the start screen.
        activity.onBackPressed();
        idle();
        activity.onBackPressed();
        idle();
        // Menu item 2 leads to the barcode settings; the assertion fails if the click is not
        // handled.
        assertTrue(shadowOf(activity).clickMenuItem(2));
        idle();
        assertTrue(current() instanceof BluetoothSettingsFragment);
        ((CheckBox) view(ResourceIds.inputUseBluetooth)).setChecked(true);
    }

    private ListView list(int id) {
        // The device button shows an AlertDialog holding both the paired list and the new-device
        // list; this looks one of them up by id.
        return ((AlertDialog) dialog()).findViewById(id);
    }

    private void pick(ListView list, int position) {
        // The row view is built through the adapter so performItemClick reaches the list's item
        // listener as a real tap would; the position is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Lets the work posted by the click run before the test reads the screen.
        idle();
    }

    private String deviceName() {
        return ((TextView) view(ResourceIds.textViewBluetoothName)).getText().toString();
    }

    @Test
    public void aPairedDeviceIsPickedSavedAndKeptAfterARestart() {
        BluetoothDevice paired = device("00:11:22:33:44:55", "Scanner A");
        // The bonded set must be in place before the dialog opens, so the paired list has one row
        // at position 0.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(paired));
        open(true);
        click(ResourceIds.buttonSetDevice);
        pick(list(ResourceIds.lv_paired_devices), 0);
        assertEquals("Scanner A", deviceName());
        ((CheckBox) view(ResourceIds.inputUseVoice)).setChecked(false);
        ((CheckBox) view(ResourceIds.inputUseCamera)).setChecked(true);
        click(ResourceIds.btnSaveSettings);
        assertTrue(current() instanceof StartupFragment);
        // Still one settings row after a second save, so saving replaces the stored settings
        // instead of adding a row.
        assertEquals(1, rows("SETTINGS"));

        // After the restart, one back press reaches the start screen; the loaded settings are then
        // checked in AppState and in the reopened screen's checkboxes.
        restart();
        activity.onBackPressed();
        idle();
        assertTrue(AppState.currentSettings.useBluetooth);
        assertEquals("00:11:22:33:44:55", AppState.currentSettings.bluetoothAddress);
        assertTrue(shadowOf(activity).clickMenuItem(2));
        idle();
        assertTrue(((CheckBox) view(ResourceIds.inputUseBluetooth)).isChecked());
        assertFalse(((CheckBox) view(ResourceIds.inputUseVoice)).isChecked());
        assertTrue(((CheckBox) view(ResourceIds.inputUseCamera)).isChecked());
        assertEquals("Scanner A", deviceName());
    }

    @Test
    public void scanningPairsADiscoveredDevice() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(device("00:11:22:33:44:55", "Scanner A")));
        // Location permission is granted up front, so the scan button starts discovery without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        open(true);
        click(ResourceIds.buttonSetDevice);
        ((AlertDialog) dialog()).findViewById(ResourceIds.button_scan_new_devices).performClick();
        // The first scan is ended by a discovery-finished broadcast, so the check after the second
        // tap shows that a new scan can start after one ends.
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        idle();
        ((AlertDialog) dialog()).findViewById(ResourceIds.button_scan_new_devices).performClick();
        assertTrue(adapter.isDiscovering());
        BluetoothDevice found = device("66:77:88:99:AA:BB", "Scanner B");
        // A created bond makes pairing succeed when the discovered device is picked.
        shadowOf(found).setCreatedBond(true);
        // ACTION_FOUND with the device extra is the broadcast that fills the new-device list;
        // exactly one row must appear for it.
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        idle();
        assertEquals(1, list(ResourceIds.lv_new_devices).getAdapter().getCount());
        pick(list(ResourceIds.lv_new_devices), 0);
        assertEquals("Scanner B", deviceName());
        // Picking a discovered device also stops the discovery that was running.
        assertFalse(adapter.isDiscovering());
    }

    @Test
    public void discoveryAsksForLocationFirstAndSaysWhenNothingIsFound() {
        open(true);
        click(ResourceIds.buttonSetDevice);
        // Without location permission, the device button ends in a permission request; its request
        // code is reused below to answer it.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(10003, request.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Delivering the grant through the activity lets the flow go on to the dialog and
        // discovery.
        activity.onRequestPermissionsResult(10003, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        idle();
        ListView found = list(ResourceIds.lv_new_devices);
        // A discovery that ends with nothing found shows one placeholder row, and picking that row
        // leaves the name empty.
        assertEquals("No device found", found.getAdapter().getItem(0));
        pick(found, 0);
        assertEquals("", deviceName());
    }

    @Test
    public void bluetoothOffAsksToTurnItOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(device("00:11:22:33:44:55", "Scanner A")));
        open(false);
        click(ResourceIds.buttonSetDevice);
        // With Bluetooth off, the device button starts the system enable request for a result
        // instead of opening the dialog.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10002, request.requestCode);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        // The adapter is switched on before the OK result arrives, so the flow resumes into the
        // paired list.
        shadowOf(adapter).setEnabled(true);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
        pick(list(ResourceIds.lv_paired_devices), 0);
        assertEquals("Scanner A", deviceName());
    }
}
