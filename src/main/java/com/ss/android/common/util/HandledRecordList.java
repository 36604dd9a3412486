/*
 * Keeps a bounded list of record texts that can be written out and read back as a JSON array; both
 * methods lock the instance.
 */
package com.ss.android.common.util;

import org.json.JSONArray;

import java.util.LinkedList;

/** The latest handled records (at most maxSize), kept as a JSON array of texts. */
public class HandledRecordList {

    private final int maxSize;
    private final LinkedList<String> records = new LinkedList<String>();

    public HandledRecordList(int maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized String dump() {
        return new JSONArray(records).toString();
    }

    public synchronized void load(String text) {
        // Cleared first, so a text that does not parse leaves the list empty.
        records.clear();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                records.addLast(array.optString(i));
                // Drops the oldest as it goes: with maxSize 2, ["a","b","c"] loads as ["b","c"].
                if (records.size() > maxSize) {
                    records.removeFirst();
                }
            }
        } catch (Exception ignored) {
        }
    }
}
