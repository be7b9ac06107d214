/*
 * Copies string resource ids from the generated R class into named int constants for code outside
 * that package. Each value is an id, not text. Callers turn it into text with Context.getString,
 * as AppUtils.showDialog(int, int, Context) does, or pass it where the framework takes an id, such
 * as the AlertDialog button labels in AppUtils.
 */
package app.storage;

import com.garrevex.inventorycount.R;

/**
 * The string resources that the screens and the data layer read, by name.
 */
public final class AppResources {
    /**
     * Each constant has the same name as the R.string field it copies, so renaming a resource
     * breaks compilation here until the constant is renamed too.
     */
    public static final int app_name = R.string.app_name;
    public static final int barcodesettings_header = R.string.barcodesettings_header;
    public static final int bluetoothConnected = R.string.bluetoothConnected;
    public static final int bluetoothDisconnected = R.string.bluetoothDisconnected;
    public static final int createJob_header = R.string.createJob_header;
    public static final int createJob_progress_downloadingEANMessage = R.string.createJob_progress_downloadingEANMessage;
    public static final int createJob_progress_downloadingLocationMessage = R.string.createJob_progress_downloadingLocationMessage;
    public static final int createJob_progress_downloadingMerchandiseMessage = R.string.createJob_progress_downloadingMerchandiseMessage;
    public static final int createJob_progress_downloadingStorageMessage = R.string.createJob_progress_downloadingStorageMessage;
    public static final int createJob_progress_perSecond = R.string.createJob_progress_perSecond;
    public static final int createJob_progress_totalText = R.string.createJob_progress_totalText;
    /**
     * db_version and defaultServerAddress are string resources like the rest, so getString returns
     * them as text and any number must be parsed from it.
     */
    public static final int db_version = R.string.db_version;
    public static final int defaultServerAddress = R.string.defaultServerAddress;
    public static final int editJob_header = R.string.editJob_header;
    /**
     * Error entries come in Title and Message pairs, which fit the two ids that showDialog(int,
     * int, Context) resolves.
     */
    public static final int error_dialog_NANMessage = R.string.error_dialog_NANMessage;
    public static final int error_dialog_NANTitle = R.string.error_dialog_NANTitle;
    public static final int error_dialog_dbErrorMessage = R.string.error_dialog_dbErrorMessage;
    public static final int error_dialog_dbErrorTitle = R.string.error_dialog_dbErrorTitle;
    public static final int error_dialog_genericErrorMessage = R.string.error_dialog_genericErrorMessage;
    public static final int error_dialog_genericErrorTitle = R.string.error_dialog_genericErrorTitle;
    public static final int error_dialog_ioErrorMessage = R.string.error_dialog_ioErrorMessage;
    public static final int error_dialog_ioErrorTitle = R.string.error_dialog_ioErrorTitle;
    public static final int error_dialog_negativeCountMessage = R.string.error_dialog_negativeCountMessage;
    public static final int error_dialog_negativeCountTitle = R.string.error_dialog_negativeCountTitle;
    /**
     * Unlike the entries above it, this title has no Message resource beside it.
     */
    public static final int error_dialog_syncReportTitle = R.string.error_dialog_syncReportTitle;
    /**
     * The name and its spelling are kept exactly as in R.string, and the same holds for the lable
     * entries below.
     */
    public static final int error_serverReply_missingOrInvalidPassForOrganization = R.string.error_serverReply_missingOrInvalidPassForOrganization;
    public static final int inventoryKeeping_count_lable = R.string.inventoryKeeping_count_lable;
    public static final int inventoryKeeping_dialog_deleteJobConfirmText = R.string.inventoryKeeping_dialog_deleteJobConfirmText;
    public static final int inventoryKeeping_dialog_deleteJobTitle = R.string.inventoryKeeping_dialog_deleteJobTitle;
    public static final int inventoryKeeping_menu_connectBluetooth = R.string.inventoryKeeping_menu_connectBluetooth;
    public static final int inventoryKeeping_merchandiseCountedForThisLocation = R.string.inventoryKeeping_merchandiseCountedForThisLocation;
    public static final int no_results_toast = R.string.no_results_toast;
    public static final int search_lable = R.string.search_lable;
    public static final int settings = R.string.settings;
    public static final int settingsLabelForBluetoothChangeDevice = R.string.settingsLabelForBluetoothChangeDevice;
    public static final int settingsLabelForBluetoothSelectDevice = R.string.settingsLabelForBluetoothSelectDevice;
    public static final int startup_dialog_corruptJobMessage = R.string.startup_dialog_corruptJobMessage;
    public static final int startup_dialog_corruptJobTitle = R.string.startup_dialog_corruptJobTitle;
    public static final int startup_header = R.string.startup_header;
    public static final int startup_menu_about = R.string.startup_menu_about;
    public static final int startup_menu_barcodesettings = R.string.startup_menu_barcodesettings;
    public static final int startup_menu_settings = R.string.startup_menu_settings;
    public static final int storagePicker_numberOfLocations = R.string.storagePicker_numberOfLocations;
    public static final int text_error_on_bluetooth_devices = R.string.text_error_on_bluetooth_devices;
    public static final int text_error_while_pairing = R.string.text_error_while_pairing;
    public static final int text_no_device_found = R.string.text_no_device_found;
    public static final int text_sync_success_toast = R.string.text_sync_success_toast;
    /**
     * tryAgain labels the positive button and cancel the negative button of both retry dialogs in
     * AppUtils.
     */
    public static final int tryAgain = R.string.tryAgain;
    public static final int cancel = R.string.cancel;
    /**
     * In AppUtils, delete and open label the two-action confirm dialog, yes and no label the
     * one-action confirm dialog, and ok labels the plain dialog and the error dialog.
     */
    public static final int delete = R.string.delete;
    public static final int no = R.string.no;
    public static final int ok = R.string.ok;
    public static final int open = R.string.open;
    /**
     * AppUtils.sendSession publishes this through its export task before it reads the rows to
     * send.
     */
    public static final int sync_progress_sending = R.string.sync_progress_sending;
    public static final int yes = R.string.yes;
}
