package app.model;

/**
 * Fields keep these defaults until set. Sync, auto-save, printing, vibration and images start on.
 * Offline, test and debug modes start off. Page size starts at 20.
 */
public class AppConfig {

  public long lastSyncId = 0;
  public boolean offlineMode = false;
  public String serverUrl = null;
  public boolean vibrate = true;
  public boolean showImages = true;
  public String deviceId = null;
  public String userName = null;
  public String token = null;
  public String password = null;
  public int pageSize = 20;
  public boolean syncEnabled = true;
  public boolean autoSave = true;
  public boolean printEnabled = true;
  public boolean testMode = false;
  public boolean debugMode = false;
  
  public boolean loggedIn = false;

  public AppConfig() {
  }

  public boolean isSyncEnabled() {
    return syncEnabled;
  }

  public boolean isPrintEnabled() {
    return printEnabled;
  }

  public boolean isTestMode() {
    return this.testMode;
  }
  
  public boolean isAutoSave() {
    return autoSave;
  }
}
