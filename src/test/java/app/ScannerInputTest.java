/*
 * Tests the three scanner inputs on the counting screen. These are a Bluetooth scanner socket
 * whose lines are searched and which can be reconnected after the link breaks, voice input through
 * the speech recognizer, and camera scans through a barcode scanner intent. open imports the job,
 * sets which inputs the settings turn on, and opens the counting screen for the first row. Scanned
 * codes go through the same delayed search as typing, so searched keeps idling the main looper,
 * the controller's worker looper and the UI until the spinner shows the expected name. The tests
 * also check that callbacks are cleared after a result and that the screen registers for scanner
 * lines only once.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;

import com.garrevex.inventorycounter.ui.SearchableSpinner;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Set;

import app.bluetooth.AppState;
import app.bluetooth.InventoryKeepingFragment;
import app.scan.ScanIntegrator;
import app.scan.VoiceInputManager;
import app.storage.ResourceIds;

public class ScannerInputTest extends AppTestBase {

    /**
     * Used for both the bonded device and the settings, so the screen connects to that device.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";

    private InventoryKeepingFragment fragment;
    private SearchableSpinner spinner;

    /** JOB imported; the settings say which inputs are on; the counting screen opened. */
    private void open(boolean bluetooth, boolean voice, boolean camera) throws Exception {
        importFromServer();
        // The settings are set after the import and before openJob, so the counting screen reads
        // them when it opens.
        AppState.currentSettings.useBluetooth = bluetooth;
        AppState.currentSettings.bluetoothAddress = ADDRESS;
        AppState.currentSettings.bluetoothName = "Scanner";
        AppState.currentSettings.useVoiceInput = voice;
        AppState.currentSettings.useCamera = camera;
        openJob();
        tapRow(0);
        fragment = (InventoryKeepingFragment) current();
        spinner = view(ResourceIds.sv_merchandise_selection);
    }

    /** Lets the search delay pass and the search run. */
    private void searched(String name) {
        // Repeats the full idle sequence until the spinner shows the name, since the result may
        // need more than one pass.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            shadowOf(fragment.controller.workerThread.getLooper()).idle();
            idle();
            return name.equals(spinner.selectedText.getText().toString());
        });
    }

    private void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Resetting after a match keeps the next call from matching an older toast.
        ShadowToast.reset();
    }

    @Test
    public void bluetoothScannerLinesAreSearchedAndAFailedSocketCanBeReconnected() throws Exception {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(ADDRESS);
        // The bonded device has the address the settings name, so the screen's connector can find
        // it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(device));
        open(true, false, false);
        toast("Bluetooth scanner connected");
        assertTrue(ScanIntegrator.InstanceHolder.instance.bluetoothConnected);
        BluetoothSocket socket = fragment.bluetoothConnector.socket;
        // The shadow socket's feeder writes into the stream the app reads from the socket.
        OutputStream scanner = shadowOf(socket).getInputStreamFeeder();
        // A scanner line ends with CR LF; the code before it is searched like typed text.
        scanner.write("1001\r\n".getBytes(StandardCharsets.US_ASCII));
        scanner.flush();
        searched("Hammer");

        // A writer that goes away breaks the pipe: the reader fails as on a lost connection.
        Thread lost = new Thread(() -> {
            try {
                scanner.write('\n');
            } catch (java.io.IOException ignored) {
            }
        });
        lost.start();
        lost.join();
        // The broken link is reported by a toast.
        toast("Bluetooth scanner disconnected");
        activity.invalidateOptionsMenu();
        idle();
        ShadowActivity shadow = shadowOf(activity);
        // After the disconnect the menu has item 2, and clicking it connects again.
        assertNotNull(shadow.getOptionsMenu().findItem(2));
        ShadowBluetoothDevice.reset();
        assertTrue(shadow.clickMenuItem(2));
        toast("Bluetooth scanner connected");
    }

    @Test
    public void voiceInputSearchesWhatWasSaid() throws Exception {
        open(false, true, false);
        View voice = spinner.findViewById(ResourceIds.voice_input);
        // With only voice turned on, the voice button shows and the camera button is gone.
        assertEquals(View.VISIBLE, voice.getVisibility());
        assertEquals(View.GONE, spinner.findViewById(ResourceIds.barcode_scanner).getVisibility());
        voice.performClick();
        // The voice button starts the speech recognizer for a result, with
        // ACTION_RECOGNIZE_SPEECH.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(11001, request.requestCode);
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
        ArrayList<String> said = new ArrayList<>();
        said.add("1002");
        // The first thing said, 1002, is searched and finds Saw; the voice callback is cleared
        // afterwards.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, said));
        searched("Saw");
        assertNull(VoiceInputManager.getInstance().callback);

        // The screen registers for scanner lines once, also when it comes back with a new view.
        assertEquals(1, ScanIntegrator.InstanceHolder.instance.callbacks.size());
        // Recreating the activity brings back the counting screen, and it still holds one scanner
        // callback.
        controller.recreate();
        activity = controller.get();
        idle();
        assertTrue(current() instanceof InventoryKeepingFragment);
        assertEquals(1, ScanIntegrator.InstanceHolder.instance.callbacks.size());
    }

    @Test
    public void cameraScanSearchesTheScannedCodeAndACancelledScanSaysSo() throws Exception {
        // Registers an activity for the scanner's SCAN intent so the integrator finds an app to
        // launch.
        Intent scan = new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT);
        ResolveInfo scanner = new ResolveInfo();
        scanner.activityInfo = new android.content.pm.ActivityInfo();
        scanner.activityInfo.packageName = "com.google.zxing.client.android";
        scanner.activityInfo.name = "CaptureActivity";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(scan, scanner);
        open(false, false, true);
        View camera = spinner.findViewById(ResourceIds.barcode_scanner);
        assertEquals(View.GONE, spinner.findViewById(ResourceIds.voice_input).getVisibility());
        camera.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The camera request uses the integrator's request code, so the result is routed back to
        // the scan handling.
        assertEquals(IntentIntegrator.REQUEST_CODE, request.requestCode);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "1003").putExtra("SCAN_RESULT_FORMAT", "EAN_13"));
        searched("Drill");
        assertNull(ScanIntegrator.pendingCallback);

        camera.performClick();
        request = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled scan searches nothing and shows a Cancelled toast.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        toast("Cancelled");
    }
}
