/*
 * Common contract for records that accept an id; Location and NamedLocation discard it.
 */
package app.model.contract;

public interface Timestamped {
  public void setId(long id);
}
