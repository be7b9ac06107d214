package app.inventory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.storage.AppResources;
import app.storage.StorageLog;
import app.bluetooth.AppState;
import app.inventory.model.StringPair;
import app.model.contract.NamedRecord;
import app.model.AppConfig;
import app.model.InventoryRow;
import app.model.Location;
import app.model.Material;
import app.model.Merchandise;
import app.model.NamedLocation;
import app.model.Session;
import app.storage.errors.InsertFailedException;
import app.storage.errors.MissingFieldException;
import app.storage.errors.StorageException;

import java.util.Calendar;

/**
 * Database object for inventory database file.
 */
public class InventoryDao {

    public static class DatabaseHelper extends SQLiteOpenHelper {
        public final Context context;

        public DatabaseHelper(Context context) {
            // The schema version comes from a string resource and must parse as an int, or
            // parseInt throws. Raising it makes the helper run onUpgrade on existing files.
            super(context, "inventory", null, Integer.parseInt(context.getString(AppResources.db_version)));
            this.context = context;
            StorageLog.logDebug("inventoryDB", "Created helper for version " + context.getString(AppResources.db_version));
        }
        
        @Override
        public void onCreate(SQLiteDatabase db) {
            StorageLog.logDebug("inventoryDB", "Created database for version " + context.getString(AppResources.db_version));
            // onCreate builds the newest schema, with lastCountedDate, name and voiceInput already
            // in place. The ALTER steps in onUpgrade only apply to files created at older
            // versions.
            db.execSQL("create table INVENTORYSESSION (_inventorySession integer primary key autoincrement, password text not null, " +
                    "name text not null, started integer not null, organizationNumber text not null, " +
                    "useCustomServer boolean not null, serverAddress text, lastSync integer, importSuccess boolean)");
            StorageLog.logDebug("inventoryDB", "created table INVENTORYSESSION");
            db.execSQL("create table MERCHANDISE (_id integer primary " +
                    "key autoincrement, INVENTORYSESSION integer not null, " +
                    "merchandiseID text not null, name text not null)");
            StorageLog.logDebug("inventoryDB", "created table MERCHANDISE");
            db.execSQL("create table EAN (_id integer primary " +
                    "key autoincrement, INVENTORYSESSION integer not null, " +
                    "merchandiseID text not null, eanID text not null)");
            StorageLog.logDebug("inventoryDB", "created table EAN");
            db.execSQL("create table STORAGE (_id integer primary " +
                    "key autoincrement, INVENTORYSESSION integer not null, " +
                    "storageID text not null, name text not null);");
            StorageLog.logDebug("inventoryDB", "created table STORAGE");
            db.execSQL("create table LOCATION (_id integer primary " +
                    "key autoincrement, INVENTORYSESSION integer not null, " +
                    "storageID text not null, locationID text not null, name text not null)");
            StorageLog.logDebug("inventoryDB", "created table LOCATION");
            db.execSQL("create table INVENTORYRESULT (_id integer primary key" +
                    " autoincrement, INVENTORYSESSION integer not null, locationID " +
                    "text not null, storageID text not null, merchandiseID text" +
                    " not null, merchandiseCounted integer not null, merchandiseExported " +
                    "integer not null, lastCountedDate long not null, name text not null)");
            StorageLog.logDebug("inventoryDB", "created table INVENTORYRESULT");
            db.execSQL("create table SETTINGS (_id integer primary key autoincrement, userName text not null, " +
                    "organizationNumber text not null, useCustomServer boolean not null, serverAddress text, " +
                    "subStringNames boolean not null, nameMaxLength integer, vibrate boolean not null, " +
                    "camera boolean not null, autoCamera boolean not null, EANBarCode boolean not null, " +
                    "QRBarCode boolean not null, useBluetoth boolean not null, bluetoothAddress text, " +
                    "bluetoothName text, voiceInput boolean not null)");
            StorageLog.logDebug("inventoryDB", "created table SETTINGS");

        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Version 3 drops every table and builds the newest schema again. Versions 4 and 5 fall
            // through to the break and then reach the voiceInput step after the switch. Any other
            // old version returns early and gets none of these changes.
            switch (oldVersion) {
                case 3:
                    StorageLog.logWarning("inventoryDB", "Upgrading database from version " + oldVersion + " to "
                            + newVersion + ", which will destroy all old data");
                    db.execSQL("DROP TABLE IF EXISTS INVENTORYSESSION");
                    StorageLog.logDebug("inventoryDB", "dropped table INVENTORYSESSION");
                    db.execSQL("DROP TABLE IF EXISTS MERCHANDISE");
                    StorageLog.logDebug("inventoryDB", "dropped table MERCHANDISE");
                    db.execSQL("DROP TABLE IF EXISTS EAN");
                    StorageLog.logDebug("inventoryDB", "dropped table EAN");
                    db.execSQL("DROP TABLE IF EXISTS STORAGE");
                    StorageLog.logDebug("inventoryDB", "dropped table STORAGE");
                    db.execSQL("DROP TABLE IF EXISTS LOCATION");
                    StorageLog.logDebug("inventoryDB", "dropped table LOCATION");
                    db.execSQL("DROP TABLE IF EXISTS INVENTORYRESULT");
                    StorageLog.logDebug("inventoryDB", "dropped table SETTINGS");
                    db.execSQL("DROP TABLE IF EXISTS SETTINGS");
                    // onCreate already holds the later columns, so the steps below are skipped
                    onCreate(db);
                    return;
                case 4:
                    StorageLog.logWarning("inventoryDB", "Upgrading database from version " + oldVersion + " to "
                            + newVersion + ", which will add last counted date and merchandise name");
                    // SQLite only lets ALTER TABLE add a NOT NULL column that has a non-null
                    // default. Existing rows take 0 here, and 'dummyName' for the name column
                    // below.
                    db.execSQL("alter table INVENTORYRESULT add column lastCountedDate long not null default 0");
                    db.execSQL("alter table INVENTORYRESULT add column name text not null default 'dummyName'");
                    //noinspection fallthrough
                case 5:
                    break;
                default:
                    // Unknown versions are left untouched
                    return;
            }
            StorageLog.logWarning("inventoryDB", "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will add use voice input in settings table");
            // The default of 1 is required for NOT NULL and turns voice input on for the settings
            // row that already exists.
            db.execSQL("alter table SETTINGS add column voiceInput boolean not null default 1");
        }
    }

