package app.scan;

import android.app.Activity;

import com.google.zxing.integration.android.IntentIntegrator;

import java.util.ArrayList;

public class ScanIntegrator {

    // Singleton
    public static class InstanceHolder {
        public static final ScanIntegrator instance = new ScanIntegrator();
    }

    public final ArrayList<ScanResultCallback> callbacks;
    public boolean bluetoothConnected;

    /**
     * Static and unlocked; setCallback keeps only the latest, dropping any earlier one.
     */
    public static ScanResultCallback pendingCallback; // one-shot callback, cleared after the next result

    private ScanIntegrator() {
        callbacks = new ArrayList<>();
        bluetoothConnected = false;
    }

    public void setCallback(ScanResultCallback callback) {
        pendingCallback = callback;
    }

    /**
     * Starts barcode scanning from the given activity.
     */
    public void startScan(Activity activity) {
        // Only launches the scanner; nothing here receives the outcome, which has to reach
        // deliverResult separately.
        IntentIntegrator integrator = new IntentIntegrator(activity);
        integrator.initiateScan();
    }

    /**
     * Delivers a scanned result to all registered callbacks, then to the one-shot callback.
     */
    public void deliverResult(String result) {
        // notify registered callbacks
        ScanResultCallback[] toNotify;
        // Copy under the lock and call outside it, so a callback that adds or removes callbacks
        // causes no ConcurrentModificationException. Other writers must lock on callbacks too.
        synchronized (callbacks) {
            toNotify = callbacks.toArray(new ScanResultCallback[callbacks.size()]);
        }
        for (ScanResultCallback cb : toNotify) {
            cb.onResult(result);
        }
        // Call, then clear: a callback set through setCallback from inside onResult is wiped by
        // the next line. If onResult throws, it stays set.
        if (pendingCallback != null) {
            pendingCallback.onResult(result);
            pendingCallback = null;
        }
    }
}
