package app.model;

import app.model.contract.Identifiable;

/**
 * Equality uses name and code only; id is ignored, so two locations with different ids but the
 * same name and code are equal.
 */
public class Location implements Identifiable {

  public long id = 0;
  public String name = null;
  public String code = null;

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (this.getClass() != obj.getClass()) {
      return false;
    }
    final Location other = (Location) obj;
    if ((this.name == null) ? (other.name != null) : !this.name.equals(other.name)) {
      return false;
    }
    if ((this.code == null) ? (other.code != null) : !this.code.equals(other.code)) {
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
    hash = 19 * hash + (this.name != null ? this.name.hashCode() : 0);
    hash = 19 * hash + (this.code != null ? this.code.hashCode() : 0);
    return hash;
  }

  public Location() {
  }

  @Override
  public long getId() {
    return id;
  }

  @Override
  public void setId(long id) {
    this.id = id;
  }

  /**
   * Location keeps no timestamp, so the value is dropped.
   */
  @Override
  public void setUpdatedAt(long l) {
  }
}
