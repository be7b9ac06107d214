/*
 * Checked exception that keeps the underlying cause, thrown by the row serializer.
 */
package app.serial.error;

public class SerializationException extends Exception {

  public SerializationException(String arg, Throwable e) {
    super(arg, e);
  }

}
