/*
 * Base class for Robolectric tests that run MainActivity with a paused main looper, so work posted
 * to it runs only when a test idles the looper. Before each test it clears ScanIntegrator's shared
 * callbacks and Bluetooth flag. After each test it stops the server stub and tears down a
 * still-live activity. writeJob lays out text files for InventoryServerStub, and seedJob inserts a
 * job straight into local storage. importFromServer and openCounting chain start, settings, import
 * and taps to reach the start list or the counting screen.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lorlaza.inventory.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.bluetooth.AppState;
import app.model.Location;
import app.model.Material;
import app.model.Merchandise;
import app.model.NamedLocation;
import app.model.Session;
import app.scan.ScanIntegrator;
import app.storage.StorageLog;
import stubs.InventoryServerStub;

/**
 * Starts the app as Robolectric starts MainActivity, with helpers to drive it and to serve jobs
 * from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

    /**
     * writeJob stores its files under the folders ORG/JOB, and seedJob uses the same pair as
     * organisation number and job password.
     */
    public static final String ORG = "912345678";
    public static final String JOB = "job42";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    public ActivityController<MainActivity> controller;
    public MainActivity activity;
    public InventoryServerStub server;
    public String serverUrl;

    /**
     * The singleton outlives each test's activity, so its state is reset here first; callbacks is
     * cleared while holding the list's own monitor.
     */
    @Before
    public void resetSharedState() {
        synchronized (ScanIntegrator.InstanceHolder.instance.callbacks) {
            ScanIntegrator.InstanceHolder.instance.callbacks.clear();
        }
        ScanIntegrator.InstanceHolder.instance.bluetoothConnected = false;
        ScanIntegrator.pendingCallback = null;
    }

    @After
    public void stopServerAndApp() {
        if (server != null) {
            server.stop();
        }
        // Tears down only an activity that is still alive, since a test may already have destroyed
        // it.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    public MainActivity start() {
        // setup takes the activity through create, start, post-create and resume and makes it
        // visible; idle then runs whatever those steps posted to the paused looper.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** A new activity on the same app data, as after a restart. */
    public MainActivity restart() {
        // Local storage and AppState are reached through static fields and survive, so the new
        // activity starts over the same stored data.
        controller.pause().stop().destroy();
        return start();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for work that ends on other threads. */
    public void waitFor(BooleanSupplier condition) {
        // Polls every 20 ms for at most 20 seconds and idles the main looper before each check, so
        // results posted back from other threads get run. A timeout fails the test with an
        // AssertionError.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(com.garrevex.inventorycount.R.id.frame);
    }

    public <T extends View> T view(int id) {
        // Searches only the fragment in R.id.frame. A missing view fails at once, with the id and
        // the fragment in the message.
        T found = current().getView().findViewById(id);
        if (found == null) {
            throw new AssertionError("no view " + id + " on " + current());
        }
        return found;
    }

    /** The latest dialog, once it shows. */
    public android.app.AlertDialog dialog() {
        // Waits because a dialog can come from work that ends on another thread, such as a retry
        // dialog built through the main looper.
        waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
    }

    public String dialogTitle() {
        // A null title comes back as the text "null".
        return String.valueOf(shadowOf(dialog()).getTitle());
    }

    /**
     * button is a DialogInterface constant such as AlertDialog.BUTTON_POSITIVE.
     */
    public void answer(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    public void click(int id) {
        View v = view(id);
        v.performClick();
        idle();
    }

    /** Saved settings with the custom server on, pointing at serverUrl (or at nothing). */
    public void saveSettings(String address) {
        // Changes the shared settings object in place, then inserts it when its id is still 0 and
        // updates the stored row otherwise.
        AppState.currentSettings.userName = "Tester";
        AppState.currentSettings.organizationNumber = ORG;
        AppState.currentSettings.useCustomServer = true;
        AppState.currentSettings.serverAddress = address;
        if (AppState.currentSettings.id == 0) {
            StorageLog.localStorage.insertSettings(AppState.currentSettings);
        } else {
            StorageLog.localStorage.updateSettings(AppState.currentSettings);
        }
    }

    /**
     * Job JOB of organisation ORG: three merchandise, EAN codes, two storages S1 (two locations)
     * and S2 (one location).
     */
    public File writeJob(String name) throws Exception {
        // The stub is given the same temporary root in startServer. Fields are split by an
        // apostrophe and rows by newlines; location rows name their storage first. Only 1001 and
        // 1002 get EAN codes, so 1003 has none.
        File folder = new File(new File(temp.getRoot(), ORG), JOB);
        folder.mkdirs();
        write(folder, "name.txt", name);
        write(folder, "merchandise.txt", "1001'Hammer\n1002'Saw\n1003'Drill\n");
        write(folder, "ean.txt", "1001'7040000000011\n1002'7040000000028\n");
        write(folder, "storage.txt", "S1'Main store\nS2'Van\n");
        write(folder, "location.txt", "S1'Shelf A'A1\nS1'Shelf B'B1\nS2'Box'V1\n");
        return folder;
    }

    /** A job stored straight through the DAO, with the given storages (code, name) and one location each. */
    public Session seedJob(String name, boolean importFinished, String... storages) throws Exception {
        Session session = new Session();
        session.name = name;
        session.password = JOB;
        session.organizationNumber = ORG;
        // One year of 86400000 ms days (365 of them) plus 43200000 ms, that is twelve hours,
        // counted from the epoch.
        session.started = 86400000L * 365 + 43200000L;
        session.importSuccess = importFinished;
        StorageLog.localStorage.insertSession(session);
        // storages alternates code and name and is read two at a time, so an odd length makes
        // storages[i + 1] throw. For ("S1","Main","S2","Van") it creates two storages with the
        // locations L0 and L2.
        for (int i = 0; i < storages.length; i += 2) {
            Material storage = new Material();
            storage.sessionId = session.id;
            storage.code = storages[i];
            storage.name = storages[i + 1];
            StorageLog.localStorage.insertStorage(storage);
            NamedLocation location = new NamedLocation();
            location.sessionId = session.id;
            location.storageCode = storages[i];
            location.name = "Shelf";
            location.locationCode = "L" + i;
            StorageLog.localStorage.insertLocation(location);
        }
        // Every seeded job gets the same single merchandise, 1001, with one EAN code, whatever
        // storages are given.
        Merchandise merchandise = new Merchandise();
        merchandise.sessionId = session.id;
        merchandise.code = "1001";
        merchandise.name = "Hammer";
        StorageLog.localStorage.insertMerchandise(merchandise);
        Location ean = new Location();
        ean.sessionId = session.id;
        ean.merchandiseCode = "1001";
        ean.eanCode = "7040000000011";
        StorageLog.localStorage.insertEan(ean);
        return session;
    }

    public int rows(String table) {
        android.database.Cursor c = StorageLog.localStorage.database.rawQuery("SELECT count(*) FROM " + table, null);
        try {
            // count(*) always returns exactly one row, so moveToFirst needs no check.
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            c.close();
        }
    }

    /** Saved settings pointing at the address, then the create job screen of an empty start list. */
    public void openCreateJob(String address) {
        // Settings are saved after a first start, and the new activity that restart creates then
        // reads them.
        start();
        saveSettings(address);
        restart();
    }

    public void importJob(String password) {
        ((android.widget.EditText) view(app.storage.ResourceIds.inputPass)).setText(password);
        click(app.storage.ResourceIds.btnCreateJob);
    }

    /** JOB imported from the stand-in through the create job screen; back on the start list. */
    public Session importFromServer() throws Exception {
        writeJob("Spring count");
        startServer();
        openCreateJob(serverUrl);
        importJob(JOB);
        // The import finishes on another thread, so waitFor polls until the start list replaces
        // the create job screen; the new job is then taken from position 0.
        waitFor(() -> current() instanceof app.bluetooth.StartupFragment);
        return ((app.bluetooth.StartupFragment) current()).sessions.get(0);
    }

    /** Taps a row of the shown screen's list (jobs or storages). */
    public void tapRow(int position) {
        android.widget.ListView list = view(app.storage.ResourceIds.list_view);
        // performItemClick needs a row view, so one is made from the adapter for that position,
        // and the position doubles as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** Taps the first job of the start list. */
    public void openJob() {
        tapRow(0);
    }

    /** JOB imported and its first storage (S1) opened for counting. */
    public app.bluetooth.InventoryKeepingFragment openCounting() throws Exception {
        importFromServer();
        openJob();
        // The second tap opens the first row of the storage list.
        tapRow(0);
        return (app.bluetooth.InventoryKeepingFragment) current();
    }

    public static void write(File folder, String file, String text) throws Exception {
        Files.write(new File(folder, file).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    public void startServer() throws Exception {
        server = new InventoryServerStub(temp.getRoot());
        // start(0) returns the address that openCreateJob is later given as serverUrl.
        serverUrl = server.start(0);
    }
}
