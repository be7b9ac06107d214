/*
 * Runs an ImportJob in the background from the create job screen and shows its outcome. The
 * loading button animates from onPreExecute until onPostExecute. Progress strings published from
 * the worker arrive in onProgressUpdate on the UI thread, and the final Result decides between an
 * error dialog and going back.
 */
package app.export;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.storage.AppResources;
import app.storage.ResourceIds;
import app.storage.StorageLog;
import app.bluetooth.CreateJobFragment;
import app.export.error.SyncReportException;
import app.result.Result;
import app.util.AppUtils;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import java.util.concurrent.ExecutionException;

public class ImportTask extends AsyncTask implements ProgressListener {

    public final String jobId;
    public final int maxNameLength;
    /**
     * Holds the start time while the import runs, and the elapsed milliseconds once doInBackground
     * returns.
     */
    public long elapsedMillis;
    public CreateJobFragment screen;
    public CircularProgressButton loadingButton;
    public FragmentActivity activity;

    public ImportTask(String jobId, CreateJobFragment screen, int maxNameLength, CircularProgressButton loadingButton) {
        this.jobId = jobId;
        this.screen = screen;
        this.maxNameLength = maxNameLength;
        this.loadingButton = loadingButton;
        // The activity is taken once here and used for resources, dialogs and views for the rest
        // of the task.
        activity = screen.getActivity();
    }

    public Resources getResources(){
        return activity.getResources();
    }

    @Override
    public Object doInBackground(Object... params) {

        elapsedMillis = System.currentTimeMillis();
        ImportJob importJob = new ImportJob(jobId, activity, maxNameLength, this);
        try {
            // The task passes itself as the progress sink, so DataImporter's parsers publish
            // through publishMessage.
            return importJob.runImport(activity);
        } finally {
            elapsedMillis = System.currentTimeMillis() - elapsedMillis;
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();


    }

    @Override
    public void onPostExecute(Object o) {
        super.onPostExecute(o);
        loadingButton.revertAnimation();

        Result result;
        try {
            // get() returns at once here because onPostExecute runs after doInBackground has
            // finished. Its value is the Result from runImport.
            result = (Result) get();
            if (!result.success) {
                // A failed result without an error shows no dialog.
                if (result.error != null) {
                    if (result.error instanceof SyncReportException){

                        // For a SyncReportException only its message is shown, under the sync
                        // report title. Other errors add their toString to the generic message.
                        AppUtils.showErrorDialog(activity.getString(AppResources.error_dialog_syncReportTitle), result.error.getMessage(), activity);
                    }
                    else {
                        AppUtils.showErrorDialog(getResources().getString(AppResources.error_dialog_genericErrorTitle),
                                getResources().getString(AppResources.error_dialog_genericErrorMessage) + "\n" +
                                        result.error.toString(), activity);
                    }
                }
            } else {
                // Only a successful import leaves the screen.
                screen.navigator.goBack();
            }
        } catch (InterruptedException e) {
            StorageLog.logError(ImportTask.class.getSimpleName(), "InterruptedException", e);
            AppUtils.showErrorDialog(getResources().getString(AppResources.error_dialog_genericErrorTitle),
                    getResources().getString(AppResources.error_dialog_genericErrorMessage) + "\n" +
                            e.toString(), activity);
        } catch (ExecutionException e) {
            StorageLog.logError(ImportTask.class.getSimpleName(), "ExecutionException", e);
            AppUtils.showErrorDialog(getResources().getString(AppResources.error_dialog_genericErrorTitle),
                    getResources().getString(AppResources.error_dialog_genericErrorMessage) + "\n" +
                            e.toString(), activity);
        }
    }

    /**
     * Shows the latest progress message on the create job screen while it is shown.
     */
    @Override
    public void onProgressUpdate(Object... values) {
        TextView info = activity.findViewById(ResourceIds.textCreateInfo);
        if (info != null) {
            info.setText((String) values[0]);
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        loadingButton.startAnimation();
    }

    public void publishMessage(String message) {
        // publishProgress may be called from the worker thread; Android delivers the message to
        // onProgressUpdate on the UI thread.
        publishProgress(message);
    }

    @Override
    public void publishMessageResource(int resourceId) {
        // Resolves the resource id with the activity's resources before publishing.
        publishMessage(getResources().getString(resourceId));
    }
}
