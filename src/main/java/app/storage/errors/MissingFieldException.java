/*
 * Thrown when a table needs a field that is absent; the message names both.
 */
package app.storage.errors;

public class MissingFieldException extends StorageIoException {
    public MissingFieldException(String table, String field) {
        super("Table '" + table + "' requires field " + field);
    }
}
