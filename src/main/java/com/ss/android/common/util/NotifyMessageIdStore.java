/*
 * Holds id/time records in insertion order, matching them by id alone, trimming the oldest past
 * maxSize and converting the list to and from a JSON array of {id, time} objects. All public
 * methods lock the store.
 */
package com.ss.android.common.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * The ids of the latest notified push messages, newest last, at most maxSize of them; saved as a
 * JSON array so the same message is not shown twice.
 */
public class NotifyMessageIdStore {

    /**
     * An inner, non-static class, so a Record is made through a store, as store.new Record().
     */
    public class Record {
        public long id;
        public long time;

        @Override
        public String toString() {
            return "Record{id=" + id + ", time=" + time + "}";
        }
    }

    private final int maxSize;
    private final LinkedList<Record> records = new LinkedList<Record>();

    public NotifyMessageIdStore(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Matches on id only; the time is not compared.
     */
    public synchronized boolean contains(Record record) {
        return get(record) != null;
    }

    /** The stored record with the same id, or null. */
    public synchronized Record get(Record record) {
        if (record != null) {
            for (Record r : records) {
                if (r.id == record.id) {
                    return r;
                }
            }
        }
        return null;
    }

    public synchronized void add(Record record) {
        if (record == null) {
            return;
        }
        // Re-adding an id removes the old record and appends the new one, so its new time is kept
        // and it counts as newest.
        Record old = get(record);
        if (old != null) {
            records.remove(old);
        }
        records.addLast(record);
        // With maxSize 3 and ids 1, 2, 3 stored, adding 4 leaves 2, 3, 4; a maxSize of 0 or less
        // leaves the list empty.
        while (records.size() > maxSize) {
            records.removeFirst();
        }
    }

    public synchronized String serialize() {
        JSONArray array = new JSONArray();
        for (Record r : records) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("id", r.id);
                obj.put("time", r.time);
            } catch (Exception ignored) {
            }
            array.put(obj);
        }
        return array.toString();
    }

    public synchronized void load(String text) {
        records.clear();
        if (text == null || text.isEmpty()) {
            return;
        }
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    Record r = new Record();
                    // A missing or non-numeric id or time reads as 0.
                    r.id = obj.optLong("id");
                    r.time = obj.optLong("time");
                    // Going through add means a repeated id in the text keeps only its last entry.
                    add(r);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
