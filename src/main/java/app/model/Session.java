package app.model;

import app.model.contract.Timestamped;

/**
 * Plain holder with public fields. Only updatedAt has a setter.
 */
public class Session implements Timestamped{

  public boolean active = false;
  public boolean deleted = false;
  public long createdAt = 0;
  public long lastSync = 0;
  public long updatedAt = 0;
  public String jobName = null;
  public String code = null;
  public String company = null;
  public String note = null;

  public Session() {
  }

  @Override
  public void setUpdatedAt(long updatedAt) {
    this.updatedAt = updatedAt;
  }
}
