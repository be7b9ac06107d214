package app.model;

import app.model.contract.NamedRecord;

/**
 * No equals or hashCode override, so instances compare by identity.
 */
public class NamedLocation implements NamedRecord {

  public long sessionId = 0;
  public String storageCode = null;
  public String locationCode = null;
  public String name = null;

  @Override
  public long getSessionId() {
    return sessionId;
  }

  public NamedLocation() {
  }

  /**
   * There is no row id field here, so the value is dropped.
   */
  @Override
  public void setId(long id) {
  }

  @Override
  public void setName(String name) {
    this.name = name;
  }

  @Override
  public void setSessionId(long sessionId) {
    this.sessionId = sessionId;
  }
}
