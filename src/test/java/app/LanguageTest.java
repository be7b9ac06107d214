/*
 * Tests the language menu: picking Norwegian and confirming brings the activity back in Norwegian,
 * keeps the database open and the job list, and survives a restart, while Cancel saves nothing.
 * openLanguages rebuilds the options menu so item 1001 exists, clicks that item and returns the
 * dialog. row lays out the dialog's RecyclerView so its view holders exist before a radio button
 * is read.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MenuItem;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.garrevex.inventorycount.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.bluetooth.StartupFragment;
import app.language.LocaleHelper;
import app.storage.StorageLog;

public class LanguageTest extends AppTestBase {

    private Dialog openLanguages() {
        // Rebuilding the menu makes item 1001 present before it is looked up and clicked.
        activity.invalidateOptionsMenu();
        idle();
        MenuItem item = shadowOf(activity).getOptionsMenu().findItem(1001);
        assertEquals("Language", item.getTitle().toString());
        assertTrue(shadowOf(activity).clickMenuItem(1001));
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private RadioButton row(Dialog dialog, int position) {
        RecyclerView list = dialog.findViewById(R.id.rv_language_selection);
        // A RecyclerView creates no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 500, 1000);
        return (RadioButton) list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pickingNorwegianBringsTheAppBackInNorwegianAndARestartKeepsIt() throws Exception {
        start();
        saveSettings("http://127.0.0.1:9/");
        seedJob("Spring count", true, "S1", "Main");
        restart();
        Dialog dialog = openLanguages();
        assertEquals("English", row(dialog, 0).getText().toString());
        assertTrue(row(dialog, 0).isChecked());
        assertEquals("Norsk", row(dialog, 1).getText().toString());
        row(dialog, 1).performClick();
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
        // Confirming recreates the activity, so the field is refreshed from the controller.
        activity = controller.get();
        assertEquals("no", LocaleHelper.getSavedLanguage(activity));
        assertEquals("Varetellinger", activity.getTitle().toString());
        // The database stays open and the job list still holds the seeded job after the language
        // change.
        assertTrue(StorageLog.localStorage.database.isOpen());
        assertEquals(1, ((StartupFragment) current()).sessions.size());

        restart();
        assertEquals("Varetellinger", activity.getTitle().toString());
        assertEquals(1, ((StartupFragment) current()).sessions.size());
    }

    @Test
    public void cancelChangesNothing() {
        start();
        Dialog dialog = openLanguages();
        row(dialog, 1).performClick();
        dialog.findViewById(R.id.btn_cancel).performClick();
        idle();
        // Nothing is saved, so the stored language stays null and the title stays in English.
        assertNull(LocaleHelper.getSavedLanguage(activity));
        assertNotNull(current());
        assertEquals("Settings", activity.getTitle().toString());
    }
}
