/*
 * Describes one lite-database table and converts objects to and from its rows with Gson. The data
 * column holds each object's JSON, and columns that subclasses add are appended to the create
 * statement in the order added. The prepare hooks let subclasses supply the selection, update
 * values and delete clause that DBHelper passes to SQLite.
 */
package com.alvabex.storage.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.alvabex.storage.database.gson.GsonPolymorphicAdapter;
import com.alvabex.storage.database.statement.DeleteStatement;
import com.alvabex.storage.database.statement.QueryStatement;
import com.alvabex.storage.database.statement.UpdateStatement;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A table of the lite database. Each row keeps its object as JSON in the "data" column, beside the
 * columns that subclasses add for their queries.
 */
public class DBTable<T> {
    static final String COLUMN_DATA = "data";

    final String name;
    final Class<T> type;
    /**
     * Insertion order is kept, and that order is the column order in createSql; adding a name
     * again replaces its definition without moving it.
     */
    private final Map<String, String> columns = new LinkedHashMap<String, String>();
    private final GsonBuilder gsonBuilder = new GsonBuilder();
    private Gson gson;

    public DBTable(String name, Class<T> type) {
        this.name = name;
        this.type = type;
    }

    protected void addColumn(String column, String definition) {
        columns.put(column, definition);
    }

    /**
     * Fields declared as this type are stored with their concrete class, so subclasses come back.
     */
    protected void registerType(Class<?> baseType) {
        gsonBuilder.registerTypeAdapter(baseType, new GsonPolymorphicAdapter<Object>());
        // Drops the built Gson so the next gson() call builds one that includes the new adapter.
        gson = null;
    }

    /**
     * Synchronized so the worker thread and callers share one lazily built instance.
     */
    private synchronized Gson gson() {
        if (gson == null) {
            gson = gsonBuilder.create();
        }
        return gson;
    }

    public void fillContentValues(ContentValues values, T obj) {
        values.put(COLUMN_DATA, gson().toJson(obj));
    }

    protected void prepareQuery(QueryStatement statement) {
    }

    protected void prepareUpdate(UpdateStatement statement, ContentValues values, T obj) {
        values.put(COLUMN_DATA, gson().toJson(obj));
    }

    protected void prepareDelete(DeleteStatement statement) {
    }

    public T readObject(Cursor cursor) {
        int index = cursor.getColumnIndex(COLUMN_DATA);
        // A missing or null data column gives null, which queryList skips.
        if (index < 0 || cursor.isNull(index)) {
            return null;
        }
        return gson().fromJson(cursor.getString(index), type);
    }

    String createSql() {
        // For name feed with one column added as category, TEXT this builds CREATE TABLE IF NOT
        // EXISTS feed (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT, category TEXT).
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT, ").append(COLUMN_DATA).append(" TEXT");
        for (Map.Entry<String, String> column : columns.entrySet()) {
            sb.append(", ").append(column.getKey()).append(' ').append(column.getValue());
        }
        return sb.append(')').toString();
    }
}
