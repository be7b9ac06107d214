package app.model;

import app.model.contract.Identifiable;

/**
 * Row of counted stock for one merchandise item in one storage.
 */
public class InventoryRow implements Identifiable {

  @Override
  public void setUpdatedAt(long updatedAt) {
    this.updatedAt = updatedAt;
  }

  public int count = 0;
  public String jobName = null;
  public String merchandiseCode = null;
  public String storageName = null;
  public String merchandiseName = null;
  public long storageId = 0;
  public int quantity = 0;
  public long id = 0;
  public long updatedAt = 0;

  @Override
  public long getId() {
    return id;
  }

  /**
   * Compares id, job, merchandise code and name, storage name and storage id. Count, quantity and
   * updatedAt are not compared.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (this.getClass() != obj.getClass()) {
      return false;
    }
    final InventoryRow other = (InventoryRow) obj;
    if (this.id != other.id) {
      return false;
    }
    if ((this.jobName == null) ? (other.jobName != null) : !this.jobName.equals(other.jobName)) {
      return false;
    }
    if ((this.merchandiseCode == null) ? (other.merchandiseCode != null) : !this.merchandiseCode.equals(other.merchandiseCode)) {
      return false;
    }
    if ((this.storageName == null) ? (other.storageName != null) : !this.storageName.equals(other.storageName)) {
      return false;
    }
    if (this.storageId != other.storageId) {
      return false;
    }
    if ((this.merchandiseName == null) ? (other.merchandiseName != null) : !this.merchandiseName.equals(other.merchandiseName)) {
      return false;
    }
    return true;
  }

  /**
   * Each step multiplies by 89 and adds one field.
   */
  @Override
  public int hashCode() {
    int hash = 5;
    // (int) (id ^ (id >>> 32)) folds the 64-bit value into 32 bits, the same way Long.hashCode
    // does.
    hash = 89 * hash + (int) (this.id ^ (this.id >>> 32));
    hash = 89 * hash + (this.jobName != null ? this.jobName.hashCode() : 0);
    hash = 89 * hash + (this.merchandiseCode != null ? this.merchandiseCode.hashCode() : 0);
    hash = 89 * hash + (this.storageName != null ? this.storageName.hashCode() : 0);
    hash = 89 * hash + (int) (this.storageId ^ (this.storageId >>> 32));
    hash = 89 * hash + (this.merchandiseName != null ? this.merchandiseName.hashCode() : 0);
    return hash;
  }

  public InventoryRow() {
  }

  @Override
  public void setId(long id) {
    this.id = id;
  }

}
