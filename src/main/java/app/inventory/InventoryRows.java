/*
 * Static helpers that read and write inventory rows through StorageLog.localStorage and its
 * database. Validators check a row's session id and NOT NULL text fields before storage and throw
 * MissingFieldException naming the table and column. updateRow changes a row's counted quantity
 * without letting it go negative, and finalizeCounts adds that quantity to the exported total and
 * resets it. getRow loads a row of a requested type by id. findItem resolves typed input first as
 * a merchandise code and then as an EAN code, both scoped to one session through the WHERE text
 * that buildSessionWhere builds.
 */
package app.inventory;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import app.storage.StorageLog;
import app.inventory.model.StringPair;
import app.model.contract.Identifiable;
import app.model.InventoryRow;
import app.model.Location;
import app.model.Material;
import app.model.Merchandise;
import app.model.NamedLocation;
import app.model.Session;
import app.export.error.InvalidQuantityException;
import app.storage.errors.MissingFieldException;
import app.storage.errors.StorageException;
import app.storage.errors.StorageIoException;

import java.util.Map;

public class InventoryRows {

    /**
     * Updates row in database with new count. If the row is not stored yet, the value provided is
     * stored as its count; a negative value is rejected - we should avoid counting negatives at the beginning.
     *
     * @param row          Row to update.
     * @param countChanged Any new difference in count (positive or negative).
     * @throws InvalidQuantityException If the resulting count would be negative.
     * @throws StorageIoException       If the row to update could not be found.
     */
    public static void updateRow(final InventoryRow row, final int countChanged)
            throws InvalidQuantityException, StorageIoException {
        // A positive id marks a stored row. Its count changes by the difference: count 3
        // with -5 gives -2, which is rejected as "-2<0".
        if (row.id > 0) {
            final int updatedCount = row.counted + countChanged;
            if (updatedCount < 0) {
                throw new InvalidQuantityException(
                        updatedCount + "<" + 0
                );
            }

            // If markCounted reports false, no stored row matched, and the method throws
            // StorageIoException.
            final boolean updated = StorageLog.localStorage.markCounted(row, updatedCount);
            if (!updated) {
                throw new StorageIoException(
                        "Could not find row to update!"
                );
            }
        } else {
            // An unstored row takes countChanged as its whole count: 4 is stored as counted 4 by
            // insertResult, while -1 is rejected as "-1<0".
            if (countChanged < 0) {
                throw new InvalidQuantityException(
                        countChanged + "<" + 0
                );
            }
            // The count is set on the caller's object before insertResult writes it.
            row.counted = countChanged;
            StorageLog.localStorage.insertResult(row);
        }
    }

