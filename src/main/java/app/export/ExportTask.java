/*
 * Runs the export of one Session off the main thread and reports the outcome through a progress
 * button and a dialog or toast. onPreExecute starts the button animation. doInBackground sends the
 * session info and then the session through AppUtils, passing itself as the ProgressListener, and
 * wraps the outcome in a Result instead of throwing. onPostExecute reverts the animation and
 * chooses feedback from that Result: a retry dialog for an IOException, the exception's own
 * message for a SyncReportException, a generic dialog for other errors, or a toast on success.
 */
package app.export;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import app.storage.AppResources;
import app.storage.StorageLog;
import app.model.Session;
import app.export.error.SyncReportException;
import app.result.Result;
import app.util.AppUtils;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

/**
 * Raw AsyncTask: parameters, progress and result are all Object, so doInBackground returns a
 * Result that onPostExecute must cast back.
 */
public class ExportTask extends AsyncTask implements ProgressListener {
    /**
     * The session to export; the retry dialog reuses it as is when it builds a new task.
     */
    public final Session row;
    public CircularProgressButton button;
    public Context context;

    public ExportTask(final Session row,
                      final CircularProgressButton button,
                      final Context context) {
        this.row = row;
        this.button = button;
        this.context = context;
    }

    public Resources getResources() {
        return context.getResources();
    }

    @Override
    public Object doInBackground(Object[] objects) {
        Result result;
        try {
            // Session info goes first, with the row's password and organization number; if that
            // call throws, sendSession is skipped and the error lands in the Result.
            AppUtils.sendSessionInfo(row.password, row.organizationNumber, context, this);
            AppUtils.sendSession(row, context, this);

            result = new Result(true);
        } catch (Exception e) {
            StorageLog.logError(ExportTask.class.getSimpleName(), "Exception in export", e);
            result = new Result(false, e);
        }
        return result;
    }


    @Override
    public void onPostExecute(Object o) {
        super.onPostExecute(o);
        button.revertAnimation();
        try {
            // get() returns the Result that doInBackground produced; its checked
            // InterruptedException and ExecutionException fall to the catch blocks below, which
            // log them and show the generic dialog.
            final Result result = (Result) get();
            // A failed Result with a null error shows nothing beyond the reverted button.
            if (!result.success && result.error != null) {
                if (result.error instanceof IOException) {
                    AppUtils.showRetryDialog(
                            getResources().getString(AppResources.error_dialog_ioErrorTitle),
                            getResources().getString(AppResources.error_dialog_ioErrorMessage) + "\n\n" +
                                    getResources().getString(AppResources.tryAgain) + "?",
                            context,
                            new Runnable() {
                                @Override
                                public void run() {
                                    // Retry builds a new task with the same row, button and
                                    // context, because an AsyncTask instance can be executed only
                                    // once.
                                    new ExportTask(row, button, context).execute();
                                }
                            }
                    );
                } else if (result.error instanceof SyncReportException) {
                    AppUtils.showDialog(
                            context.getString(AppResources.error_dialog_syncReportTitle),
                            result.error.getMessage(),
                            context
                    );
                } else {
                    AppUtils.showDialog(
                            getResources().getString(AppResources.error_dialog_genericErrorTitle),
                            getResources().getString(AppResources.error_dialog_genericErrorMessage) + "\n" + result.error,
                            context
                    );
                }
            } else if (result.success) {
                final Toast toast = Toast.makeText(
                        context,
                        getResources().getString(AppResources.text_sync_success_toast),
                        Toast.LENGTH_SHORT
                );
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } catch (InterruptedException e) {
            StorageLog.logError(ExportTask.class.getSimpleName(), "InterruptedException", e);
            AppUtils.showDialog(
                    getResources().getString(AppResources.error_dialog_genericErrorTitle),
                    getResources().getString(AppResources.error_dialog_genericErrorMessage) + "\n" + e,
                    context
            );
        } catch (ExecutionException e) {
            StorageLog.logError(ExportTask.class.getSimpleName(), "ExecutionException", e);
            AppUtils.showDialog(
                    getResources().getString(AppResources.error_dialog_genericErrorTitle),
                    getResources().getString(AppResources.error_dialog_genericErrorMessage) + "\n" + e,
                    context
            );
        }

    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        button.startAnimation();
    }

    /**
     * Hands the text to publishProgress, which AsyncTask delivers to onProgressUpdate on the main
     * thread.
     */
    public void publishMessage(String message) {
        publishProgress(message);
    }

    @Override
    public void publishMessageResource(final int resourceId) {
        publishMessage(getResources().getString(resourceId));
    }
}
