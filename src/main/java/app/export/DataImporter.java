/*
 * Fetches the tables of one inventory job from the GetJob service and stores their rows locally
 * under a session. createJob inserts the session first. Each download method then posts a request
 * naming the job, the table type and the maximum name length, sends an empty gzip body, and hands
 * the gzip-compressed reply to the matching parse method. The parsers read apostrophe-separated
 * UTF-8 lines and insert one row per line, tagged with the session's id. Every 20 rows they
 * publish a progress message with a rate through the ImportTask. downloadNames differs by reading
 * the whole reply as the session's name.
 */
package app.export;

import app.storage.AppResources;
import app.storage.StorageLog;
import app.bluetooth.AppState;
import app.inventory.model.StringPair;
import app.model.Location;
import app.model.Material;
import app.model.Merchandise;
import app.model.NamedLocation;
import app.model.Session;
import app.serial.error.SerializationException;
import app.storage.errors.InsertFailedException;
import app.util.AppUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * All members are static. The state that passes between calls is the Session that createJob
 * returns and the ImportTask used for progress.
 */
public class DataImporter extends ImportBase {
    /**
     * The job id goes into password, and it is this field, not id, that later requests send as
     * INVENTORY_JOB_ID. The custom-server flag, server address and organization number are copied
     * from the current settings at this moment, so later download requests use the organization
     * stored in the session.
     */
    public static Session createJob(String jobId, String jobName) throws InsertFailedException {
        final Session session = new Session();
        session.name = jobName;
        session.password = jobId;
        session.started = System.currentTimeMillis();
        session.useCustomServer = AppState.currentSettings.useCustomServer;
        session.serverAddress = AppState.currentSettings.serverAddress;
        session.organizationNumber = AppState.currentSettings.organizationNumber;
        // The session is stored before any table is fetched. The parse methods tag each row with
        // importJob.id, and ImportJob deletes this session again if a later step fails.
        StorageLog.localStorage.insertSession(session);
        return session;
    }

    /**
     * Requests TABLE_TYPE_LOCATION and feeds the reply to parseLocations. An IOException from the
     * connection or the gzip streams propagates to the caller, where ImportJob offers a retry.
     */
    public static void downloadLocations(Session importJob, int maxNameLength, ImportTask task) throws SerializationException, IOException {
        StorageLog.logDebug("DataImporter", "Downloading merchandise for job '" + importJob.password + "'");
        GZIPOutputStream out = null;
        GZIPInputStream in = null;
        // maxNameLength only goes to the server as MAX_NAME_RECORD_LENGTH; the parsers check no
        // length on the rows they receive.
        URLConnection connection = AppUtils.openConnection(AppUtils.getServiceUrl() + "GetJob", new StringPair[]{
                AppUtils.getClientParameter(),
                AppUtils.getCompanyParameter(importJob.organizationNumber),
                new StringPair("INVENTORY_JOB_ID", importJob.password),
                new StringPair("TYPE", "TABLE_TYPE_LOCATION"),
                new StringPair("MAX_NAME_RECORD_LENGTH", Integer.toString(maxNameLength))});
        try {
            // Writing an empty array and closing sends a gzip stream of empty content as the
            // request body. The body is complete before the reply stream is requested below.
            out = new GZIPOutputStream(connection.getOutputStream());
            out.write(new byte[0]);
        } finally {
            // A failure to close is only logged, so it cannot replace an exception thrown from the
            // try block.
            try {
                if (out != null)
                    out.close();
            } catch (Exception e) {
                StorageLog.logDebug("Importer", "Could not close out stream", e);
            }
        }
        // The GZIPInputStream constructor reads the gzip header, so a reply that is empty or not
        // gzip-compressed fails here with an IOException before any row is parsed. In that case in
        // stays null and the finally skips the close.
        try {
            in = new GZIPInputStream(connection.getInputStream());
            parseLocations(in, importJob.id, task);
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (Exception e) {
                StorageLog.logDebug("Importer", "Could not close in stream", e);
            }
        }
    }

    /**
     * Same request as downloadLocations but with TABLE_TYPE_MERCHANDISE. ImportJob.runImport
     * fetches this table first.
     */
    public static void downloadMerchandise(Session importJob, int maxNameLength, ImportTask task) throws SerializationException, IOException {
        StorageLog.logDebug("DataImporter", "Downloading merchandise for job '" + importJob.password + "'");
        GZIPOutputStream out = null;
        GZIPInputStream in = null;
        URLConnection connection = AppUtils.openConnection(AppUtils.getServiceUrl() + "GetJob", new StringPair[]{
                AppUtils.getClientParameter(),
                AppUtils.getCompanyParameter(importJob.organizationNumber),
                new StringPair("INVENTORY_JOB_ID", importJob.password),
                new StringPair("TYPE", "TABLE_TYPE_MERCHANDISE"),
                new StringPair("MAX_NAME_RECORD_LENGTH", Integer.toString(maxNameLength))});
        try {
            out = new GZIPOutputStream(connection.getOutputStream());
            out.write(new byte[0]);
        } finally {
            try {
                if (out != null)
                    out.close();
            } catch (Exception e) {
                StorageLog.logDebug("Importer", "Could not close out stream", e);
            }
        }
        try {
            in = new GZIPInputStream(connection.getInputStream());
            // Parsing reads straight from the network stream, so a connection drop in the middle
            // of the table surfaces as an IOException after some rows are already stored.
            parseMerchandise(in, importJob.id, task);
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (Exception e) {
                StorageLog.logDebug("Importer", "Could not close in stream", e);
            }
        }
    }

