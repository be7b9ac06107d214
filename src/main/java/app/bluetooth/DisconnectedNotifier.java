/*
 * A Runnable that shows a short centred toast saying the bluetooth device is disconnected. The
 * controller and its socket readers post it with runOnUiThread, so it runs on the UI thread.
 */
package app.bluetooth;

import android.view.Gravity;
import android.widget.Toast;

import app.storage.AppResources;

public class DisconnectedNotifier implements Runnable {
    public final BluetoothController controller;

    public DisconnectedNotifier(BluetoothController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        Toast toast = Toast.makeText(controller.activity, AppResources.bluetoothDisconnected, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
