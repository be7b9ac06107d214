/*
 * Checked exception carrying only a message, such as "-2<0" for negative counts.
 */
package app.export.error;

public class InvalidQuantityException extends Exception {
    public InvalidQuantityException(final String details) {
        super(details);
    }
}