    /**
     * Same request with TABLE_TYPE_STORAGE, parsed into Material rows by parseStorages.
     */
    public static void downloadStorages(Session importJob, int maxNameLength, ImportTask task) throws SerializationException, IOException {
        StorageLog.logDebug("DataImporter", "Downloading merchandise for job '" + importJob.password + "'");
        GZIPOutputStream out = null;
        GZIPInputStream in = null;
        URLConnection connection = AppUtils.openConnection(AppUtils.getServiceUrl() + "GetJob", new StringPair[]{
                AppUtils.getClientParameter(),
                AppUtils.getCompanyParameter(importJob.organizationNumber),
                new StringPair("INVENTORY_JOB_ID", importJob.password),
                new StringPair("TYPE", "TABLE_TYPE_STORAGE"),
                new StringPair("MAX_NAME_RECORD_LENGTH", Integer.toString(maxNameLength))});
        try {
            out = new GZIPOutputStream(connection.getOutputStream());
            out.write(new byte[0]);
        } finally {
            try {
                if (out != null)
                    out.close();
            } catch (Exception e) {
                StorageLog.logDebug("Importer", "Could not close out stream", e);
            }
        }
        try {
            in = new GZIPInputStream(connection.getInputStream());
            parseStorages(in, importJob.id, task);
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (Exception e) {
                StorageLog.logDebug("Importer", "Could not close in stream", e);
            }
        }
    }

    /**
     * Same request with TABLE_TYPE_EAN. The reply pairs merchandise codes with EAN codes.
     */
    public static void downloadEanCodes(Session importJob, int maxNameLength, ImportTask task) throws SerializationException, IOException {
        StorageLog.logDebug("DataImporter", "Downloading merchandise for job '" + importJob.password + "'");
        GZIPOutputStream out = null;
        GZIPInputStream in = null;
        URLConnection connection = AppUtils.openConnection(AppUtils.getServiceUrl() + "GetJob", new StringPair[]{
                AppUtils.getClientParameter(),
                AppUtils.getCompanyParameter(importJob.organizationNumber),
                new StringPair("INVENTORY_JOB_ID", importJob.password),
                new StringPair("TYPE", "TABLE_TYPE_EAN"),
                new StringPair("MAX_NAME_RECORD_LENGTH", Integer.toString(maxNameLength))});
        try {
            out = new GZIPOutputStream(connection.getOutputStream());
            out.write(new byte[0]);
        } finally {
            try {
                if (out != null)
                    out.close();
            } catch (Exception e) {
                StorageLog.logDebug("Importer", "Could not close out stream", e);
            }
        }
        try {
            in = new GZIPInputStream(connection.getInputStream());
            parseEanCodes(in, importJob.id, task);
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (Exception e) {
                StorageLog.logDebug("Importer", "Could not close in stream", e);
            }
        }
    }

