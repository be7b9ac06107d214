/*
 * Robolectric tests for importing a job from a local server stub: a known job, an unknown job, a
 * refused job check, a broken table file and a stopped server. Each test writes the job files,
 * starts the stub, opens the job creation screen against serverUrl and starts the import with
 * importJob. Database row counts then show whether the job and its tables were kept. Failures come
 * up as dialogs answered with answer, and each refused or broken import leaves no INVENTORYSESSION
 * row.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.net.URI;

import app.bluetooth.CreateJobFragment;
import app.bluetooth.StartupFragment;
import app.model.Session;
import app.storage.ResourceIds;
import stubs.InventoryServerStub;

public class CreateJobTest extends AppTestBase {

    @Test
    public void importsAKnownJobAndListsItByItsName() throws Exception {
        writeJob("Spring count");
        startServer();
        openCreateJob(serverUrl);
        EditText password = view(ResourceIds.inputPass);
        password.setText("j");
        // The password alone does not enable the import button.
        assertFalse(view(ResourceIds.btnCreateJob).isEnabled());
        importJob(JOB);
        waitFor(() -> current() instanceof StartupFragment);
        ListView list = view(ResourceIds.list_view);
        // One job is listed, carrying the name from the job file and the job key as its password;
        // the table counts match the written files.
        assertEquals(1, list.getAdapter().getCount());
        Session job = (Session) list.getAdapter().getItem(0);
        assertEquals("Spring count", job.name);
        assertEquals(JOB, job.password);
        assertTrue(job.importSuccess);
        assertEquals(3, rows("MERCHANDISE"));
        assertEquals(2, rows("EAN"));
        assertEquals(2, rows("STORAGE"));
        assertEquals(3, rows("LOCATION"));
    }

    @Test
    public void anUnknownJobShowsTheServersAnswerAndLeavesNoJob() throws Exception {
        writeJob("Spring count");
        startServer();
        openCreateJob(serverUrl);
        importJob("nosuchjob");
        // The server's refusal text becomes the dialog title, and the screen stays on job
        // creation.
        assertEquals("The server refused", dialogTitle());
        assertEquals(0, rows("INVENTORYSESSION"));
        assertTrue(current() instanceof CreateJobFragment);
    }

    @Test
    public void aRefusedJobCheckOffersARetryAndDecliningLeavesNoJob() throws Exception {
        writeJob("Spring count");
        startServer();
        openCreateJob(serverUrl);
        // An organisation number the stub does not know for JOB makes the job check fail.
        app.bluetooth.AppState.currentSettings.organizationNumber = "000000000";
        importJob(JOB);
        assertEquals("Error", dialogTitle());
        // Accepting retries the check, which fails again; declining ends in a message quoting the
        // job and the organisation.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Error", dialogTitle());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(String.valueOf(org.robolectric.Shadows.shadowOf(dialog()).getMessage())
                .contains("Server down: Unknown job '" + JOB + "' for organisation '000000000'"));
        assertEquals(0, rows("INVENTORYSESSION"));
    }

    @Test
    public void aBrokenTableStopsTheImportAfterShowingProgressAndLeavesNoJob() throws Exception {
        // A location line without fields breaks the import after the storages step has begun, and
        // nothing is kept.
        write(writeJob("Spring count"), "location.txt", "S1 without fields\n");
        startServer();
        openCreateJob(serverUrl);
        importJob(JOB);
        assertEquals("Error", dialogTitle());
        assertTrue(((TextView) view(ResourceIds.textCreateInfo)).getText().toString().startsWith("Downloading storages\n"));
        assertEquals(0, rows("INVENTORYSESSION"));
        assertEquals(0, rows("MERCHANDISE"));
    }

    @Test
    public void aStoppedServerAsksToRetry() throws Exception {
        writeJob("Spring count");
        startServer();
        // With the stub stopped, the import fails to connect.
        server.stop();
        server = null;
        openCreateJob(serverUrl);
        importJob(JOB);
        assertEquals("Connection error", dialogTitle());
        // Declining the retry leads to an error dialog, and confirming it leaves no job.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Error", dialogTitle());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, rows("INVENTORYSESSION"));

        importJob(JOB);
        assertEquals("Connection error", dialogTitle());
        // A new stub on the same port before the retry lets that retry succeed and store one job.
        server = new InventoryServerStub(temp.getRoot());
        server.start(URI.create(serverUrl).getPort());
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> current() instanceof StartupFragment);
        assertEquals(1, rows("INVENTORYSESSION"));
    }
}
