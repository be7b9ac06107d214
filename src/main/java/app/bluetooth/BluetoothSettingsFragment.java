/*
 * Settings screen for the bluetooth scanner, voice input and camera input. The screen loads the
 * shared config, lets the user pick a bonded device or discover and pair a new one in a dialog,
 * and saves the choices back into that same config object when Save is tapped. The device dialog
 * registers a broadcast receiver that fills the list of discovered devices, and unregisters it
 * when the dialog is dismissed. Switching bluetooth on and the location permission are asked for
 * through request codes, and their results resume the flow in onActivityResult and
 * onRequestPermissionsResult.
 */
package app.bluetooth;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.model.AppConfig;
import app.storage.AppResources;
import app.storage.LayoutRes;
import app.storage.ResourceIds;
import app.storage.StorageLog;

/**
 * Settings screen for the bluetooth scanner, voice and camera inputs. The chosen device's name is
 * saved in the config's bluetoothName field and its address in bluetoothAddress, while useBluetooth
 * holds whether bluetooth is used.
 */
public class BluetoothSettingsFragment extends NavigationFragment {


    public FragmentActivity activity;
    public AppConfig settings;
    public BluetoothAdapter bluetoothAdapter;
    public RelativeLayout bluetoothDetailsContainer;
    public TextView bluetoothNameView;

    public CheckBox useBluetoothCheckBox;
    public Button selectDeviceButton;
    public ProgressBar progressBar;
    /**
     * discoveredDevices and discoveredNames are parallel by index, but discoveredNames can hold
     * one extra trailing "no device found" entry with no device behind it.
     */
    public ArrayList<BluetoothDevice> discoveredDevices = new ArrayList();
    /**
     * pairedDevices and pairedNames are filled together in showPairedDevices, so a list position
     * picks the matching device.
     */
    public ArrayList<BluetoothDevice> pairedDevices = new ArrayList();
    public ArrayList<String> discoveredNames = new ArrayList();
    public ArrayList<String> pairedNames = new ArrayList();

    /**
     * Loaded from the config but only used for display; saving reads the name from
     * bluetoothNameView instead.
     */
    public String bluetoothName = null;

