/*
 * A checked, message-less exception; its only constructor takes no arguments.
 */
package app.storage.errors;

public class StorageException extends Exception {
    public StorageException() {
        super();
    }


}
