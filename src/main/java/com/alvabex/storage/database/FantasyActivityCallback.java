package com.alvabex.storage.database;

import android.content.ContentValues;

import com.alvabex.storage.database.query.QueryInfo;
import com.alvabex.storage.database.statement.DeleteStatement;
import com.alvabex.storage.database.statement.QueryStatement;

/**
 * A table whose subclass writes and reads its own columns. Queries and deletes both select the rows
 * that configureQuery chooses.
 */
public class FantasyActivityCallback extends DBTable<Object> {
    private final boolean keepData;

    @SuppressWarnings("unchecked")
    public FantasyActivityCallback(String name, Class<?> type, boolean keepData) {
        super(name, (Class<Object>) type);
        this.keepData = keepData;
    }

    protected void configureQuery(QueryInfo query) {
    }

    /**
     * Writes the object as JSON when the table keeps it.
     */
    public void bindValues(ContentValues values, Object obj) {
        if (keepData) {
            super.fillContentValues(values, obj);
        }
    }

    @Override
    public void fillContentValues(ContentValues values, Object obj) {
        bindValues(values, obj);
    }

    @Override
    protected void prepareQuery(QueryStatement statement) {
        configureQuery(statement);
    }

    @Override
    protected void prepareDelete(DeleteStatement statement) {
        QueryInfo query = new QueryInfo();
        configureQuery(query);
        statement.whereClause = query.selection;
        statement.whereArgs = query.selectionArgs;
    }
}
