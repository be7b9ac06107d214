/*
 * Tests storage rules directly against the local storage and InventoryRows: which missing fields
 * refuse an insert, which lookups throw or return null when nothing matches, that a stored count
 * cannot drop below zero, and that an older database is rebuilt on upgrade. seedJob supplies the
 * job whose id the rows are tied to. The final row counts check that refused rows were not stored.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

import app.export.error.InvalidQuantityException;
import app.inventory.InventoryRows;
import app.model.InventoryRow;
import app.model.Location;
import app.model.Material;
import app.model.Merchandise;
import app.model.NamedLocation;
import app.model.Session;
import app.storage.StorageLog;
import app.storage.errors.InsertFailedException;
import app.storage.errors.MissingFieldException;
import app.storage.errors.StorageException;
import app.storage.errors.StorageIoException;

public class DataRulesTest extends AppTestBase {

    @Test
    public void rowsWithoutSessionOrRequiredValuesAreRefused() throws Exception {
        start();
        Session job = seedJob("Job", true);
        Material storage = new Material();
        storage.code = "S9";
        storage.name = "Depot";
        // With no sessionId the storage is refused; with a session but a null name, as next, it is
        // refused too.
        assertThrows(MissingFieldException.class, () -> StorageLog.localStorage.insertStorage(storage));
        storage.sessionId = job.id;
        storage.name = null;
        assertThrows(MissingFieldException.class, () -> StorageLog.localStorage.insertStorage(storage));
        Location ean = new Location();
        ean.sessionId = job.id;
        ean.merchandiseCode = "1001";
        // An EAN that carries only a merchandise code is refused.
        assertThrows(MissingFieldException.class, () -> StorageLog.localStorage.insertEan(ean));
        NamedLocation location = new NamedLocation();
        location.sessionId = job.id;
        location.storageCode = "S1";
        location.name = "Shelf";
        // A location with no location code is refused.
        assertThrows(MissingFieldException.class, () -> StorageLog.localStorage.insertLocation(location));
        Merchandise unnamed = new Merchandise();
        unnamed.sessionId = job.id;
        unnamed.code = "1009";
        // A merchandise without a name fails at insert time with InsertFailedException, not in the
        // missing-field check.
        assertThrows(InsertFailedException.class, () -> StorageLog.localStorage.insertMerchandise(unnamed));
        assertEquals(0, rows("STORAGE"));
        assertEquals(1, rows("EAN"));
        assertEquals(0, rows("LOCATION"));
    }

    @Test
    public void rowsThatAreNotFound() throws Exception {
        start();
        Session job = seedJob("Job", true);
        assertThrows(StorageException.class, () -> StorageLog.localStorage.getMerchandise(999));
        assertThrows(StorageException.class, () -> InventoryRows.findItem("nothing", job.id));
        // Lookup by EAN resolves to the merchandise, while an unknown code throws.
        assertEquals("Hammer", InventoryRows.findItem("7040000000011", job.id).name);
        // An unknown session id gives null instead of an exception.
        assertNull(StorageLog.localStorage.getSession(999));
        InventoryRow gone = new InventoryRow();
        gone.id = 999;
        // Updating a row id that is not stored throws StorageIoException.
        assertThrows(StorageIoException.class, () -> InventoryRows.updateRow(gone, 1));
        assertThrows(StorageException.class, () -> InventoryRows.finalizeCounts(999));
    }

    @Test
    public void countsNeverGoBelowZero() throws Exception {
        start();
        InventoryRow row = new InventoryRow();
        row.sessionId = seedJob("Job", true).id;
        row.storageCode = "S1";
        row.locationCode = "0";
        row.merchandiseCode = "1001";
        row.merchandiseName = "Hammer";
        // A fresh row starts at 0, so -1 is refused; after adding 3, -4 would give -1 and is
        // refused, while -3 brings it to exactly 0.
        assertThrows(InvalidQuantityException.class, () -> InventoryRows.updateRow(row, -1));
        InventoryRows.updateRow(row, 3);
        assertThrows(InvalidQuantityException.class, () -> InventoryRows.updateRow(row, -4));
        InventoryRows.updateRow(row, -3);
        InventoryRow stored = StorageLog.localStorage.getInventoryResult(row.id);
        assertEquals(0, stored.counted);
        InventoryRow recounted = StorageLog.localStorage.getInventoryResult(row.id);
        // Two loads of the same row with different counted and exported values collapse to one
        // entry in a HashSet, so equality and hashing ignore those fields.
        recounted.counted = 5;
        recounted.exported = 2;
        assertEquals(1, new HashSet<>(Arrays.asList(stored, recounted)).size());
    }

    @Test
    public void aVersion3DatabaseIsBuiltAgainOnUpgrade() throws Exception {
        // Builds a database named inventory at version 3 with one old session row before the app
        // starts.
        SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase("inventory", 0, null);
        old.execSQL("create table INVENTORYSESSION (_inventorySession integer primary key, password text)");
        old.execSQL("insert into INVENTORYSESSION (password) values ('old')");
        old.setVersion(3);
        old.close();
        start();
        // The upgrade drops the old row, and a new job can then be stored in the rebuilt tables.
        assertEquals(0, rows("INVENTORYSESSION"));
        saveSettings("http://127.0.0.1:9/");
        seedJob("Job", true, "S1", "Main");
        assertEquals(1, rows("INVENTORYSESSION"));
    }
}
