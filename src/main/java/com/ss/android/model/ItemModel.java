package com.ss.android.model;

/**
 * A locally kept record about one item, stored by id with its JSON data.
 */
public class ItemModel {
    public final long id;
    public String data;
    public long timestamp;

    public ItemModel(long id, String data, long timestamp) {
        this.id = id;
        this.data = data;
        this.timestamp = timestamp;
    }
}
