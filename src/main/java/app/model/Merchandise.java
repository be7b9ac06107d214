/*
 * An item code and name within a session, equal to another Merchandise exactly when their codes
 * match.
 */
package app.model;

import app.model.contract.NamedRecord;

public class Merchandise implements NamedRecord {

  public long sessionId = 0;
  public long id = 0;

  public String code = null;
  public String name = null;

  public Merchandise() {
  }

  @Override
  public long getSessionId() {
    return sessionId;
  }

  @Override
  public void setId(long id) {
    this.id = id;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (this.getClass() != obj.getClass()) {
      return false;
    }
    final Merchandise other = (Merchandise) obj;
    // Name, session id and id are ignored, so an item renamed or re-id'd still matches by code.
    if ((this.code == null) ? (other.code != null) : !this.code.equals(other.code)) {
      return false;
    }
    return true;
  }

  /**
   * Hashes the code alone so it agrees with equals; a null code gives 13 * 5 + 0 = 65.
   */
  @Override
  public int hashCode() {
    int hash = 5;
    hash = 13 * hash + (this.code != null ? this.code.hashCode() : 0);
    return hash;
  }

  @Override
  public void setSessionId(long sessionId) {
    this.sessionId = sessionId;
  }

  @Override
  public void setName(String name) {
    this.name = name;
  }
}
