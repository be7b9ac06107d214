package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;

import app.bluetooth.AppState;
import app.bluetooth.CreateJobFragment;
import app.bluetooth.SettingsFragment;
import app.storage.ResourceIds;

public class SettingsTest extends AppTestBase {

    private void fill(String user, String org, boolean custom, String address) {
        ((EditText) view(ResourceIds.inputUserName)).setText(user);
        ((EditText) view(ResourceIds.inputOrgNo)).setText(org);
        ((CheckBox) view(ResourceIds.inputCustomServer)).setChecked(custom);
        ((EditText) view(ResourceIds.inputServerAddress)).setText(address);
        click(ResourceIds.btnSaveSettings);
    }

    @Test
    public void savedSettingsSurviveARestart() {
        start();
        fill("Ola", ORG, true, "http://127.0.0.1:9/");
        // Saved, back on the start screen, which opens job creation for an empty list.
        assertTrue(current() instanceof CreateJobFragment);
        restart();
        assertTrue(current() instanceof CreateJobFragment);
        assertEquals("Ola", AppState.currentSettings.userName);
        assertEquals(ORG, AppState.currentSettings.organizationNumber);
        assertTrue(AppState.currentSettings.useCustomServer);
        assertEquals("http://127.0.0.1:9/", AppState.currentSettings.serverAddress);
        assertEquals(1, rows("SETTINGS"));
    }

    @Test
    public void emptyFieldsShowTheirErrorsAndSaveNothing() {
        start();
        fill("", "", true, "");
        assertTrue(current() instanceof SettingsFragment);
        assertNotNull(((EditText) view(ResourceIds.inputUserName)).getError());
        assertNotNull(((EditText) view(ResourceIds.inputOrgNo)).getError());
        assertNotNull(((EditText) view(ResourceIds.inputServerAddress)).getError());
        fill("Ola", ORG, true, "");
        assertNull(((EditText) view(ResourceIds.inputUserName)).getError());
        assertNotNull(((EditText) view(ResourceIds.inputServerAddress)).getError());
        assertEquals(0, rows("SETTINGS"));
    }
}
