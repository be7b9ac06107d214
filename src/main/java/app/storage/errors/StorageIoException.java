/*
 * An IOException with a message, and the base of the insert and missing-field errors.
 */
package app.storage.errors;

import java.io.IOException;

public class StorageIoException extends IOException {
    public StorageIoException(String msg) {
        super(msg);
    }
}
