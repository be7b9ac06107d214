/*
 * Builds the HTTP requests that sync a job and the alert dialogs the screens show. jobExists,
 * sendSessionInfo and sendSession each pass the client version, the organisation number and the
 * job id to exchange. exchange opens the connection through openConnection, writes the gzipped
 * body and decodes the gzipped reply. sendSession updates local storage only after exchange
 * returns. createRetryDialog can be called from a background thread: it moves the building onto
 * the main looper and waits there.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.bluetooth.AppState;
import app.export.ExportTask;
import app.export.ImportTask;
import app.export.error.SyncReportException;
import app.inventory.InventoryRows;
import app.inventory.model.StringPair;
import app.model.InventoryRow;
import app.model.Session;
import app.serial.InventoryRowSerializer;
import app.serial.error.SerializationException;
import app.storage.AppResources;
import app.storage.StorageLog;
import app.storage.errors.StorageException;
import app.ui.BackKeyListener;
import app.ui.NoOpClickListener;
import app.ui.RunnableCancelListener;
import app.ui.RunnableClickListener;

/**
 * Server calls and dialogs shared by the screens. Every request is a POST to the service address
 * with its parameters in the query string and a gzip body; the reply is gzip too. A reply with an
 * error status carries the server's own explanation, which becomes a SyncReportException.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static URLConnection openConnection(String url, StringPair[] params) throws IOException {
        // Builds url?a=x&b=y: the first parameter gets '?' and the rest '&'. Labels and codes are
        // URL-encoded as UTF-8, and a null code becomes an empty value. A code of "job 42" goes
        // out as INVENTORY_JOB_ID=job+42, and an empty params array leaves the url unchanged.
        StringBuilder query = new StringBuilder(url);
        for (int i = 0; i < params.length; i++) {
            query.append(i == 0 ? '?' : '&')
                    .append(URLEncoder.encode(params[i].label, "UTF-8")).append('=')
                    .append(URLEncoder.encode(params[i].code == null ? "" : params[i].code, "UTF-8"));
        }
        // The cast needs an http or https address; any other scheme fails here with
        // ClassCastException.
        HttpURLConnection connection = (HttpURLConnection) new URL(query.toString()).openConnection();
        connection.setRequestMethod("POST");
        // Without setDoOutput the request body could not be written.
        connection.setDoOutput(true);
        return connection;
    }

    /**
     * The custom server of the settings when it is on, else the default server.
     */
    public static String getServiceUrl() {
        // The shared settings are read on every call, so a changed server setting applies from the
        // next request on.
        String url = AppState.currentSettings.useCustomServer ? AppState.currentSettings.serverAddress : StorageLog.defaultServerAddress;
        return url.endsWith("/") ? url : url + "/";
    }

    public static StringPair getClientParameter() {
        return new StringPair("CLIENT_VERSION", StorageLog.appVersion);
    }

    public static StringPair getCompanyParameter(String orgNo) {
        return new StringPair("ORGANIZATION_NUMBER", orgNo);
    }

    /**
     * Follows MessageFormat rules: {0} is replaced by args[0], and a single quote starts quoted
     * text, so a literal apostrophe must be written as two.
     */
    public static String format(String pattern, Object[] args) {
        return MessageFormat.format(pattern, args);
    }

    public static boolean jobExists(String jobId, String orgNo, FragmentActivity activity, ImportTask task)
            throws IOException, SyncReportException {
        // The request body is empty; the answer is the whole reply text.
        String reply = exchange("JobExists", new StringPair[]{getClientParameter(), getCompanyParameter(orgNo),
                new StringPair("INVENTORY_JOB_ID", jobId)}, new byte[0]);
        // parseBoolean is true only for "true" in any letter case, so any other reply, an empty
        // one included, reads as false.
        return Boolean.parseBoolean(reply.trim());
    }

    /**
     * Tells the server who sends the counts of the job; the server refuses a job it does not know.
     */
    public static void sendSessionInfo(String jobPassword, String orgNo, Context context, ExportTask task)
            throws IOException, SyncReportException {
        // A null user name goes out as an empty body instead of failing.
        String userName = AppState.currentSettings.userName;
        // The password argument is sent under INVENTORY_JOB_ID, the parameter that jobExists fills
        // with its jobId. The reply is not read.
        exchange("SendSessionInfo", new StringPair[]{getClientParameter(), getCompanyParameter(orgNo),
                new StringPair("INVENTORY_JOB_ID", jobPassword)}, (userName == null ? "" : userName).getBytes("UTF-8"));
    }

    /**
     * Sends one serialized line per result row whose counted value is not 0. Once the server has
     * taken them, each sent count moves into the row's exported total and the sync time is kept.
     */
    public static void sendSession(Session session, Context context, ExportTask task)
            throws IOException, SyncReportException, SerializationException, StorageException {
        task.publishMessageResource(AppResources.sync_progress_sending);
        List<InventoryRow> rows = new ArrayList<>();
        // Only the ids of rows with a nonzero count are queried, in _id order; each full row is
        // then loaded by its id.
        Cursor cursor = StorageLog.localStorage.database.query("INVENTORYRESULT", new String[]{"_id"},
                "INVENTORYSESSION=? AND merchandiseCounted<>0", new String[]{String.valueOf(session.id)},
                null, null, "_id");
        // The cursor is closed even when loading a row throws.
        try {
            while (cursor.moveToNext()) {
                rows.add(StorageLog.localStorage.getInventoryResult(cursor.getLong(0)));
            }
        } finally {
            cursor.close();
        }
        InventoryRowSerializer serializer = new InventoryRowSerializer();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Each row becomes one UTF-8 line followed by LineConstants.NEWLINE_BYTES; with no rows
        // the body is empty but still gzipped.
        for (InventoryRow row : rows) {
            body.write(serializer.serialize(row).getBytes("UTF-8"));
            body.write(LineConstants.NEWLINE_BYTES);
        }
        exchange("SendSession", new StringPair[]{getClientParameter(), getCompanyParameter(session.organizationNumber),
                new StringPair("INVENTORY_JOB_ID", session.password)}, body.toByteArray());
        // This is reached only after exchange has returned, so a refused or failed request leaves
        // the local rows and lastSync as they were.
        for (InventoryRow row : rows) {
            InventoryRows.finalizeCounts(row.id);
        }
        // Milliseconds since the epoch, saved together with the rest of the session.
        session.lastSync = System.currentTimeMillis();
        StorageLog.localStorage.updateSession(session);
    }

    /**
     * One request to the service: the body goes out gzipped, the gzipped reply comes back as text.
     */
    private static String exchange(String service, StringPair[] params, byte[] body) throws IOException, SyncReportException {
        // For "SendSession" the address becomes the service url, then SendSession, then the query
        // string from params.
        HttpURLConnection connection = (HttpURLConnection) openConnection(getServiceUrl() + service, params);
        try {
            // Closing the gzip stream writes its trailer, so the body is complete before
            // getResponseCode, which sends the request and waits for the reply.
            try (OutputStream out = new GZIPOutputStream(connection.getOutputStream())) {
                out.write(body);
            }
            // A status of 400 or more selects the error stream, and its text, which may be empty,
            // is thrown as SyncReportException; any lower status is returned as the reply.
            boolean refused = connection.getResponseCode() >= 400;
            InputStream stream = refused ? connection.getErrorStream() : connection.getInputStream();
            // getErrorStream returns null when the server sent no error body, which gives an empty
            // reply. Any stream that is present must be gzip, or GZIPInputStream throws an
            // IOException.
            String reply = stream == null ? "" : readText(new GZIPInputStream(stream));
            if (refused) {
                throw new SyncReportException(reply);
            }
            return reply;
        } finally {
            // Runs after a success and after any exception alike.
            connection.disconnect();
        }
    }

    private static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Collects 4096-byte chunks until end of stream and decodes only once at the end, so a
            // UTF-8 character split across two chunks stays whole.
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), "UTF-8");
        } finally {
            // Closes the stream it was given, which also closes the stream under the gzip reader,
            // even when reading fails.
            in.close();
        }
    }

    /**
     * Built for the caller to show; it can only be closed by one of its two buttons. A caller on
     * another thread, such as the import, waits while the UI thread builds it.
     */
    public static AlertDialog createRetryDialog(String title, String message, Context activity, Runnable accept, Runnable decline) {
        // Off the main thread, this same method is posted to the main looper as a FutureTask and
        // the caller blocks in get until it returns. The nested call is on the main looper, so it
        // builds the dialog directly.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            FutureTask<AlertDialog> build = new FutureTask<>(() -> createRetryDialog(title, message, activity, accept, decline));
            new Handler(Looper.getMainLooper()).post(build);
            try {
                return build.get();
            } catch (InterruptedException | ExecutionException e) {
                // An interrupt while waiting, or an exception thrown while building, reaches the
                // caller as an unchecked IllegalStateException.
                throw new IllegalStateException(e);
            }
        }
        // accept runs from the positive button and decline from the negative button. The dialog is
        // returned without being shown.
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(AppResources.tryAgain, new RunnableClickListener(accept))
                .setNegativeButton(AppResources.cancel, new RunnableCancelListener(decline))
                .setCancelable(false).setOnKeyListener(new BackKeyListener()).create();
    }

    /**
     * The OK listener does nothing itself; pressing the button dismisses the dialog, as
     * AlertDialog buttons do.
     */
    public static void showDialog(String title, String message, Context context) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(AppResources.ok, new NoOpClickListener()).show();
    }

    /**
     * Both ids go through getString first, so they must name string resources such as those in
     * AppResources.
     */
    public static void showDialog(int title, int message, Context context) {
        showDialog(context.getString(title), context.getString(message), context);
    }

    /**
     * Differs from showDialog only in the system alert icon.
     */
    public static void showErrorDialog(String title, String message, Context context) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(AppResources.ok, new NoOpClickListener()).show();
    }

    /**
     * retry runs only on Try again; Cancel just closes the dialog.
     */
    public static void showRetryDialog(String title, String message, Context context, Runnable retry) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(AppResources.tryAgain, new RunnableClickListener(retry))
                .setNegativeButton(AppResources.cancel, new NoOpClickListener()).show();
    }

    public static void showConfirmDialog(String title, String message, Context context, Runnable onYes) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(AppResources.yes, new RunnableClickListener(onYes))
                .setNegativeButton(AppResources.no, new NoOpClickListener()).show();
    }

    /**
     * A choice between two actions, for example deleting a damaged job or opening it anyway.
     */
    public static void showConfirmDialog(String title, String message, Context context, Runnable onDelete, Runnable onChoose) {
        // Unlike the one-action form, the negative button here also runs an action, onChoose, so
        // each button leads somewhere.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(AppResources.delete, new RunnableClickListener(onDelete))
                .setNegativeButton(AppResources.open, new RunnableCancelListener(onChoose)).show();
    }
}
