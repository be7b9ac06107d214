package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import app.bluetooth.AboutFragment;
import app.bluetooth.SettingsFragment;
import app.bluetooth.StartupFragment;
import app.storage.ResourceIds;

public class StartTest extends AppTestBase {

    @Test
    public void firstRunOpensSettingsAndBackReturnsToTheStartScreen() {
        start();
        assertTrue(current() instanceof SettingsFragment);
        activity.onBackPressed();
        idle();
        assertTrue(current() instanceof StartupFragment);
    }

    @Test
    public void backOnTheFirstScreenAsksToQuit() {
        start();
        activity.onBackPressed();
        idle();
        activity.onBackPressed();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutShowsTheManifestVersion() {
        start();
        activity.onBackPressed();
        idle();
        assertTrue(shadowOf(activity).clickMenuItem(1));
        idle();
        assertTrue(current() instanceof AboutFragment);
        assertEquals("Inventory Count", activity.getTitle().toString());
        assertEquals("22", ((TextView) view(ResourceIds.version)).getText().toString());
        assertTrue(((TextView) view(ResourceIds.copyrightNotice)).getText().toString().startsWith("Copyright"));
    }
}
