/*
 * Thrown when a row cannot be inserted. The message names the table and describes the values using
 * InventoryRows.describeValues.
 */
package app.storage.errors;

import android.content.ContentValues;

import app.inventory.InventoryRows;

public class InsertFailedException extends StorageIoException {
    public InsertFailedException(String table, ContentValues values) {
        super("Could not insert " + InventoryRows.describeValues(values) + " for table'" + table + "'");
    }
}