    /**
     * Set when a device is picked in the dialog and written to the config on save; otherwise it
     * keeps the saved address.
     */
    public String bluetoothAddress = null;
    /**
     * Replaced each time a dialog is built; the receiver notifies whichever adapter is current.
     */
    public ArrayAdapter<String> newDevicesAdapter;
    /**
     * Registered by showDeviceDialog for found-device and discovery-finished broadcasts. It
     * appends unbonded named devices and adds a placeholder if discovery ends with nothing found.
     */
    public final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {

                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bonded devices are left out here because they are already listed among the
                // paired devices.
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    // Unnamed devices are skipped because the list shows names only. contains()
                    // keeps repeated broadcasts for one device from listing it twice. A placeholder
                    // from an earlier scan goes first, so the two lists stay parallel.
                    if (!discoveredDevices.contains(device) && device.getName() != null) {
                        // Example: after a scan that found nothing, there are 0 devices and 1
                        // name, so subList(0, 1) removes the placeholder before the first real
                        // device is added.
                        discoveredNames.subList(discoveredDevices.size(), discoveredNames.size()).clear();
                        discoveredDevices.add(device);
                        discoveredNames.add(device.getName());
                        newDevicesAdapter.notifyDataSetChanged();
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // The placeholder is added only when the list is empty, so the clicked position
                // still matches a device in discoveredDevices.
                if (discoveredNames.size() == 0) {
                    String noDeviceFound = context.getResources().getString(AppResources.text_no_device_found);
                    discoveredNames.add(noDeviceFound);
                    newDevicesAdapter.notifyDataSetChanged();
                }
                // Hides the spinner that the scan button showed.
                progressBar.setVisibility(View.GONE);
            }
        }
    };

    // createBond is invoked through reflection
    public final boolean pairDevice(BluetoothDevice device) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Any reflection failure, or an exception thrown inside createBond, reaches the caller,
        // whose click handler turns it into an error toast.
        Method method = BluetoothDevice.class.getMethod("createBond");
        // createBond returns a boolean that is boxed by invoke and unboxed here.
        return (Boolean) method.invoke(device);
    }

    public final void startDiscovery() {
        // Discovery needs coarse location. Without it, the permission is requested with code 10003
        // and discovery resumes in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 10003);
        } else {
            bluetoothAdapter.startDiscovery();
            // With paired names present, the paired dialog is already open and its scan button
            // started this call, so no second dialog is shown.
            if (pairedNames.size() == 0) {
                this.showDeviceDialog(DeviceListMode.NEW_DEVICE);
            }
        }
    }

    public final void showPairedDevices() {
        // Copies the bonded set into a list so it can be walked in one fixed order.
        List<BluetoothDevice> pairedDevices = new ArrayList(bluetoothAdapter.getBondedDevices());

        // All four lists are cleared, so results from an earlier dialog cannot shift positions in
        // this one.
        this.pairedDevices.clear();
        this.pairedNames.clear();
        this.discoveredDevices.clear();
        this.discoveredNames.clear();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                this.pairedDevices.add(device);
                this.pairedNames.add(device.getName());
            }
            showDeviceDialog(DeviceListMode.PAIRED_DEVICE);
        } else {
            // With no bonded devices, the flow goes straight to discovery and the new-device
            // dialog.
            startDiscovery();
        }
    }

    public final void showDeviceDialog(DeviceListMode deviceListMode) {
        AlertDialog dialog;
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // The same receiver is registered once per filter, so it gets both actions; it stays
        // registered until the dialog is dismissed.
        this.activity.registerReceiver(discoveryReceiver, filter);
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.activity.registerReceiver(discoveryReceiver, filter);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(LayoutRes.layout_dialog_select_bluetooth_device, null);

        builder.setView(dialogView);

        builder.setTitle(AppResources.settingsLabelForBluetoothSelectDevice);

        // The dialog is created before the click listeners are set, so they can dismiss it.
        dialog = builder.create();

        LinearLayout ll_paired_devices = dialogView.findViewById(ResourceIds.ll_paired_devices);
        LinearLayout ll_new_devices = dialogView.findViewById(ResourceIds.ll_new_devices);
        RelativeLayout container_scan_results = (RelativeLayout) dialogView.findViewById(ResourceIds.container_scan_devices);
        ListView lv_paired_devices = dialogView.findViewById(ResourceIds.lv_paired_devices);
        Button btn_scan_result = dialogView.findViewById(ResourceIds.button_scan_new_devices);
        // Stored in the field because the receiver hides it when discovery finishes.
        progressBar = dialogView.findViewById(ResourceIds.button_progress_bar);


        ListView lv_new_devices = dialogView.findViewById(ResourceIds.lv_new_devices);

        // In paired mode, the new-device list stays hidden until the scan button is tapped; in
        // new-device mode, the scan button area is hidden.
        if (deviceListMode == DeviceListMode.PAIRED_DEVICE) {
            ll_paired_devices.setVisibility(View.VISIBLE);
            ll_new_devices.setVisibility(View.GONE);
            container_scan_results.setVisibility(View.VISIBLE);
        } else if (deviceListMode == DeviceListMode.NEW_DEVICE) {
            ll_paired_devices.setVisibility(View.GONE);
            ll_new_devices.setVisibility(View.VISIBLE);
            container_scan_results.setVisibility(View.GONE);
        }

        // The adapter wraps pairedNames directly, so the list shows whatever that list holds.
        ArrayAdapter<String> pairedDevicesAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, this.pairedNames);
        lv_paired_devices.setAdapter(pairedDevicesAdapter);
        lv_paired_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                dialog.dismiss();

                // The position indexes pairedDevices because both lists were filled in the same
                // loop.
                BluetoothDevice connectedDevice = pairedDevices.get(position);
                // Only the address goes into a field; the name goes into the text view, which is
                // where saving reads it from.
                bluetoothAddress = connectedDevice.getAddress();
                bluetoothNameView.setText(connectedDevice.getName());
                selectDeviceButton.setText(activity.getString(AppResources.settingsLabelForBluetoothChangeDevice));
            }
        });

        newDevicesAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, discoveredNames);
        lv_new_devices.setAdapter(newDevicesAdapter);
        lv_new_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                dialog.dismiss();

                // the "no device found" entry has no device behind it
                if (position >= discoveredDevices.size()) {
                    return;
                }
                // Positions below discoveredDevices.size() map to real devices because the lists
                // are kept parallel.
                BluetoothDevice connectedDevice = discoveredDevices.get(position);
                try {
                    // The device is recorded as chosen only when createBond returns true.
                    boolean success = pairDevice(connectedDevice);
                    if (success) {
                        bluetoothAddress = connectedDevice.getAddress();
                        bluetoothNameView.setText(connectedDevice.getName());
                        // Discovery is stopped only after a successful pairing request.
                        bluetoothAdapter.cancelDiscovery();
                        selectDeviceButton.setText(activity.getString(AppResources.settingsLabelForBluetoothChangeDevice));
                    }
                } catch (Exception exception) {
                    Toast.makeText(activity, activity.getResources().getString(AppResources.text_error_while_pairing), Toast.LENGTH_LONG).show();
                }
            }
        });

        btn_scan_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the spinner and the new-device list before discovery starts, so results
                // can appear in it.
                progressBar.setVisibility(View.VISIBLE);
                ll_new_devices.setVisibility(View.VISIBLE);
                startDiscovery();
            }
        });


        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                // Dismissing by a selection, a back press or a tap outside all end here, so the
                // receiver is released each time.
                onDeviceDialogDismissed(BluetoothSettingsFragment.this);
            }
        });

        dialog.show();
    }

    public static void onDeviceDialogDismissed(BluetoothSettingsFragment fragment) {
        fragment.unregisterDiscoveryReceiver();
    }

    public final void unregisterDiscoveryReceiver() {
        try {
            // Unregistering a receiver that is not registered throws; such an exception is
            // ignored.
            this.activity.unregisterReceiver(this.discoveryReceiver);
        } catch (Exception ignored) {
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.inventory_barcodesettings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        CheckBox cameraCheckBox;
        CheckBox voiceCheckBox;
        activity = getActivity();
        activity.setTitle(AppResources.barcodesettings_header);


        // This is the shared config object itself, so the save handler changes
        // AppState.currentSettings in place.
        this.settings = AppState.currentSettings;
        this.bluetoothName = this.settings.bluetoothName;
        this.bluetoothAddress = this.settings.bluetoothAddress;
        this.useBluetoothCheckBox = (CheckBox) view.findViewById(ResourceIds.inputUseBluetooth);
        this.selectDeviceButton = (Button) view.findViewById(ResourceIds.buttonSetDevice);
        this.bluetoothNameView = (TextView) view.findViewById(ResourceIds.textViewBluetoothName);
        this.bluetoothDetailsContainer = (RelativeLayout) view.findViewById(ResourceIds.bluetoothDetailsContainer);
        // setChecked runs before the listener is attached, so the container visibility is set by
        // hand just below.
        this.useBluetoothCheckBox.setChecked(this.settings.useBluetooth);
        this.useBluetoothCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    bluetoothDetailsContainer.setVisibility(View.VISIBLE);
                } else {
                    bluetoothDetailsContainer.setVisibility(View.GONE);
                }

            }
        });
        if (this.useBluetoothCheckBox.isChecked()) {
            this.bluetoothDetailsContainer.setVisibility(RelativeLayout.VISIBLE);
        } else {
            this.bluetoothDetailsContainer.setVisibility(RelativeLayout.GONE);
        }

        // A non-empty saved name means a device was chosen before.
        String savedName = this.settings.bluetoothName;
        if (savedName != null && savedName.length() > 0) {
            this.selectDeviceButton.setText(activity.getString(AppResources.settingsLabelForBluetoothChangeDevice));
            this.bluetoothNameView.setText(this.bluetoothName);
        } else {
            this.selectDeviceButton.setText(activity.getString(AppResources.settingsLabelForBluetoothSelectDevice));
        }

        // With no adapter, bluetooth cannot be chosen: the button and checkbox are disabled and
        // the box is unchecked. An earlier true value is still overwritten on save.
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (this.bluetoothAdapter == null) {
            this.selectDeviceButton.setEnabled(false);
            this.useBluetoothCheckBox.setEnabled(false);
            this.useBluetoothCheckBox.setChecked(false);
        } else {
            this.selectDeviceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If bluetooth is off, the system enable prompt is started with code 10002 and
                    // the flow continues in onActivityResult.
                    if (!bluetoothAdapter.isEnabled()) {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        activity.startActivityForResult(enableBtIntent, 10002);
                    } else {
                        showPairedDevices();
                    }

                }
            });
        }


        voiceCheckBox = (CheckBox) view.findViewById(ResourceIds.inputUseVoice);
        voiceCheckBox.setChecked(this.settings.useVoiceInput);

        cameraCheckBox = (CheckBox) view.findViewById(ResourceIds.inputUseCamera);
        cameraCheckBox.setChecked(this.settings.useCamera);

        CircularProgressButton saveButton = (CircularProgressButton) view.findViewById(ResourceIds.btnSaveSettings);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every field is read from the current widget state when Save is tapped, not when
                // the widgets change.
                settings.useCamera = cameraCheckBox.isChecked();
                settings.useVoiceInput = voiceCheckBox.isChecked();

                settings.useBluetooth = useBluetoothCheckBox.isChecked();
                // The name comes from the text view, so an empty view saves an empty name.
                settings.bluetoothName = bluetoothNameView.getText().toString();
                settings.bluetoothAddress = bluetoothAddress;
                // An id of 0 takes the insert path; any other value updates the stored
                // config.
                if (settings.id == 0L) {
                    StorageLog.logDebug(getClass().getSimpleName(), "insert");
                    StorageLog.localStorage.insertSettings(settings);
                } else {
                    StorageLog.logDebug(getClass().getSimpleName(), "update");
                    StorageLog.localStorage.updateSettings(settings);
                }
                // Leaves the screen after insert or update. Any exception from either call skips
                // this.
                navigator.goBack();

            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10002 is the request code used for the enable-bluetooth prompt.
        if (requestCode == 10002) {
            // Bluetooth was switched on.
            if (resultCode == Activity.RESULT_OK) {
                showPairedDevices();
            } else {
                Toast.makeText(activity, activity.getResources().getString(AppResources.text_error_on_bluetooth_devices), Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 10003 matches the permission request in startDiscovery, and a grant repeats the same
        // steps as that method.
        if (requestCode == 10003) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                bluetoothAdapter.startDiscovery();
                if (pairedNames.size() == 0) {
                    showDeviceDialog(DeviceListMode.NEW_DEVICE);
                }
            } else {
                Toast.makeText(activity, activity.getResources().getString(AppResources.text_error_on_bluetooth_devices), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Selects which parts of the device dialog are visible.
     */
    public enum DeviceListMode {PAIRED_DEVICE, NEW_DEVICE}
}
