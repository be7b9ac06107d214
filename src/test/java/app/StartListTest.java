package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import app.bluetooth.CreateJobFragment;
import app.bluetooth.EditJobFragment;
import app.bluetooth.InventoryKeepingFragment;
import app.bluetooth.StartupFragment;
import app.bluetooth.StoragePickerFragment;
import app.model.Session;
import app.storage.ResourceIds;
import app.storage.StorageLog;

public class StartListTest extends AppTestBase {

    private Session job;

    private void startWith(boolean importFinished, String... storages) throws Exception {
        start();
        saveSettings("http://127.0.0.1:9/");
        job = seedJob("Spring count", importFinished, storages);
        restart();
    }

    private View row(int position) {
        ListView list = view(ResourceIds.list_view);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void listsJobsAndRefreshReloadsThem() throws Exception {
        startWith(true, "S1", "Main");
        View row = row(0);
        assertEquals("Spring count", ((TextView) row.findViewById(ResourceIds.lblJobName)).getText().toString());
        assertEquals(ORG, ((TextView) row.findViewById(ResourceIds.lblCompany)).getText().toString());
        assertEquals("1971-01-01", ((TextView) row.findViewById(ResourceIds.lblCreated)).getText().toString());
        seedJob("Autumn count", true, "S1", "Main");
        SwipeRefreshLayout refresh = view(ResourceIds.swipe_refresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertEquals(2, ((ListView) view(ResourceIds.list_view)).getAdapter().getCount());
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void aJobWithSeveralStoragesOrNoneOpensThePickerAndOneStorageOpensCounting() throws Exception {
        startWith(true, "S1", "Main", "S2", "Van");
        tapRow(0);
        assertTrue(current() instanceof StoragePickerFragment);
        activity.onBackPressed();
        idle();
        StorageLog.localStorage.database.delete("STORAGE", "storageID=?", new String[]{"S2"});
        tapRow(0);
        assertTrue(current() instanceof InventoryKeepingFragment);
        activity.onBackPressed();
        idle();
        StorageLog.localStorage.database.delete("STORAGE", null, null);
        tapRow(0);
        assertTrue(current() instanceof StoragePickerFragment);
    }

    @Test
    public void anUnfinishedImportOffersToDeleteOrOpenTheJob() throws Exception {
        startWith(false, "S1", "Main");
        tapRow(0);
        assertTrue(current() instanceof StartupFragment);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(current() instanceof InventoryKeepingFragment);
        activity.onBackPressed();
        idle();
        tapRow(0);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, rows("INVENTORYSESSION"));
        assertEquals(0, ((ListView) view(ResourceIds.list_view)).getAdapter().getCount());
    }

    @Test
    public void editJobSavesOnlyValidValues() throws Exception {
        startWith(true, "S1", "Main");
        row(0).findViewById(ResourceIds.btn_edit).performClick();
        idle();
        assertTrue(current() instanceof EditJobFragment);
        EditText name = view(ResourceIds.inputJobName);
        EditText orgNo = view(ResourceIds.inputJobOrgNo);
        EditText address = view(ResourceIds.inputJobServerAddress);
        CheckBox custom = view(ResourceIds.inputJobCustomServer);
        View save = view(ResourceIds.btnJobSave);
        assertEquals("Spring count", name.getText().toString());
        assertEquals(ORG, orgNo.getText().toString());
        name.setText("");
        assertFalse(save.isEnabled());
        name.setText("Renamed");
        custom.setChecked(true);
        assertFalse(address.isEnabled() && save.isEnabled());
        address.setText("http://127.0.0.1:1/");
        assertTrue(save.isEnabled());
        click(ResourceIds.btnJobSave);
        assertTrue(current() instanceof StartupFragment);
        Session stored = StorageLog.localStorage.getSession(job.id);
        assertEquals("Renamed", stored.name);
        assertTrue(stored.useCustomServer);
        assertEquals("http://127.0.0.1:1/", stored.serverAddress);
        assertEquals("Renamed", ((TextView) row(0).findViewById(ResourceIds.lblJobName)).getText().toString());
    }

    @Test
    public void deleteJobRemovesAllItsRowsAndOpensCreateJob() throws Exception {
        startWith(true, "S1", "Main");
        row(0).findViewById(ResourceIds.btn_delete).performClick();
        idle();
        answer(DialogInterface.BUTTON_POSITIVE);
        for (String table : new String[]{"INVENTORYSESSION", "MERCHANDISE", "EAN", "STORAGE", "LOCATION", "INVENTORYRESULT"}) {
            assertEquals(table, 0, rows(table));
        }
        assertTrue(current() instanceof CreateJobFragment);
    }
}
