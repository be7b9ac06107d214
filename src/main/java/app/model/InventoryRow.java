/*
 * A counted inventory line tied to a session, with public fields that callers write directly.
 * equals and hashCode cover the same six fields, so rows that are equal always hash alike whatever
 * their count, export flag or id.
 */
package app.model;

import app.model.contract.Identifiable;

public class InventoryRow implements Identifiable {

  @Override
  public void setId(long id) {
    this.id = id;
  }

  /**
   * Not part of equals or hashCode, so changing the count of a row held in a HashSet or HashMap
   * does not move it to another bucket.
   */
  public int counted = 0;
  public String storageCode = null;
  public String merchandiseCode = null;
  public String locationCode = null;
  public String merchandiseName = null;
  public long lastCountedDate = 0;
  /**
   * Also left out of equality, like counted and id.
   */
  public int exported = 0;
  public long sessionId = 0;
  public long id = 0;

  @Override
  public long getSessionId() {
    return sessionId;
  }

  /**
   * Compares session id, storage code, merchandise code and name, location code and last counted
   * date. Counted, exported and id are not compared.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (this.getClass() != obj.getClass()) {
      return false;
    }
    final InventoryRow other = (InventoryRow) obj;
    if (this.sessionId != other.sessionId) {
      return false;
    }
    if ((this.storageCode == null) ? (other.storageCode != null) : !this.storageCode.equals(other.storageCode)) {
      return false;
    }
    if ((this.merchandiseCode == null) ? (other.merchandiseCode != null) : !this.merchandiseCode.equals(other.merchandiseCode)) {
      return false;
    }
    if ((this.locationCode == null) ? (other.locationCode != null) : !this.locationCode.equals(other.locationCode)) {
      return false;
    }
    if (this.lastCountedDate != other.lastCountedDate) {
      return false;
    }
    if ((this.merchandiseName == null) ? (other.merchandiseName != null) : !this.merchandiseName.equals(other.merchandiseName)) {
      return false;
    }
    return true;
  }

  /**
   * Folds the six compared fields in the same order as equals, multiplying by 89 at each step and
   * adding 0 for a null string; int overflow simply wraps.
   */
  @Override
  public int hashCode() {
    // An all-null row with zero ids and date ends at 5 times 89 to the sixth power, wrapped to
    // int.
    int hash = 5;
    // (int) (sessionId ^ (sessionId >>> 32)) folds the 64-bit value into 32 bits, the same way
    // Long.hashCode does.
    hash = 89 * hash + (int) (this.sessionId ^ (this.sessionId >>> 32));
    hash = 89 * hash + (this.storageCode != null ? this.storageCode.hashCode() : 0);
    hash = 89 * hash + (this.merchandiseCode != null ? this.merchandiseCode.hashCode() : 0);
    hash = 89 * hash + (this.locationCode != null ? this.locationCode.hashCode() : 0);
    hash = 89 * hash + (int) (this.lastCountedDate ^ (this.lastCountedDate >>> 32));
    hash = 89 * hash + (this.merchandiseName != null ? this.merchandiseName.hashCode() : 0);
    return hash;
  }

  public InventoryRow() {
  }

  @Override
  public void setSessionId(long sessionId) {
    this.sessionId = sessionId;
  }

}
