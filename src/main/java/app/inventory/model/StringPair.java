/*
 * A serializable value holding a label and a code, where two pairs are equal when both fields
 * match.
 */
package app.inventory.model;

import java.io.Serializable;

public class StringPair implements Serializable {

  public String label = null;
  public String code = null;

  public StringPair() {
    super();
  }

  @Override
  public boolean equals(Object other) {
    if (other == null) return false;
    // The exact class is compared, so a subclass instance never equals a StringPair. Null fields
    // only match null.
    if (StringPair.class != other.getClass()) return false;
    final StringPair o = (StringPair) other;
    return !((label == null) ? (o.label != null) : !label.equals(o.label)) && !((code == null) ? (o.code != null) : !code.equals(o.code));
  }

  @Override
  public int hashCode() {
    int hash = 3;
    // Null fields count as 0, which keeps the hash consistent with equals.
    hash = 89 * hash + ((label != null) ? label.hashCode() : 0);
    hash = 89 * hash + ((code != null) ? code.hashCode() : 0);
    return hash;
  }

  @Override
  public String toString() {
    // A label of "Box" and a code of "B1" give "Box, B1"; null fields print as "null".
    return label + ", " + code;
  }

  public StringPair(final String xlabel, final String xcode) {
    this();
    label = xlabel;
    code = xcode;
  }
}
