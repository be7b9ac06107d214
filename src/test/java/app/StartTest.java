package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.bluetooth.SettingsFragment;
import app.bluetooth.StartupFragment;

public class StartTest extends AppTestBase {

    @Test
    public void firstRunOpensSettingsOverTheStartScreen() {
        start();
        assertTrue(current() instanceof SettingsFragment);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        activity.onBackPressed();
        idle();
        assertTrue(current() instanceof StartupFragment);
    }
}
