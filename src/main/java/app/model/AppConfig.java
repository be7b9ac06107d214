package app.model;

/**
 * Fields keep these defaults until set. Voice input, camera, auto camera, vibration and EAN codes
 * start on. Name substrings, QR codes, the custom server and Bluetooth start off. The name length
 * starts at 20.
 */
public class AppConfig {

  public long id = 0;
  public boolean subStringNames = false;
  public String userName = null;
  public boolean useVoiceInput = true;
  public boolean useCamera = true;
  public String serverAddress = null;
  public String organizationNumber = null;
  public String bluetoothName = null;
  public String bluetoothAddress = null;
  public int nameMaxLength = 20;
  public boolean autoCamera = true;
  public boolean vibrate = true;
  public boolean eanBarCode = true;
  public boolean qrBarCode = false;
  public boolean useCustomServer = false;
  
  public boolean useBluetooth = false;

  public AppConfig() {
  }

  public boolean isAutoCamera() {
    return autoCamera;
  }

  public boolean isEanBarCode() {
    return eanBarCode;
  }

  public boolean isQrBarCode() {
    return this.qrBarCode;
  }
  
  public boolean isVibrate() {
    return vibrate;
  }
}
