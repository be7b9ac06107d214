/*
 * Robolectric tests for the counting screen: searching merchandise by code or EAN, submitting
 * quantities that add to a stored total per item, the recent-counts list, the plus and minus
 * stepper, keyboard submit, and the error toasts and dialogs. open reaches the screen through
 * openCounting and keeps its controller, merchandise spinner and quantity field for the helpers. A
 * search waits out a delay on the main looper and then runs on the controller's worker thread. For
 * that reason search idles the main looper, then the worker looper, then the UI again before it
 * reads the result.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.garrevex.inventorycounter.ui.SearchableSpinner;
import com.garrevex.ziriuscustomui.CustomEditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.bluetooth.InventoryCountController;
import app.bluetooth.InventoryKeepingFragment;
import app.bluetooth.LoadRecentTask;
import app.inventory.InventoryRows;
import app.model.InventoryRow;
import app.storage.ResourceIds;
import app.storage.StorageLog;

public class CountingTest extends AppTestBase {

    private InventoryCountController controller;
    private SearchableSpinner spinner;
    private CustomEditText quantity;

    /**
     * Must run first in each test; the other helpers use the fields it fills.
     */
    private void open() throws Exception {
        InventoryKeepingFragment fragment = openCounting();
        controller = fragment.controller;
        spinner = view(ResourceIds.sv_merchandise_selection);
        quantity = view(ResourceIds.input_quantity);
    }

    /** Types into the search as a user does and lets the search delay pass. */
    private void search(String text) {
        // Tapping the selected text opens the search box so a query can be set.
        spinner.selectedText.performClick();
        spinner.searchView.setQuery(text, false);
        // The 1000 ms covers the search delay; the worker looper then runs the query, and the last
        // idle delivers its results to the UI.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        shadowOf(controller.workerThread.getLooper()).idle();
        idle();
    }

    private void submit(String amount) {
        quantity.setValue(amount);
        click(ResourceIds.btnSubmitCount);
    }

    private int stored(String code) throws Exception {
        // Reads the result row with id 1, the first one stored, and checks that it belongs to the
        // expected code before returning its counted total.
        InventoryRow row = StorageLog.localStorage.getInventoryResult(1);
        assertEquals(code, row.merchandiseCode);
        return row.counted;
    }

    private String total() {
        return ((TextView) view(ResourceIds.textCountValue)).getText().toString();
    }

    @Test
    public void searchSelectAndCountAddsToTheStoredTotal() throws Exception {
        open();
        // Submit stays disabled until a merchandise is selected.
        assertFalse(view(ResourceIds.btnSubmitCount).isEnabled());
        search("1001");
        assertEquals("Hammer", spinner.selectedText.getText().toString());
        assertTrue(view(ResourceIds.btnSubmitCount).isEnabled());
        submit("3");
        assertEquals(3, stored("1001"));
        // A submit stores the amount and clears the selection, ready for the next item.
        assertEquals("", spinner.selectedText.getText().toString());
        // Searching by EAN finds the same item, and the label shows the total already stored for
        // it in this storage.
        search("7040000000011");
        assertEquals("Hammer", spinner.selectedText.getText().toString());
        assertEquals("3 counted in this storage", total());
        // An empty amount counts as one: the total goes from 3 to 4, still in one result row.
        submit("");
        assertEquals(4, stored("1001"));
        assertEquals(1, rows("INVENTORYRESULT"));
    }

    @Test
    public void recentListShowsTheFiveLatestCountsNewestFirst() throws Exception {
        open();
        // Six older counts with lastCountedDate 1000 to 1005 are written straight through
        // InventoryRows, so there are more rows than the list shows.
        for (int i = 0; i < 6; i++) {
            InventoryRow row = new InventoryRow();
            row.sessionId = controller.job.id;
            row.storageCode = "S1";
            row.locationCode = "0";
            row.merchandiseCode = "old" + i;
            row.merchandiseName = "Old " + i;
            row.lastCountedDate = 1000 + i;
            InventoryRows.updateRow(row, 1);
        }
        search("1002");
        submit("2");
        ListView recent = view(ResourceIds.list_view_recent_counted_items);
        // The recent list loads off the UI thread, so the test waits until the list is visible and
        // holds five entries.
        waitFor(() -> recent.getVisibility() == View.VISIBLE && controller.recentCounts.size() == 5);
        View first = recent.getAdapter().getView(0, null, recent);
        // Newest first: the fresh Saw count is at 0, then Old 5 at 1 down to Old 2 at 4; Old 1 and
        // Old 0 fall outside the five.
        assertEquals("Saw", ((TextView) first.findViewById(ResourceIds.tvMerchandiseName)).getText().toString());
        assertEquals("Counted: 2", ((TextView) first.findViewById(ResourceIds.tvMerchandiseCount)).getText().toString());
        assertEquals("Old 5", controller.recentCounts.get(1).merchandiseName);
        assertEquals("Old 2", controller.recentCounts.get(4).merchandiseName);
    }

    @Test
    public void stepperChangesTheQuantityAndRepeatsWhileHeld() throws Exception {
        open();
        // The quantity starts at 1: plus gives 2, and two minuses stop at 1 instead of reaching 0.
        click(ResourceIds.btn_increase_count);
        assertEquals("2", quantity.getValue());
        click(ResourceIds.btn_decrease_count);
        click(ResourceIds.btn_decrease_count);
        assertEquals("1", quantity.getValue());
        View plus = view(ResourceIds.btn_increase_count);
        // Holding plus repeats the step: within 250 ms the value goes from 1 to 4, three steps.
        plus.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals("4", quantity.getValue());
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP touch ends the hold; another 500 ms leaves the value at 4.
        plus.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("4", quantity.getValue());
        // At this large value the value ends unchanged after a tap on plus, a tap on minus and a
        // held plus.
        quantity.setValue("99999999999");
        click(ResourceIds.btn_increase_count);
        click(ResourceIds.btn_decrease_count);
        plus.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals("99999999999", quantity.getValue());
    }

    @Test
    public void searchAndRecentListsChangeOnTheUiThreadOnly() throws Exception {
        open();
        InventoryRow row = new InventoryRow();
        row.sessionId = controller.job.id;
        row.storageCode = "S1";
        row.locationCode = "0";
        row.merchandiseCode = "1002";
        row.merchandiseName = "Saw";
        // Stores a Saw count of 2 so the recent list has a row to load.
        InventoryRows.updateRow(row, 2);
        // Running only the worker looper performs the search, but the results list stays empty
        // until the main looper runs.
        controller.searchMerchandise("1001", 0);
        shadowOf(controller.workerThread.getLooper()).idle();
        assertTrue(controller.searchResults.isEmpty());
        // LoadRecentTask run on a plain thread still leaves recentCounts empty until idle runs the
        // UI thread, so both lists change only there.
        Thread load = new Thread(new LoadRecentTask(controller));
        load.start();
        load.join();
        assertTrue(controller.recentCounts.isEmpty());
        idle();
        assertEquals("Hammer", controller.searchResults.get(0).name);
        assertEquals("Saw", controller.recentCounts.get(0).merchandiseName);
    }

    @Test
    public void keyboardDoneSubmitsTheQuantity() throws Exception {
        open();
        search("1003");
        quantity.setValue("7");
        // The keyboard's Done action on the inner edit text submits the count just as the button
        // does.
        quantity.countEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals(7, stored("1003"));
    }

    @Test
    public void wrongInputGivesToastsAndDialogs() throws Exception {
        open();
        search("9999");
        // A code with no match gives a toast and selects nothing.
        assertEquals("No merchandise found", ShadowToast.getTextOfLatestToast());
        search("1001");
        submit("2");
        search("1001");
        // A negative amount asks for confirmation; even after it is accepted the stored total
        // stays 2, because 2 minus 3 would go below zero.
        submit("-3");
        assertEquals("Negative count", dialogTitle());
        answer(android.content.DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, stored("1001"));
        submit("abc");
        assertEquals("Not a number", dialogTitle());
    }
}
