package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.util.List;

import app.bluetooth.AppState;
import app.bluetooth.InventoryKeepingFragment;
import app.bluetooth.StoragePickerFragment;
import app.inventory.InventoryRows;
import app.model.InventoryRow;
import app.model.Session;
import app.storage.ResourceIds;
import app.storage.StorageLog;
import stubs.InventoryServerStub;

public class SyncTest extends AppTestBase {

    private Session job;

    private InventoryRow count(String storage, String code, int quantity) throws Exception {
        InventoryRow row = new InventoryRow();
        row.sessionId = job.id;
        row.storageCode = storage;
        row.locationCode = "0";
        row.merchandiseCode = code;
        row.merchandiseName = "Item " + code;
        InventoryRows.updateRow(row, quantity);
        return row;
    }

    private void openPickerWithTwoCounts() throws Exception {
        job = importFromServer();
        count("S1", "1001", 3);
        count("S2", "1002", 5);
        openJob();
        assertTrue(current() instanceof StoragePickerFragment);
    }

    private View storageRow(int position) {
        ListView list = view(ResourceIds.list_view);
        return list.getAdapter().getView(position, null, list);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void sync() {
        int toasts = ShadowToast.shownToastCount();
        click(ResourceIds.btn_synchronise);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("The counts were sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickerListsEachStorageWithItsLocationsAndOpensCounting() throws Exception {
        openPickerWithTwoCounts();
        assertEquals("S1 - Main store", text(storageRow(0), ResourceIds.lblStorageName));
        assertEquals("Number of locations 2", text(storageRow(0), ResourceIds.lblNumberOfLocations));
        assertEquals("S2 - Van", text(storageRow(1), ResourceIds.lblStorageName));
        assertEquals("Number of locations 1", text(storageRow(1), ResourceIds.lblNumberOfLocations));
        tapRow(1);
        assertTrue(current() instanceof InventoryKeepingFragment);
        assertEquals("S2", AppState.currentStorage.code);
    }

    @Test
    public void syncSendsEachCountOnce() throws Exception {
        openPickerWithTwoCounts();
        sync();
        List<String> received = server.received(ORG, JOB);
        assertEquals(List.of("3'1001'0'S1", "5'1002'0'S2"), received);
        InventoryRow first = StorageLog.localStorage.getInventoryResult(1);
        assertEquals(0, first.counted);
        assertEquals(3, first.exported);
        assertEquals(5, StorageLog.localStorage.getInventoryResult(2).exported);
        assertTrue(StorageLog.localStorage.getSession(job.id).lastSync > 0);
        sync();
        assertEquals(2, server.received(ORG, JOB).size());
    }

    @Test
    public void aStoppedServerOffersARetry() throws Exception {
        openPickerWithTwoCounts();
        server.stop();
        click(ResourceIds.btn_synchronise);
        assertEquals("Connection error", dialogTitle());
        server = new InventoryServerStub(temp.getRoot());
        server.start(URI.create(serverUrl).getPort());
        int toasts = ShadowToast.shownToastCount();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(2, server.received(ORG, JOB).size());
    }

    @Test
    public void anUnknownJobShowsTheServersMessage() throws Exception {
        openPickerWithTwoCounts();
        new File(new File(new File(temp.getRoot(), ORG), JOB), "name.txt").delete();
        click(ResourceIds.btn_synchronise);
        assertEquals("The server refused", dialogTitle());
        assertEquals("Unknown job '" + JOB + "' for organisation '" + ORG + "'",
                String.valueOf(org.robolectric.Shadows.shadowOf(dialog()).getMessage()));
        assertEquals(3, StorageLog.localStorage.getInventoryResult(1).counted);
    }
}
