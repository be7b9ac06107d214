/*
 * Runs one job import on a worker thread. It checks that the job exists, creates the local
 * session, and downloads merchandise, EAN codes, storages, locations and the job name through
 * DataImporter, then marks the session imported. When a network step fails with an IOException,
 * the user is asked on the UI thread whether to retry, and the worker blocks until the dialog is
 * answered. The dialogDone and userConfirmed flags carry that answer between threads and are reset
 * before each dialog.
 */
package app.export;

import android.app.AlertDialog;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.storage.AppResources;
import app.storage.StorageLog;
import app.bluetooth.AppState;
import app.export.error.SyncReportException;
import app.model.Session;
import app.result.Result;
import app.serial.error.SerializationException;
import app.util.AppUtils;

import java.io.IOException;

public class ImportJob {
    public final String jobId;
    public final int maxNameLength;
    public final ImportTask task;
    public FragmentActivity activity;
    public Session importJob;
    /**
     * Both flags are volatile because the UI thread writes them in AcceptAction or DeclineAction
     * while the worker polls them.
     */
    public volatile boolean dialogDone = false;
    public volatile boolean userConfirmed = false;

    public ImportJob(String jobId, FragmentActivity activity, int maxNameLength, ImportTask task) {
        this.activity = activity;
        this.jobId = jobId;
        this.maxNameLength = maxNameLength;
        this.task = task;
    }

    public Result runImport(Context context) {

        long start = System.currentTimeMillis();
        try {
            if (!this.checkJobExists()) {
                throw new SyncReportException(context.getString(AppResources.error_serverReply_missingOrInvalidPassForOrganization));
            }
            // The name "..." holds the place until downloadNames fills in the real one. The
            // session must exist before the downloads, which read its id, job id and organization
            // number.
            importJob = DataImporter.createJob(jobId, "...");
            downloadMerchandise();
            downloadEanCodes();
            downloadStorages();
            downloadLocations();
            downloadNames();

            // importSuccess is set and saved only after every download has returned.
            importJob.importSuccess = true;
            StorageLog.localStorage.updateSession(importJob);
            return new Result(true);

        } catch (Exception t) {
            // If the failure came before createJob, importJob is null and nothing was stored;
            // otherwise the session is deleted.
            if (importJob != null)
                StorageLog.localStorage.deleteSession(importJob);
            return new Result(false, t);
        } finally {
            StorageLog.logDebug("Importer", "imported job in " + (System.currentTimeMillis() - start));
        }
    }

    public final void downloadLocations() throws SerializationException, IOException {
        try {
            DataImporter.downloadLocations(importJob, maxNameLength, task);
        } catch (IOException ex) {
            // An accepted retry calls this method again and repeats the whole table download. A
            // declined one rethrows, so runImport fails.
            if (askRetry(ex)) {
                downloadLocations();
            } else {
                throw ex;
            }
        }
    }

    /**
     * Same retry rule as the table downloads: an accepted retry downloads the name again.
     */
    public final void downloadNames() throws IOException {
        try {
            DataImporter.downloadNames(importJob, maxNameLength);
        } catch (IOException ex) {
            if (askRetry(ex)) {
                downloadNames();
            } else {
                throw ex;
            }
        }
    }

    public final void downloadMerchandise() throws SerializationException, IOException {
        try {
            DataImporter.downloadMerchandise(importJob, maxNameLength, task);
        } catch (IOException ex) {
            if (askRetry(ex)) {
                downloadMerchandise();
            } else {
                throw ex;
            }
        }

    }

    public final void downloadStorages() throws SerializationException, IOException {
        try {
            DataImporter.downloadStorages(importJob, maxNameLength, task);
        } catch (IOException ex) {
            if (askRetry(ex)) {
                downloadStorages();
            } else {
                throw ex;
            }
        }
    }

    public final boolean checkJobExists() throws IOException {
        try {
            return AppUtils.jobExists(jobId, AppState.currentSettings.organizationNumber, activity, task);

        } catch (IOException ex) {
            StorageLog.logWarning("jobExist:", ex.getMessage(), ex);
            if (askRetry(ex)) {
                return checkJobExists();
            } else {
                throw ex;
            }

        } catch (SyncReportException ex) {
            StorageLog.logWarning("jobExist:", ex.getMessage(), ex);
            // This branch shows a generic error dialog instead of the I/O one. If the user
            // declines, the failure becomes an IOException that runImport reports.
            dialogDone = userConfirmed = false;
            final AlertDialog dialog = AppUtils.createRetryDialog(activity.getString(AppResources.error_dialog_genericErrorTitle),
                    activity.getString(AppResources.error_dialog_genericErrorMessage) + "\n\n" +
                            activity.getString(AppResources.tryAgain) + "?",
                    activity, new AcceptAction(), new DeclineAction());
            // The dialog is built on this thread but shown on the UI thread through
            // ShowDialogRunnable.
            activity.runOnUiThread(new ShowDialogRunnable(this, dialog));

            // wait until the user has answered the dialog on the UI thread
            while (!dialogDone) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (!userConfirmed) {
                throw new IOException("Server down: " + ex.getMessage());
            } else {
                return checkJobExists();
            }
        }
    }

    public final void downloadEanCodes() throws SerializationException, IOException {
        try {
            DataImporter.downloadEanCodes(importJob, maxNameLength, task);
        } catch (IOException ex) {
            if (askRetry(ex)) {
                downloadEanCodes();
            } else {
                throw ex;
            }
        }
    }

    /**
     * Must run off the UI thread: the loop below blocks its caller until the dialog's action runs
     * on the UI thread, so calling it there would wait forever.
     */
    public final boolean askRetry(IOException ex) {
        try {
            // The flags are cleared first so that an answer left from an earlier dialog cannot end
            // the wait at once.
            dialogDone = userConfirmed = false;
            StorageLog.logError("feil", ex.getMessage(), ex);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String title = activity.getString(AppResources.error_dialog_ioErrorTitle);
                    String message = activity.getString(AppResources.error_dialog_ioErrorMessage) + "\n\n" +
                            activity.getString(AppResources.tryAgain) + "?";
                    AppUtils.createRetryDialog(title, message, activity, new AcceptAction(), new DeclineAction()).show();
                }
            });

            // wait until the user has answered the dialog on the UI thread
            while (!dialogDone) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // An interrupt is only printed, and the loop keeps waiting for an answer.
                    e.printStackTrace();
                }
            }
        } catch (RuntimeException er) {
            StorageLog.logError("off", "ex", er);
        } catch (Error error) {
            StorageLog.logError("off", "err", error);
        }
        // A runtime exception or error while posting or waiting is logged and swallowed. The
        // method then returns the current userConfirmed, which is false unless AcceptAction
        // already ran.
        return userConfirmed;
    }

    public class AcceptAction implements Runnable {
        @Override
        public void run() {
            // userConfirmed is written before dialogDone, so the polling thread, which leaves its
            // loop on dialogDone, already sees the answer.
            userConfirmed = true;
            dialogDone = true;
        }
    }

    public class DeclineAction implements Runnable {
        @Override
        public void run() {
            userConfirmed = false;
            dialogDone = true;
        }
    }
}
