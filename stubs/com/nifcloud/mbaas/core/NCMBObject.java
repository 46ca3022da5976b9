// Stand-in for the cloud backend SDK's data object (NIFCLOUD mobile backend): fields kept in memory, never sent.
package com.nifcloud.mbaas.core;

import java.util.HashMap;
import java.util.Map;

public class NCMBObject {
    private final String className;
    private final Map<String, Object> fields = new HashMap<>();

    public NCMBObject(String className) {
        this.className = className;
    }

    public void put(String key, Object value) throws NCMBException {
        if (key == null || key.isEmpty()) {
            throw new NCMBException("empty field name in " + className);
        }
        fields.put(key, value);
    }
}
