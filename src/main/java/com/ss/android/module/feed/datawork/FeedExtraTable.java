/*
 * Stores FeedExtra records in the "feed_extra" table, adding a category column beside what DBTable
 * stores. Every query, update and delete is limited to rows whose category equals the one given to
 * the constructor, so one table object serves one category.
 */
package com.ss.android.module.feed.datawork;

import android.content.ContentValues;

import com.alvabex.storage.database.DBTable;
import com.alvabex.storage.database.statement.DeleteStatement;
import com.alvabex.storage.database.statement.QueryStatement;
import com.alvabex.storage.database.statement.UpdateStatement;
import com.alvabex.storage.database.util.DBUtils;

public class FeedExtraTable extends DBTable<FeedExtra> {

    private String category;

    public FeedExtraTable(String category) {
        super("feed_extra", FeedExtra.class);
        this.category = category;
        // table columns
        addColumn("category", "VARCHAR NOT NULL");
    }

    @Override
    public void fillContentValues(ContentValues values, FeedExtra feed) {
        super.fillContentValues(values, feed);
        // The column is filled from the record's own category, while the where clauses use the
        // constructor's; the two differ if a record of another category is written through this
        // table.
        values.put("category", feed.category);
    }

    @Override
    protected void prepareUpdate(UpdateStatement feedUpdate, ContentValues values, FeedExtra oldFeed) {
        super.prepareUpdate(feedUpdate, values, oldFeed);
        feedUpdate.whereClause = "category=?";
        feedUpdate.whereArgs = DBUtils.toArgs(category);
    }

    @Override
    protected void prepareQuery(QueryStatement builder) {
        builder.selection = "category=?";
        builder.selectionArgs = DBUtils.toArgs(category);
    }

    @Override
    protected void prepareDelete(DeleteStatement filter) {
        filter.whereClause = "category=?";
        filter.whereArgs = DBUtils.toArgs(category);
    }

}
