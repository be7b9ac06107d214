/*
 * Holds one inventory session's name, organization number, server settings and its start and
 * last-sync times.
 */
package app.model;

import app.model.contract.Timestamped;

/**
 * Plain holder with public fields. Only id has a setter.
 */
public class Session implements Timestamped{

  public boolean useCustomServer = false;
  public boolean importSuccess = false;
  /**
   * Read as epoch milliseconds when SessionAdapter formats the row date.
   */
  public long started = 0;
  public long lastSync = 0;
  public long id = 0;
  public String name = null;
  public String password = null;
  public String organizationNumber = null;
  public String serverAddress = null;

  public Session() {
  }

  @Override
  public void setId(long id) {
    this.id = id;
  }
}
