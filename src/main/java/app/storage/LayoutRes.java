/*
 * Copies layout resource ids from the generated R class into named int constants. Each has the
 * same name as the R.layout field it copies, so renaming a layout file breaks compilation here
 * until the constant follows.
 */
package app.storage;

import com.garrevex.inventorycount.R;

/**
 * The layouts that the screens and their adapters inflate.
 */
public final class LayoutRes {
    /**
     * Every value is an int id for LayoutInflater.inflate or setContentView, not a view.
     */
    public static final int inventory_about = R.layout.inventory_about;
    public static final int inventory_barcodesettings = R.layout.inventory_barcodesettings;
    public static final int inventory_createjob = R.layout.inventory_createjob;
    public static final int inventory_editjob = R.layout.inventory_editjob;
    public static final int inventory_recent_count_row = R.layout.inventory_recent_count_row;
    public static final int inventory_sessionrow = R.layout.inventory_sessionrow;
    public static final int inventory_settings = R.layout.inventory_settings;
    public static final int inventory_startup = R.layout.inventory_startup;
    public static final int inventory_storagepicker = R.layout.inventory_storagepicker;
    public static final int inventory_storagerow = R.layout.inventory_storagerow;
    public static final int inventorykeeping_simple = R.layout.inventorykeeping_simple;
    public static final int layout_dialog_select_bluetooth_device = R.layout.layout_dialog_select_bluetooth_device;
}
