/*
 * Shows a dialog when run, so a worker thread can post it to the UI thread.
 */
package app.export;

import android.app.AlertDialog;

public class ShowDialogRunnable implements Runnable {

    public final AlertDialog dialog;

    public ShowDialogRunnable(ImportJob importJob, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.show();
    }
}
