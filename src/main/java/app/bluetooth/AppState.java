package app.bluetooth;

import java.util.List;

import app.model.AppConfig;
import app.model.Material;

/**
 * Application-wide state shared between the screens.
 */
public class AppState {

    /** Holds local settings for the application **/
    public static AppConfig currentSettings;
    /** List of storages/warehouses. **/
    public static List<Material> storageList;
    /** Currently selected storage/warehouse. */
    public static Material currentStorage;
}
