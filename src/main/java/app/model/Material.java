package app.model;

import app.model.contract.NamedRecord;

/**
 * No equals or hashCode override, so instances compare by identity. The adapters use id as the
 * list item id.
 */
public class Material implements NamedRecord {

        public long sessionId = 0;
        
        @Override
        public long getSessionId() {
                return sessionId;
        }

        
        public String code = null;
        public String name = null;
        
        public long id = 0;
        
        public Material() {
        }

        @Override
        public void setId(long id) {
                this.id = id;
        }

        @Override
        public void setSessionId(long sessionId) {
                this.sessionId = sessionId;
        }

        @Override
        public void setName(String name) {
                this.name = name;
        }



}
