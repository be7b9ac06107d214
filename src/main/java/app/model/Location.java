package app.model;

import app.model.contract.Identifiable;

/**
 * Equality uses the EAN and merchandise codes only; the session id is ignored, so two rows of
 * different sessions with the same codes are equal.
 */
public class Location implements Identifiable {

  public long sessionId = 0;
  public String eanCode = null;
  public String merchandiseCode = null;

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (this.getClass() != obj.getClass()) {
      return false;
    }
    final Location other = (Location) obj;
    if ((this.eanCode == null) ? (other.eanCode != null) : !this.eanCode.equals(other.eanCode)) {
      return false;
    }
    if ((this.merchandiseCode == null) ? (other.merchandiseCode != null) : !this.merchandiseCode.equals(other.merchandiseCode)) {
      return false;
    }
    return true;
  }

  /**
   * Hashes the same two fields that equals compares, so equal locations always get equal hashes.
   */
  @Override
  public int hashCode() {
    int hash = 5;
    hash = 19 * hash + (this.eanCode != null ? this.eanCode.hashCode() : 0);
    hash = 19 * hash + (this.merchandiseCode != null ? this.merchandiseCode.hashCode() : 0);
    return hash;
  }

  public Location() {
  }

  @Override
  public long getSessionId() {
    return sessionId;
  }

  @Override
  public void setSessionId(long sessionId) {
    this.sessionId = sessionId;
  }

  /**
   * Location keeps no row id, so the value is dropped.
   */
  @Override
  public void setId(long l) {
  }
}