    /**
     * Expects UTF-8 text with one location per line and at least three apostrophe-separated
     * fields: storage code, name and location code. Extra fields are ignored. A short line aborts
     * the whole table with SerializationException, and rows inserted before it stay stored.
     */
    public static void parseLocations(InputStream in, long sessionId, ImportTask task) throws SerializationException, IOException {
        // The reader wraps the caller's stream and is not closed here; the download method closes
        // the gzip stream in its finally block.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 512);
        String line;
        String[] rows;
        NamedLocation location;
        int count = 0;
        long start = System.currentTimeMillis();
        String perSecond = task.getResources().getString(AppResources.createJob_progress_perSecond);
        BigDecimal stepsPerSecond = BigDecimal.ZERO;
        String message = task.getResources().getString(AppResources.createJob_progress_downloadingLocationMessage);
        while ((line = reader.readLine()) != null) {
            try {
                // fields are separated by apostrophes; a trailing space keeps an empty last field
                rows = (line.endsWith("'") ? line + " " : line).split("'");
                location = new NamedLocation();
                // For example, "A'B'" becomes "A'B' " and splits into ["A", "B", " "], so the
                // location code is one space. Without the space, split drops the trailing empty
                // field and rows[2] fails.
                location.storageCode = rows[0];
                // A blank line splits into one empty field, so this index fails and the table
                // aborts. The same happens for a line with no apostrophe, such as "ABC".
                location.name = rows[1];
                location.locationCode = rows[2];


            } catch (Throwable t) {
                throw new SerializationException("Could not unserialize '" + line + "' to LocationRow.class: " + t, t);
            }
            // The session id and the insert sit outside the try, so a storage failure propagates
            // as its own exception rather than as a parse error of this line.
            location.sessionId = sessionId;
            StorageLog.localStorage.insertLocation(location);
            count++;
            // Progress is published only on every 20th row, which limits UI updates; a table of 19
            // rows or fewer publishes none.
            if (count % 20 == 0) {
                // Adding one second keeps the divisor at least 1, so the BigDecimal division never
                // divides by zero in the first second. It also means the shown seconds run one
                // ahead of the whole elapsed seconds. For example, 40 rows after 2500 ms give
                // 2500/1000 = 2, plus 1 = 3, and 40/3 = 13.33 at two decimals rounded half up.
                int diff = (int) ((System.currentTimeMillis() - start) / 1000L) + 1;
                stepsPerSecond = new BigDecimal(count).divide(new BigDecimal(diff), 2, BigDecimal.ROUND_HALF_UP);
                // The total text gets the row count and those seconds as its two arguments.
                String progress = AppUtils.format(task.getResources().getString(AppResources.createJob_progress_totalText),
                        new Object[]{
                                Integer.valueOf(count), Integer.valueOf(diff)});
                // The message has three lines: the table heading, the totals, and the rate in
                // parentheses.
                task.publishMessage(message + "\n" + progress + "\n(" + stepsPerSecond + " " + perSecond + ")");
            }
        }
        StorageLog.logDebug("DataImporter", "found " + count + " locations");
    }

    /**
     * Same line format as parseLocations with two fields, merchandise code then name. For example,
     * "M1'Shirt'Red" stores code M1 and name Shirt and ignores Red.
     */
    public static void parseMerchandise(InputStream in, long sessionId, ImportTask task) throws SerializationException, IOException {
        // start is taken before the reader and the resource lookups, so the logged time covers the
        // whole parse.
        long start = System.currentTimeMillis();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 512);
        String line;
        String[] rows;
        Merchandise merch;
        int count = 0;
        String message = task.getResources().getString(AppResources.createJob_progress_downloadingMerchandiseMessage);
        String perSecond = task.getResources().getString(AppResources.createJob_progress_perSecond);
        BigDecimal stepsPerSecond = BigDecimal.ZERO;

