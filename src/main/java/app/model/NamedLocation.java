package app.model;

import app.model.contract.NamedRecord;

/**
 * No equals or hashCode override, so instances compare by identity.
 */
public class NamedLocation implements NamedRecord {

  public long id = 0;
  public String code = null;
  public String description = null;
  public String name = null;

  @Override
  public long getId() {
    return id;
  }

  public NamedLocation() {
  }

  /**
   * There is no timestamp field here, so the value is dropped.
   */
  @Override
  public void setUpdatedAt(long updatedAt) {
  }

  @Override
  public void setName(String name) {
    this.name = name;
  }

  @Override
  public void setId(long id) {
    this.id = id;
  }
}