    /**
     * Joins entries as "key = value" pairs separated by ", ", in the order valueSet yields them. A
     * ContentValues with a=1 and b=x gives "a = 1, b = x", and an empty one gives "". The capacity
     * of 60 per entry is only an initial size.
     */
    public static String describeValues(ContentValues values) {
        final StringBuffer buf = new StringBuffer(values.size() * 60);
        boolean first = true;
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            if (first) {
                first = false;
            } else {
                buf.append(", ");
            }
            buf.append(entry.getKey());
            buf.append(" = ");
            buf.append(entry.getValue());
        }
        return buf.toString();
    }

    /**
     * A session id of zero or less counts as missing. The reported table name is the class's
     * simple name minus its last three characters, so a class named FooRow gives "Foo". A name
     * shorter than three characters throws StringIndexOutOfBoundsException.
     */
    public static void checkSession(Identifiable session) throws MissingFieldException {
        if (session.getSessionId() <= 0) {
            final String name = session.getClass().getSimpleName();
            throw new MissingFieldException(
                    name.substring(0, name.length() - 3),
                    "SESSION"
            );
        }
    }

    /**
     * An EAN row needs its session and both of its codes.
     */
    public static void validateLocation(Location ean) throws MissingFieldException {
        checkSession(ean);
        requireField("EAN", "merchandiseID", ean.merchandiseCode);
        requireField("EAN", "eanID", ean.eanCode);
    }

    /**
     * Checks run in order and stop at the first failure: session, then storageID, then name, all
     * reported under STORAGE.
     */
    public static void validateMaterial(Material storage) throws MissingFieldException {
        checkSession(storage);
        requireField("STORAGE", "storageID", storage.code);
        requireField("STORAGE", "name", storage.name);
    }

    /**
     * The order is session, storageID, locationID, name; only the first missing field is reported.
     */
    public static void validateNamedLocation(NamedLocation location) throws MissingFieldException {
        checkSession(location);
        requireField("LOCATION", "storageID", location.storageCode);
        requireField("LOCATION", "locationID", location.locationCode);
        requireField("LOCATION", "name", location.name);
    }

    /**
     * A NOT NULL column must be given a value.
     */
    public static void requireField(String table, String field, String value) throws MissingFieldException {
        // Only null fails; an empty string passes.
        if (value == null) {
            throw new MissingFieldException(table, field);
        }
    }

    /**
     * Each branch tests clazz.isAssignableFrom, so it matches the listed class or any supertype of
     * it, and the first match wins: getRow(5, Object.class) takes the Location branch. An unlisted
     * class throws IllegalArgumentException. Location and NamedLocation are read here from the EAN
     * and LOCATION tables. The other types come from localStorage getters, which decide how a
     * missing id is handled.
     */
    public static <T> T getRow(final long id, final Class<T> clazz) throws StorageException {
        if (clazz.isAssignableFrom(Location.class)) {
            final Cursor cursor = StorageLog.localStorage.database.query(true, "EAN", null,
                    StorageLog.localStorage.idWhere(id), null, null, null, null, "1");
            final Location location;
            try {
                // A missing EAN row with this id is an error here, unlike the LOCATION branch
                // below, which returns null.
                if (!cursor.moveToFirst()) {
                    throw new StorageException();
                }
                location = new Location();
                location.sessionId = cursor.getLong(cursor.getColumnIndex("INVENTORYSESSION"));
                location.eanCode = cursor.getString(cursor.getColumnIndex("eanID"));
                location.merchandiseCode = cursor.getString(cursor.getColumnIndex("merchandiseID"));
            } finally {
                cursor.close();
            }
            return (T) location;
        } else if (clazz.isAssignableFrom(Session.class)) {
            return (T) StorageLog.localStorage.getSession(id);
        } else if (clazz.isAssignableFrom(NamedLocation.class)) {
            final Cursor cursor = StorageLog.localStorage.database.query(true, "LOCATION", null,
                    StorageLog.localStorage.idWhere(id), null, null, null, null, "1");
            NamedLocation namedLocation;
            try {
                if (cursor.moveToFirst()) {
                    namedLocation = new NamedLocation();
                    // readBase fills the base fields from this cursor and id; the two codes are
                    // then read by column name.
                    StorageLog.localStorage.readBase(namedLocation, id, cursor);
                    namedLocation.locationCode = cursor.getString(cursor.getColumnIndex("locationID"));
                    namedLocation.storageCode = cursor.getString(cursor.getColumnIndex("storageID"));
                } else {
                    namedLocation = null;
                }
            } finally {
                cursor.close();
            }
            return (T) namedLocation;
        } else if (clazz.isAssignableFrom(Material.class)) {
            return (T) StorageLog.localStorage.getStorage(id);
        } else if (clazz.isAssignableFrom(InventoryRow.class)) {
            return (T) StorageLog.localStorage.getInventoryResult(id);
        } else if (clazz.isAssignableFrom(Merchandise.class)) {
            StorageLog.logDebug("inventory", "henter rad");
            return (T) StorageLog.localStorage.getMerchandise(id);
        } else {
            throw new IllegalArgumentException(clazz.toString() + " is not a valid row ");
        }
    }

    /**
     * Moves a row's counted quantity into its exported total. With merchandiseCounted 4 and
     * merchandiseExported 10, the row ends with exported 14 and counted 0, so a second call adds
     * nothing. A missing row throws StorageException before anything is written.
     */
    public static void finalizeCounts(final long id) throws StorageException {
        int countRegistered;
        Cursor countCursor = StorageLog.localStorage.database.query(
                "INVENTORYRESULT",
                new String[]{"merchandiseCounted"},
                StorageLog.localStorage.idWhere(id),
                null,
                null,
                null,
                null
        );
        try {
            if (countCursor.moveToFirst()) {
                countRegistered = countCursor.getInt(0);
            } else {
                throw new StorageException();
            }
        } finally {
            countCursor.close();
        }

        // A second query on the same row reads the exported total; both values are read before
        // either write.
        int countExported;
        Cursor existingCursor = StorageLog.localStorage.database.query(
                "INVENTORYRESULT",
                new String[]{"merchandiseExported"},
                StorageLog.localStorage.idWhere(id),
                null,
                null,
                null,
                null
        );
        try {
            if (existingCursor.moveToFirst()) {
                countExported = existingCursor.getInt(0);
            } else {
                throw new StorageException();
            }
        } finally {
            existingCursor.close();
        }

        StorageLog.localStorage.updateExported(id, countExported + countRegistered);
        StorageLog.localStorage.markCountedById(id, 0);
    }

    /**
     * A merchandise code wins over an EAN code with the same text, since merchandise is searched
     * first. When the input matches an EAN, its merchandiseID is resolved through findMerchandise
     * in the same session. No match in either table throws StorageException.
     */
    public static Merchandise findItem(final String userInput, final long inventorySession) throws StorageException {
        StorageLog.logDebug(
                InventoryRows.class.getSimpleName(),
                "Checking user input: '" + userInput + "' for merchandise or ean"
        );

        // The merchandise cursor is closed in the outer finally, on the return paths as well as
        // the throw.
        Cursor merchandiseCursor = StorageLog.localStorage.database.query(true, "MERCHANDISE", new String[]{"_id"},
                buildSessionWhere(inventorySession, new StringPair("merchandiseID", userInput)),
                null, null, null, null, "1");
        try {
            if (merchandiseCursor.moveToFirst()) {
                StorageLog.logDebug(
                        InventoryRows.class.getSimpleName(),
                        "Found '" + userInput + "' as merchandise"
                );
                return getRow(merchandiseCursor.getLong(0), Merchandise.class);
            }

            StorageLog.logDebug(
                    InventoryRows.class.getSimpleName(),
                    "Did not find '" + userInput + "' as merchandise, moving on to EAN codes"
            );
            // Only the first merchandiseID found for this EAN code is used, because the query is
            // limited to one row.
            final Cursor eanCursor = StorageLog.localStorage.database.query(true, "EAN", new String[]{"merchandiseID"},
                    buildSessionWhere(inventorySession, new StringPair("eanID", userInput)),
                    null, null, null, null, "1");
            try {
                if (eanCursor.moveToFirst()) {
                    StorageLog.logDebug(
                            InventoryRows.class.getSimpleName(),
                            "Found '" + userInput + "' as EAN"
                    );
                    final Merchandise merchandise =
                            StorageLog.localStorage.findMerchandise(
                                    inventorySession,
                                    eanCursor.getString(0)
                            );
                    return merchandise;
                }
            } finally {
                eanCursor.close();
            }

            StorageLog.logDebug(
                    InventoryRows.class.getSimpleName(),
                    "Did not find '" + userInput + "'"
            );
            throw new StorageException();
        } finally {
            merchandiseCursor.close();
        }
    }

    /**
     * Builds the WHERE text for one session plus equality terms: sessionId 7 with a pair eanID/123
     * gives INVENTORYSESSION=7 AND eanID='123'. Labels are appended unquoted and only codes are
     * escaped. A null or empty pairs array leaves just the session term.
     */
    public static String buildSessionWhere(final long sessionId, final StringPair... pairs) {
        final StringBuffer buffer = new StringBuffer(12 * 50);
        buffer.append("INVENTORYSESSION=");
        buffer.append(sessionId);
        if (pairs != null) {
            for (StringPair tuple : pairs) {
                buffer.append(" AND ");
                buffer.append(tuple.label);
                buffer.append('=');
                // quotes the value and escapes embedded quotes
                buffer.append(DatabaseUtils.sqlEscapeString(tuple.code));
            }
        }
        return buffer.toString();
    }

    public static int boolToInt(final boolean bool) {
        return bool ? 1 : 0;
    }

    /**
     * Only 1 maps to true, while 0, 2 or -1 give false, so boolToInt followed by intToBool returns
     * the original value.
     */
    public static boolean intToBool(final int i) {
        return i == 1;
    }
}
