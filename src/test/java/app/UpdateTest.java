package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.garrevex.inventorycount.R;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.Test;

public class UpdateTest extends AppTestBase {

    private FakeAppUpdateManager fake;

    private void startWithFakeUpdate() {
        start();
        fake = new FakeAppUpdateManager(activity);
        activity.appUpdateManager = fake;
        fake.setUpdateAvailable(23);
    }

    private TextView installAction() {
        View action = activity.findViewById(R.id.root_coordinatelayout).findViewById(R.id.snackbar_action);
        return action == null || action.getVisibility() != View.VISIBLE ? null : (TextView) action;
    }

    @Test
    public void withoutAPlayStoreTheAppGoesOnWithNoSnackbar() {
        start();
        assertTrue(activity.appUpdateManager != null);
        assertNull(installAction());
    }

    @Test
    public void anAcceptedUpdateOffersInstallOnceDownloaded() {
        startWithFakeUpdate();
        fake.getAppUpdateInfo().addOnSuccessListener(info ->
                fake.startUpdateFlowForResult(info, 0, activity, 10001));
        idle();
        assertTrue(fake.isConfirmationDialogVisible());
        fake.userAcceptsUpdate();
        activity.onActivityResult(10001, Activity.RESULT_OK, null);
        fake.downloadStarts();
        fake.downloadCompletes();
        idle();
        TextView install = installAction();
        assertEquals("Install", install.getText().toString());
        install.performClick();
        idle();
        assertTrue(fake.isInstallSplashScreenVisible());
    }

    @Test
    public void anUpdateDownloadedEarlierIsOfferedOnResume() {
        startWithFakeUpdate();
        fake.getAppUpdateInfo().addOnSuccessListener(info ->
                fake.startUpdateFlowForResult(info, 0, activity, 10001));
        idle();
        fake.userAcceptsUpdate();
        fake.downloadStarts();
        fake.downloadCompletes();
        controller.pause().resume();
        idle();
        assertEquals("Install", installAction().getText().toString());
    }

    @Test
    public void aDeclinedUpdateShowsNothing() {
        startWithFakeUpdate();
        activity.onActivityResult(10001, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(activity.installStateListener);
        assertNull(installAction());
        assertFalse(fake.isInstallSplashScreenVisible());
    }
}
