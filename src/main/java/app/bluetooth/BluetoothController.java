/*
 * Connects to the saved bluetooth device and turns the bytes it sends into text lines for the scan
 * integrator. connect() runs on a new thread: it closes any earlier socket, finds the bonded
 * device with the saved address and opens an RFCOMM socket on the serial port UUID. It then hands
 * that socket to a SocketReader on a second thread and posts a connected toast. The socket and
 * connecting fields are shared between these threads. The reader compares its own socket with the
 * current one to tell a replaced connection from a lost one.
 */
package app.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.UUID;

import app.model.AppConfig;
import app.scan.ScanIntegrator;
import app.storage.StorageLog;

/**
 * Establishes a connection to the configured bluetooth device, reads its lines and forwards them
 * to the scan integrator.
 */
public class BluetoothController {
    public final Activity activity;
    /**
     * Written by the connect thread and read by reader threads; volatile so each thread sees the
     * latest socket.
     */
    public volatile BluetoothSocket socket;
    /**
     * The standard Serial Port Profile service UUID, used to open the RFCOMM channel.
     */
    public UUID serialPortUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * True while a connect attempt runs; readers check it so that a socket closed by a reconnect
     * does not show a disconnected toast.
     */
    public volatile boolean connecting = false;

    public BluetoothController(Activity activity) {
        this.activity = activity;
    }

    /**
     * On a new thread, closes any previous socket, then connects to the bonded device whose
     * address matches the saved one. Nothing happens without an adapter, with bluetooth
     * use off, or with no saved address.
     */
    public void connect () {
        // The adapter is fetched on the calling thread; without one, no thread starts and nothing
        // is reported.
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    StorageLog.logDebug("BlueToothController", "Connecting to device: " + adapter.getAddress() + " - " + adapter.getName());
                    try {
                        connecting = true;

                        // Closing the old socket makes its reader's blocking read fail, which ends
                        // that reader thread.
                        if (socket != null) {
                            try {
                                socket.close();
                            } catch (IOException exception) {
                                StorageLog.logError("BlueToothController", "Disconnecting open socket failed", exception);
                            }
                        }

                        // The early returns below leave bluetoothConnected unchanged and show no
                        // toast; the finally block still clears connecting.
                        AppConfig settings = AppState.currentSettings;
                        if (!settings.useBluetooth) {
                            return;
                        }
                        String deviceAddress = AppState.currentSettings.bluetoothAddress;
                        if (deviceAddress == null || deviceAddress.length() == 0) {
                            return;
                        }
                        boolean deviceConnected = false;
                        // Asks the system to switch bluetooth on before listing bonded devices;
                        // only already-bonded devices are searched.
                        adapter.enable();
                        Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
                        for (BluetoothDevice device : pairedDevices) {
                            if (device.getAddress().equals(deviceAddress)) {
                                BluetoothSocket tmp;
                                try {
                                    tmp = device.createRfcommSocketToServiceRecord(serialPortUuid);
                                } catch (IOException exception) {
                                    StorageLog.logError("BlueToothController", "Socket creation failed", exception);
                                    break;
                                }
                                // The field is replaced before connect(), so a reader of the
                                // previous socket that fails after this point finds it is no
                                // longer current and ends quietly.
                                socket = tmp;
                                try {
                                    socket.connect();
                                } catch (IOException exception) {
                                    StorageLog.logError("BlueToothController", "Connecting failed", exception);
                                    // The break ends the search after the first matching address,
                                    // whether or not connecting succeeded.
                                    break;
                                }

                                // Reading starts only after connect() returned without an
                                // exception, on its own thread, so this thread can finish.
                                startReading(socket);
                                activity.runOnUiThread(new ConnectedNotifier(BluetoothController.this));
                                deviceConnected = true;
                                break;
                            }
                        }
                        // Publishes the outcome to the shared scan integrator; it is false when no
                        // bonded device matched or socket creation or connect failed.
                        ScanIntegrator.InstanceHolder.instance.bluetoothConnected = deviceConnected;
                        if (!deviceConnected) {
                            connecting = false;
                            if (!connecting) {
                                activity.runOnUiThread(new DisconnectedNotifier(BluetoothController.this));
                            }
                        }
                    } catch (Exception exception) {
                        StorageLog.logError("BlueToothController", "Unexpected exception occurred!", exception);
                    } finally {
                        // Clears the flag on every path, including the early returns and
                        // unexpected exceptions.
                        connecting = false;
                    }
                }
            }).start();
        }
    }

    /**
     * Called on the reader thread, so deliverResult receives each line off the UI thread.
     */
    public final void forwardMessage(String line) {
        ScanIntegrator.InstanceHolder.instance.deliverResult(line);
    }

    public final void startReading(BluetoothSocket socket) {
        Thread thread = new Thread(new SocketReader(socket));
        thread.start();
    }

    /**
     * Reads line by line from a socket and forwards every non-empty line.
     */
    public class SocketReader implements Runnable {
        public final BluetoothSocket socket;

        public SocketReader(BluetoothSocket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                // Reads one byte at a time and casts it to char, so only single-byte characters
                // arrive unchanged.
                InputStream inputStream  = socket.getInputStream();
                StringBuilder builder = new StringBuilder();
                int data = 0;
                while((data = inputStream.read()) != -1) {
                    char c = (char) data;
                    // Either CR or LF ends a line. For "AB\r\n", "AB" is forwarded at CR, and at
                    // LF the builder is empty, so nothing more is sent.
                    if(c == '\n' || c == '\r') {
                        if(builder.toString().length() > 0) {
                            forwardMessage(builder.toString());
                        }
                        // Resets the builder for the next line without allocating a new one.
                        builder.setLength(0);
                    } else {
                        builder.append(c);
                    }
                }
            } catch (IOException exception) {
                // The reader of a socket that a reconnect replaced ends quietly. Otherwise, outside
                // a connect attempt, a read error is reported as a disconnect.
                if (socket != BluetoothController.this.socket) {
                    // A replaced socket is not current, so no toast is shown and the connected
                    // flag, which the new connection now owns, is left alone.
                    return;
                }
                if (!connecting) {
                    activity.runOnUiThread(new DisconnectedNotifier(BluetoothController.this));
                }
                // The loss of the current socket is recorded even during a connect attempt, when
                // no toast is shown.
                ScanIntegrator.InstanceHolder.instance.bluetoothConnected = false;
            }
        }
    }
}