        while ((line = reader.readLine()) != null) {
            try {
                // Field values cannot contain an apostrophe: one inside a name moves the rest of
                // that name into an ignored field.
                rows = (line.endsWith("'") ? line + " " : line).split("'");
                merch = new Merchandise();
                merch.code = rows[0];
                merch.name = rows[1];
            } catch (Throwable t) {
                throw new SerializationException("Could not unserialize '" + line + "' to MerchandiseRow.class: " + t, t);
            }
            merch.sessionId = sessionId;
            StorageLog.localStorage.insertMerchandise(merch);
            count++;
            if (count % 20 == 0) {
                int diff = (int) ((System.currentTimeMillis() - start) / 1000L) + 1;
                stepsPerSecond = new BigDecimal(count).divide(new BigDecimal(diff), 2, BigDecimal.ROUND_HALF_UP);
                String progress = AppUtils.format(task.getResources().getString(AppResources.createJob_progress_totalText),
                        new Object[]{
                                Integer.valueOf(count), Integer.valueOf(diff)});
                task.publishMessage(message + "\n" + progress + "\n(" + stepsPerSecond + " " + perSecond + ")");
            }
        }
        StorageLog.logDebug("DataImporter", "imported " + count + " merchandise in " + (System.currentTimeMillis() - start) + "ms");
    }

    public static void parseStorages(InputStream in, long sessionId, ImportTask task) throws SerializationException, IOException {
        // This reader uses the default buffer size rather than 512 characters, which does not
        // change how lines are split.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String line;
        String[] rows;
        Material storage;
        int count = 0;
        String message = task.getResources().getString(AppResources.createJob_progress_downloadingStorageMessage);
        long start = System.currentTimeMillis();
        String perSecond = task.getResources().getString(AppResources.createJob_progress_perSecond);
        BigDecimal stepsPerSecond = BigDecimal.ZERO;
        while ((line = reader.readLine()) != null) {
            try {
                rows = (line.endsWith("'") ? line + " " : line).split("'");
                storage = new Material();
                storage.code = rows[0];
                storage.name = rows[1];
            } catch (Throwable t) {
                throw new SerializationException("Could not unserialize '" + line + "' to StorageRow.class: " + t, t);
            }
            storage.sessionId = sessionId;
            StorageLog.localStorage.insertStorage(storage);
            // Besides the summary every 20 rows, each storage publishes its own name, so the
            // screen shows the heading and the latest storage name. On every 20th row the totals
            // replace that name message at once.
            task.publishMessage(message + "\n" + storage.name);
            count++;
            if (count % 20 == 0) {
                int diff = (int) ((System.currentTimeMillis() - start) / 1000L) + 1;
                stepsPerSecond = new BigDecimal(count).divide(new BigDecimal(diff), 2, BigDecimal.ROUND_HALF_UP);
                String progress = AppUtils.format(task.getResources().getString(AppResources.createJob_progress_totalText),
                        new Object[]{
                                Integer.valueOf(count), Integer.valueOf(diff)});
                task.publishMessage(message + "\n" + progress + "\n(" + stepsPerSecond + " " + perSecond + ")");
            }
        }
        StorageLog.logDebug("DataImporter", "imported " + count + " Storages");
    }

    /**
     * Unlike the table downloads, the whole reply is one value. It is decoded as UTF-8 and
     * replaces the name that createJob set. No progress is reported, and an empty reply yields
     * an empty name.
     */
    public static void downloadNames(Session importJob, int maxNameLength) throws IOException {
        StorageLog.logDebug("DataImporter", "Downloading name for job '" + importJob.password + "'");
        GZIPOutputStream out = null;
        GZIPInputStream in = null;
        URLConnection connection = AppUtils.openConnection(AppUtils.getServiceUrl() + "GetJob", new StringPair[]{
                AppUtils.getClientParameter(),
                AppUtils.getCompanyParameter(importJob.organizationNumber),
                new StringPair("INVENTORY_JOB_ID", importJob.password),
                new StringPair("TYPE", "TABLE_TYPE_NAME"),
                new StringPair("MAX_NAME_RECORD_LENGTH", Integer.toString(maxNameLength))});

        try {
            out = new GZIPOutputStream(connection.getOutputStream());
            out.write(new byte[0]);

        } finally {
            try {
                if (out != null)
                    out.close();
            } catch (Exception e) {
                StorageLog.logDebug("Importer", "Could not close out stream", e);
            }
        }
        try {
            in = new GZIPInputStream(connection.getInputStream());
            // Bytes are copied one at a time until read returns -1 at the end of the gzip data.
            // They are collected first and decoded once, so a multi-byte UTF-8 character is never
            // split.
            int b;
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            while ((b = in.read()) != -1) {
                outStream.write(b);
            }

            // The name is only set on the in-memory session here. ImportJob.runImport saves it
            // with updateSession after all downloads succeed.
            importJob.name = new String(outStream.toByteArray(), "UTF-8");
            // Returning inside the try still runs the finally, which closes the gzip stream.
            return;

        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (Exception e) {
                StorageLog.logDebug("Importer", "Could not close in stream", e);
            }
        }
    }

    /**
     * Each line holds a merchandise code then an EAN code and is stored as a Location row. For
     * example, "M1'E1" gives merchandiseCode M1 and eanCode E1.
     */
    public static void parseEanCodes(InputStream in, long sessionId, ImportTask task) throws SerializationException, IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 512);
        String line;
        String[] rows;
        Location ean;
        int count = 0;
        String message = task.getResources().getString(AppResources.createJob_progress_downloadingEANMessage);
        long start = System.currentTimeMillis();
        String perSecond = task.getResources().getString(AppResources.createJob_progress_perSecond);
        BigDecimal stepsPerSecond = BigDecimal.ZERO;
        while ((line = reader.readLine()) != null) {
            try {
                rows = (line.endsWith("'") ? line + " " : line).split("'");
                ean = new Location();
                ean.merchandiseCode = rows[0];
                ean.eanCode = rows[1];
            } catch (Throwable t) {
                throw new SerializationException("Could not unserialize '" + line + "' to EANRow.class: " + t, t);
            }
            ean.sessionId = sessionId;
            StorageLog.localStorage.insertEan(ean);
            count++;
            if (count % 20 == 0) {
                int diff = (int) ((System.currentTimeMillis() - start) / 1000L) + 1;
                stepsPerSecond = new BigDecimal(count).divide(new BigDecimal(diff), 2, BigDecimal.ROUND_HALF_UP);
                String progress = AppUtils.format(task.getResources().getString(AppResources.createJob_progress_totalText),
                        new Object[]{
                                Integer.valueOf(count), Integer.valueOf(diff)});
                task.publishMessage(message + "\n" + progress + "\n(" + stepsPerSecond + " " + perSecond + ")");
            }
        }
        StorageLog.logDebug("DataImporter", "imported " + count + " EANCodes");
    }
}
