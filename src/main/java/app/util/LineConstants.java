/*
 * Holds the newline separator as text and as UTF-8 bytes, computed once when the class loads.
 */
package app.util;

import java.io.UnsupportedEncodingException;

public class LineConstants {

  public static String NEWLINE = "\n";
  
  public static byte[] NEWLINE_BYTES;

  static {
    try {
      NEWLINE_BYTES = NEWLINE.getBytes("UTF-8");
    }catch (UnsupportedEncodingException e) {
      // Falls back to the platform default charset if UTF-8 is reported as unsupported.
      NEWLINE_BYTES = NEWLINE.getBytes();
    }
  }
  
}
