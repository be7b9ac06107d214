package app.serial;

import app.model.InventoryRow;
import app.serial.error.SerializationException;

public class InventoryRowSerializer {

  public final StringBuffer buffer = new StringBuffer(1000);

  /**
   * Output is counted'merchandiseCode'locationCode'storageCode, with null values written as empty.
   */
  public String serialize(InventoryRow object) throws SerializationException {
    try {
      // The buffer is shared and reset on each call, so one instance must not serialize from two
      // threads at once.
      buffer.delete(0, buffer.length());

      final Object values[] = new Object[] {
        object.counted, object.merchandiseCode, object.locationCode, object.storageCode
      };
      for (int i = 0; i < values.length; ++i) {
        Object v = values[i];
        String s = (v==null)?"":values[i].toString();
         // Stripping apostrophes and newlines keeps the separator out of fields. For example,
         // counted 3, code "A'1", null location and storage "J" give "3'A1''J".
         s= s.replaceAll("'", "").replaceAll("\n", "");
        buffer.append(s);
        if (i != (values.length - 1)) {
          buffer.append("'");
        }
      }

      return buffer.toString();

    } catch (Throwable e) {
      throw new SerializationException("Could not serialize InventoryResultRow: " + e, e);
    }
  }
}
