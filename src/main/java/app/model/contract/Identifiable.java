package app.model.contract;

/**
 * Record with a long id. It also inherits setUpdatedAt.
 */
public interface Identifiable extends Timestamped{

  public long getId();

  void setId(long id);
}
