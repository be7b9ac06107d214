/*
 * Holds process-wide mutable state in public static fields. It also wraps android.util.Log so
 * every message goes out under the tag "AndroidStorageControlClient" as "source: message". Any
 * class may read or reassign these fields at any time, without synchronisation.
 */
package app.storage;

import android.util.Log;
import app.inventory.InventoryDao;
import app.model.Session;

public class StorageLog {

    public static String appVersion = "Lagertelling 1.0";
    public static int buildNumber = 1;
    public static String versionName = "Acme Inventory";
    public static String defaultServerAddress = "license.example/InventoryServer";

    /**
     * Both fields stay null until something assigns them, so readers must check for null first.
     */
    public static InventoryDao localStorage;
    public static Session currentSession;

    public static void logDebug(String source, String message)
    {
        Log.d("AndroidStorageControlClient", source+": " + message);
    }

    public static void logWarning(String source, String message) {
        Log.w("AndroidStorageControlClient", source+": " + message);
    }

    public static void logWarning(String source, String message, Throwable ex) {
        Log.w("AndroidStorageControlClient", source+": " + message, ex);
    }

    public static void logDebug(String source, String message, Throwable ex) {
        Log.d("AndroidStorageControlClient", source+": " + message, ex);
    }

    public static void logError(String source, String message, Throwable ex) {
        Log.e("AndroidStorageControlClient", source+": " + message, ex);
    }
}