    public final Context context;
    public DatabaseHelper dbHelper;
    public SQLiteDatabase database;

    /**
     * The constructor does not open the database; open must be called first.
     */
    public InventoryDao(Context context) {
        StorageLog.logDebug("Inventory", "Starter InventoryDbHelper");
        this.context = context;
    }

    /**
     * Open a connection to the database. Needed to perform any operations.
     * @return This so you can write {@code InventoryDao = new InventoryDao(context).open()...}
     */
    public InventoryDao open() {
        StorageLog.logDebug(InventoryDao.class.getSimpleName(), "Opening connection");
        // Each call makes a new helper and replaces the previous connection fields, closing the
        // previous helper first.
        if (dbHelper != null) {
            dbHelper.close();
        }
        dbHelper = new DatabaseHelper(context);
        // This may run onCreate or onUpgrade on first access. Every other method uses database,
        // which stays null until open has run.
        database = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Delete this session and all rows belonging to it.
     * @param session The session to delete
     */
    public void deleteSession(Session session) {
        // The tables are tied only by the INVENTORYSESSION value, so each table is cleared on its
        // own. SETTINGS has no session column and is left as it is.
        database.execSQL("DELETE FROM INVENTORYSESSION WHERE _inventorySession=" + session.id);
        database.execSQL("DELETE FROM MERCHANDISE WHERE INVENTORYSESSION=" + session.id);
        database.execSQL("DELETE FROM EAN WHERE INVENTORYSESSION=" + session.id);
        database.execSQL("DELETE FROM STORAGE WHERE INVENTORYSESSION=" + session.id);
        database.execSQL("DELETE FROM LOCATION WHERE INVENTORYSESSION=" + session.id);
        database.execSQL("DELETE FROM INVENTORYRESULT WHERE INVENTORYSESSION=" + session.id);

    }

    /**
     * Inserts new list into database
     * @param session The list to insert
     */
    public Session insertSession(Session session) throws InsertFailedException {
        ContentValues values = new ContentValues();
        // _inventorySession will be set automatically
        values.put("password", session.password);
        values.put("name", session.name);
        values.put("started", session.started);
        values.put("lastSync", session.lastSync);
        values.put("organizationNumber", session.organizationNumber);
        values.put("useCustomServer", InventoryRows.boolToInt(session.useCustomServer));
        values.put("serverAddress", session.serverAddress);
        values.put("importSuccess", InventoryRows.boolToInt(session.importSuccess));
        // The id is assigned only after a successful insert; on failure the exception leaves
        // session.id unchanged.
        session.id = insert("INVENTORYSESSION", values);
        return session;
    }

    /**
     * Lookup a session by id
     * @param id The internal table id of the session
     */
    public Session getSession(long id) {
        // Returns null when no session has this id, while getMerchandise throws in the same case.
        Session session = null;
        Cursor cursor = database.query(true, "INVENTORYSESSION", null,
                "_inventorySession=" + id, null, null, null, null, "1");
        try {
            if (cursor.moveToFirst()) {
                session = new Session();
                session.id = id;
                session.name = cursor.getString(cursor.getColumnIndex("name"));
                session.password = cursor.getString(cursor.getColumnIndex("password"));
                session.started = cursor.getLong(cursor.getColumnIndex("started"));
                // lastSync and importSuccess are nullable columns. A null in either is read back
                // from the cursor as 0.
                session.lastSync = cursor.getLong(cursor.getColumnIndex("lastSync"));
                session.importSuccess = InventoryRows.intToBool(cursor.getInt(cursor.getColumnIndex("importSuccess")));
                session.organizationNumber = cursor.getString(cursor.getColumnIndex("organizationNumber"));
                session.useCustomServer = InventoryRows.intToBool(cursor.getInt(cursor.getColumnIndex("useCustomServer")));
                session.serverAddress = cursor.getString(cursor.getColumnIndex("serverAddress"));
            }
        } finally {
            cursor.close();
        }
        return session;
    }

    /**
     * Update a session by replacing values for the supplied table item
     * @param session The session to replace
     */
    public boolean updateSession(Session session) {
        ContentValues values = new ContentValues();
        values.put("password", session.password);
        values.put("name", session.name);
        values.put("started", session.started);
        values.put("lastSync", session.lastSync);
        values.put("organizationNumber", session.organizationNumber);
        values.put("useCustomServer", InventoryRows.boolToInt(session.useCustomServer));
        values.put("serverAddress", session.serverAddress);
        values.put("importSuccess", InventoryRows.boolToInt(session.importSuccess));
        // True only when a row with this session id existed and was updated.
        return database.update("INVENTORYSESSION", values,
                "_inventorySession=" + session.id, null) > 0;
    }

    /**
     * Lookup a merchandise by id
     * @param id The internal table id of the item
     */
    public Merchandise getMerchandise(long id) throws StorageException {
        Cursor cursor = database.query(true, "MERCHANDISE", null,
                idWhere(id), null, null, null, null,
                "1");
        try {
            if (cursor.moveToFirst()) {
                Merchandise item = new Merchandise();
                readBase(item, id, cursor);
                item.code = cursor.getString(cursor.getColumnIndex("merchandiseID"));
                StorageLog.logDebug("inventory", "returnerer rad");
                return item;
            } else {
                // A missing row is reported as an exception, never as null.
                throw new StorageException();
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Lookup a merchandise by merchandise code
     * @param parent The id of the parent session
     * @param merchandiseId The unique merchandise id index
     */
    public Merchandise findMerchandise(long parent, String merchandiseId) throws StorageException {
        StringPair[] pairs = new StringPair[1];
        pairs[0] = new StringPair("merchandiseID", merchandiseId);
        // Only the row _id is fetched here. The full row is then loaded by a second query through
        // getMerchandise.
        Cursor cursor = database.query(true, "MERCHANDISE", new String[]{"_id"},
                InventoryRows.buildSessionWhere(parent, pairs), null, null, null, null,
                "1");
        try {
            // Might find nothing
            if (cursor.moveToFirst()) {
                return getMerchandise(cursor.getLong(0));
            } else {
                // The exception is thrown both when no merchandise matches and, through
                // getMerchandise, when the row cannot be reloaded.
                throw new StorageException();
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Insert merchandise into session list
     * @param merchandise The merchandise to add to session list
     */
    public Merchandise insertMerchandise(Merchandise merchandise) throws InsertFailedException {
        ContentValues values = new ContentValues();
        // _id will be set automatically
        values.put("merchandiseID", merchandise.code);
        values.put("name", merchandise.name);
        // The session id is read from getSessionId, and the new row id is stored through setId,
        // matching readBase.
        values.put("INVENTORYSESSION", merchandise.getSessionId());
        merchandise.setId(insert("MERCHANDISE", values));
        return merchandise;
    }

    /**
     * Insert new EAN to merchandise list
     * @param ean merchandise EAN to be inserted
     */
    public Location insertEan(Location ean) throws InsertFailedException, MissingFieldException {
        // Validation comes first, so an incomplete EAN never reaches the table.
        InventoryRows.validateLocation(ean);
        ContentValues  values = new ContentValues();
        // SQLite column names are case-insensitive, so this fills the merchandiseID column. The
        // new row id is dropped, so ean carries no row id afterwards.
        values.put("MERCHANDISEID", ean.merchandiseCode);
        values.put("eanID", ean.eanCode);
        values.put("INVENTORYSESSION", ean.getSessionId());
        insert("EAN", values);
        return ean;
    }

    /**
     * Lookup a merchandise result by id
     * @param id The unique result id index
     */
    public InventoryRow getInventoryResult(long id) throws StorageException {
        Cursor cursor = database.query(true, "INVENTORYRESULT", null,
                idWhere(id), null, null, null, null,
                "1");
        try {
            if (cursor.moveToFirst()) {
                InventoryRow result = new InventoryRow();
                // Result rows store the session id in their own field and do not use readBase.
                result.sessionId = cursor.getLong(cursor.getColumnIndex("INVENTORYSESSION"));
                result.id = id;
                result.storageCode = cursor.getString(cursor.getColumnIndex("storageID"));
                result.locationCode = cursor.getString(cursor.getColumnIndex("locationID"));
                result.merchandiseCode = cursor.getString(cursor.getColumnIndex("merchandiseID"));
                result.merchandiseName = cursor.getString(cursor.getColumnIndex("name"));
                StorageLog.logDebug("meh", "Hentet opp vare med id: " + result.merchandiseCode);
                result.counted = cursor.getInt(cursor.getColumnIndex("merchandiseCounted"));
                result.exported = cursor.getInt(cursor.getColumnIndex("merchandiseExported"));
                result.lastCountedDate = cursor.getLong(cursor.getColumnIndex("lastCountedDate"));
                return result;
            } else {
                throw new StorageException();
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Insert previously counted merchandise to new result list
     * @param result The inventory row to add
     */
    public InventoryRow insertResult(InventoryRow result) throws InsertFailedException {
        ContentValues values = new ContentValues();
        // _id will be set automatically
        values.put("merchandiseExported", result.exported);
        values.put("merchandiseCounted", result.counted);
        values.put("lastCountedDate", result.lastCountedDate);
        values.put("merchandiseID", result.merchandiseCode);
        values.put("name", result.merchandiseName);
        values.put("storageID", result.storageCode);
        values.put("locationID", result.locationCode);
        values.put("INVENTORYSESSION", result.sessionId);
        // The row id is written back into result only after the insert succeeds.
        result.id = insert("INVENTORYRESULT", values);
        return result;
    }

    /**
     * Update the exported value for one row by id
     * @param id The id of the row to update
     * @param exported The new value for the {@code merchandiseExported} field
     */
    public boolean updateExported(long id, int exported) {
        ContentValues values = new ContentValues();
        values.put("merchandiseExported", exported);
        // False means no row has this id.
        return database.update("INVENTORYRESULT", values,
                idWhere(id), null) > 0;
    }

    /**
     * Update the counted value for one row by id
     * @param row The row to be updated.
     * @param counted The new value for the {@code merchandiseCounted} field
     */
    public boolean markCounted(InventoryRow row, int counted) {
        ContentValues values = new ContentValues();
        values.put("merchandiseCounted", counted);
        // lastCountedDate is set to the current wall-clock time in epoch milliseconds, so every
        // count also moves the date.
        values.put("lastCountedDate", Calendar.getInstance().getTimeInMillis());
        // Only row.id is used from the row; its other fields are not written.
        return database.update("INVENTORYRESULT", values,
                idWhere(row.id), null) > 0;
    }

    /**
     * Update the counted value for one row by id
     * @param id The id of the row to update
     * @param counted The new value for the {@code merchandiseCounted} field
     */
    public boolean markCountedById(long id, int counted) {
        ContentValues values = new ContentValues();
        values.put("merchandiseCounted", counted);
        values.put("lastCountedDate", Calendar.getInstance().getTimeInMillis());
        // Same update as markCounted, keyed by a plain id. False means no row has that id.
        return database.update("INVENTORYRESULT", values,
                idWhere(id), null) > 0;
    }

    /**
     * Load the settings row from the database.
     * @throws StorageException If row is not found in database
     */
    public AppConfig getSettings() throws StorageException {
        // No filter is applied and only the first row is read, so a single settings row is
        // expected.
        Cursor cursor = database.query("SETTINGS", null, null, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                AppConfig settings = new AppConfig();
                settings.id = cursor.getLong(cursor.getColumnIndex("_id"));
                settings.userName = cursor.getString(cursor.getColumnIndex("userName"));
                settings.organizationNumber = cursor.getString(cursor.getColumnIndex("organizationNumber"));
                settings.useCustomServer = InventoryRows.intToBool(cursor.getInt(cursor.getColumnIndex("useCustomServer")));
                settings.serverAddress = cursor.getString(cursor.getColumnIndex("serverAddress"));
                settings.subStringNames = InventoryRows.intToBool(cursor.getInt(cursor.getColumnIndex("subStringNames")));
                // nameMaxLength is nullable and reads as 0 when unset.
                settings.nameMaxLength = cursor.getInt(cursor.getColumnIndex("nameMaxLength"));
                settings.vibrate = InventoryRows.intToBool(cursor.getInt(cursor.getColumnIndex("vibrate")));
                settings.useCamera = InventoryRows.intToBool(cursor.getInt(cursor.getColumnIndex("camera")));
                settings.useVoiceInput = InventoryRows.intToBool(cursor.getInt(cursor.getColumnIndex("voiceInput")));
                settings.autoCamera = InventoryRows.intToBool(cursor.getInt(cursor.getColumnIndex("autoCamera")));
                settings.eanBarCode = InventoryRows.intToBool(cursor.getInt(cursor.getColumnIndex("EANBarCode")));
                settings.qrBarCode = InventoryRows.intToBool(cursor.getInt(cursor.getColumnIndex("QRBarCode")));
                settings.useBluetooth = InventoryRows.intToBool(cursor.getInt(cursor.getColumnIndex("useBluetoth")));
                settings.bluetoothName = cursor.getString(cursor.getColumnIndex("bluetoothName"));
                settings.bluetoothAddress = cursor.getString(cursor.getColumnIndex("bluetoothAddress"));
                return settings;
            } else {
                throw new StorageException();
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Insert inventory_settings into database, assuming it was not previously set up, for example first startup
     * @param settings The inventory_settings to insert
     * @return The id for this row.
     */
    public long insertSettings(AppConfig settings) {
        StorageLog.logDebug(InventoryDao.class.getSimpleName(), "Inserting new inventory_settings row");
        // This calls database.insert directly, unlike the helper below, so a failure returns -1
        // instead of throwing. The new row id is kept, so the next save updates this row.
        return settings.id = database.insert("SETTINGS", null, toContentValues(settings));
    }

    /**
     * Update all inventory_settings in database after updating a inventory_settings item
     * @param settings The new inventory_settings
     */
    public void updateSettings(AppConfig settings) {
        StorageLog.logDebug(InventoryDao.class.getSimpleName(), "updating current inventory_settings row");
        // A null where clause updates every row in SETTINGS. The cached AppState settings are
        // replaced even when no row was changed.
        database.update("SETTINGS", toContentValues(settings), null, null);
        AppState.currentSettings = settings;
    }

    /**
     * Convert regular object to java {@link ContentValues}
     * @param settings The inventory_settings to convert
     * @return The object as values
     */
    public ContentValues toContentValues(AppConfig settings) {
        ContentValues values = new ContentValues();
        values.put("userName", settings.userName);
        values.put("organizationNumber", settings.organizationNumber);
        values.put("useCustomServer", InventoryRows.boolToInt(settings.useCustomServer));
        values.put("serverAddress", settings.serverAddress);
        values.put("subStringNames", InventoryRows.boolToInt(settings.subStringNames));
        values.put("nameMaxLength", settings.nameMaxLength);
        // Booleans put straight into ContentValues are bound by SQLite as 1 or 0, so they are
        // stored the same way as the converted flags above. _id is left out, so insert assigns one
        // and update keeps the existing one.
        values.put("vibrate", settings.vibrate);
        values.put("camera", settings.useCamera);
        values.put("voiceInput", settings.useVoiceInput);
        values.put("autoCamera", settings.autoCamera);
        values.put("EANBarCode", settings.eanBarCode);
        values.put("QRBarCode", settings.qrBarCode);
        values.put("useBluetoth", settings.useBluetooth);
        values.put("bluetoothAddress", settings.bluetoothAddress);
        values.put("bluetoothName", settings.bluetoothName);
        return values;
    }

    /**
     * Insert new storage item to session list
     * @param storage The storage to insert
     */
    public Material insertStorage(Material storage) throws InsertFailedException, MissingFieldException {
        // Validation runs before any values are built, so a MissingFieldException leaves the table
        // untouched.
        InventoryRows.validateMaterial(storage);
        ContentValues values = new ContentValues();
        // _id will be set automatically
        values.put("storageID", storage.code);
        values.put("name", storage.name);
        // Unlike the other named inserts, storage takes its session from the sessionId field rather
        // than getSessionId.
        values.put("INVENTORYSESSION", storage.sessionId);
        storage.setId(insert("STORAGE", values));
        return storage;
    }

    /**
     * Lookup a storage by id
     * @param id The id of the material item
     * @return the storage, or {@code null} if not found
     */
    public Material getStorage(long id) {
        Cursor cursor = database.query(true, "STORAGE", null,
                idWhere(id), null, null, null, null,
                "1");
        try {
            if (cursor.moveToFirst()) {
                Material material = new Material();
                readBase(material, id, cursor);
                material.code = cursor.getString(cursor.getColumnIndex("storageID"));
                return material;
            } else {
                // Storage lookups return null for a missing row, unlike merchandise and result
                // lookups.
                return null;
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Insert new location to storage
     * @param location The location to insert
     */
    public NamedLocation insertLocation(NamedLocation location) throws InsertFailedException, MissingFieldException {
        // Validation runs before insert, so a row with missing fields is never written.
        InventoryRows.validateNamedLocation(location);
        ContentValues values = new ContentValues();
        // _id will be set automatically
        values.put("storageID", location.storageCode);
        values.put("locationID", location.locationCode);
        values.put("name", location.name);
        values.put("INVENTORYSESSION", location.getSessionId());
        location.setId(insert("LOCATION", values));
        return location;
    }

    /**
     * Reads the session id and name columns shared by all named records.
     */
    public final void readBase(NamedRecord record, long id, Cursor cursor) {
        // Named records keep the INVENTORYSESSION column through setSessionId and the row _id
        // through setId. The insert methods below follow the same split, so both sides must change
        // together.
        record.setSessionId(cursor.getLong(cursor.getColumnIndex("INVENTORYSESSION")));
        record.setName(cursor.getString(cursor.getColumnIndex("name")));
        record.setId(id);
    }

    /**
     * Generate a <i>_id=x</i> string
     * @param id The id for the table item
     * @return an sql fragment for inclusion inside a select statement
     */
    public final String idWhere(long id) {
        // The id is a long, so the fragment holds only digits and a sign. The longest case,
        // "_id=-9223372036854775808", is 24 characters and fits the initial capacity of 30.
        return new StringBuffer(30).append("_id=").append(id).toString();
    }

    /**
     * Internal helper method for doing an insert. Automatically validates the result and logs failure.
     * @param tableName The table to insert into.
     * @param values The values to insert.
     * @return The table row id.
     * @throws InsertFailedException If the row could not be inserted.
     */
    public final long insert(String tableName, ContentValues values) throws InsertFailedException {
        long result = database.insert(tableName, null, values);
        // SQLiteDatabase.insert signals failure with -1 rather than throwing. The values go into
        // the exception so the caller can see what was rejected.
        if (result == -1) {
            StorageLog.logDebug(InventoryDao.class.getSimpleName(), "Could not insert " + InventoryRows.describeValues(values) +
                    " for table'" + tableName + "'");
            throw new InsertFailedException(tableName, values);
        }
        return result;
    }
}
