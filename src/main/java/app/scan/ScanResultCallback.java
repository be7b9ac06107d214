/*
 * ScanIntegrator.deliverResult hands each scanned string to onResult on these callbacks.
 */
package app.scan;

public interface ScanResultCallback {
    void onResult(String result);
}
