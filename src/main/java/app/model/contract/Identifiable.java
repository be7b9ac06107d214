package app.model.contract;

/**
 * Record that belongs to a session. It also inherits setId.
 */
public interface Identifiable extends Timestamped{

  public long getSessionId();

  void setSessionId(long sessionId);
}
