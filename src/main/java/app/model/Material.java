package app.model;

import app.model.contract.NamedRecord;

/**
 * No equals or hashCode override, so instances compare by identity. The adapters use updatedAt as
 * the list item id.
 */
public class Material implements NamedRecord {

        public long id = 0;
        
        @Override
        public long getId() {
                return id;
        }

        
        public String code = null;
        public String name = null;
        
        public long updatedAt = 0;
        
        public Material() {
        }

        @Override
        public void setUpdatedAt(long updatedAt) {
                this.updatedAt = updatedAt;
        }

        @Override
        public void setId(long id) {
                this.id = id;
        }

        @Override
        public void setName(String name) {
                this.name = name;
        }



}
