/*
 * Holds an operation type plus integer-keyed values, and can flatten the values into one
 * alternating key/value array for handing on elsewhere.
 */
package com.ss.ttm.mm.editor;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class TTMap {
    private int operationType;
    private Map<Integer, Object> map;

    public TTMap(int operationType) {
        this.operationType = operationType;
        // LinkedHashMap keeps insertion order, so toArray follows put order; putting an existing
        // key again replaces its value but keeps its first position.
        this.map = new LinkedHashMap<>();
    }

    public int getOperationType() {
        return operationType;
    }

    public Object get(int key) {
        return map.get(key);
    }

    public void put(int key, Object value) {
        map.put(key, value);
    }

    public Object[] toArray() {
        Set<Map.Entry<Integer, Object>> set = map.entrySet();
        Iterator<Map.Entry<Integer, Object>> iterator = set.iterator();
        // The length is twice the entry count, so two entries give [k1, v1, k2, v2], and an empty
        // map gives an empty array.
        Object[] objects = new Object[set.size() * 2];
        int index = 0;
        while (iterator.hasNext()) {
            Map.Entry<Integer, Object> obj = iterator.next();
            objects[index++] = obj.getKey();
            objects[index++] = obj.getValue();
        }
        return objects;
    }


}
