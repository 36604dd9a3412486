/*
 * Maps CellRef objects to rows of the "feed" table, with category, cell_id and behot_time columns
 * beside whatever DBTable itself stores. Each instance comes from ofCategory or ofCellId and works
 * in one mode: 10 targets every row of a category, 11 a single row by cell id. The prepare methods
 * read that mode to set their where clause, so the same DBTable call reads, updates or deletes a
 * whole category or one cell depending on which factory built the table.
 */
package com.ss.android.module.feed.datawork;

import android.content.ContentValues;

import com.alvabex.storage.database.DBTable;
import com.alvabex.storage.database.statement.DeleteStatement;
import com.alvabex.storage.database.statement.QueryStatement;
import com.alvabex.storage.database.statement.UpdateStatement;
import com.alvabex.storage.database.util.DBUtils;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.module.video2.VideoTab;

public class FeedCellTable extends DBTable<CellRef> {
    // 10: all cells of a category, 11: a single cell by its id
    private int type;
    private String category;
    private String cellId;

    static FeedCellTable ofCategory(String category) {
        FeedCellTable feedTable = new FeedCellTable();
        feedTable.type = 10;
        feedTable.category = category;
        return feedTable;
    }

    static FeedCellTable ofCellId(String cellId) {
        FeedCellTable feedTable = new FeedCellTable();
        feedTable.type = 11;
        feedTable.cellId = cellId;
        return feedTable;
    }

    private FeedCellTable() {
        super("feed", CellRef.class);
        addColumn("category", "VARCHAR NOT NULL");
        addColumn("cell_id", "VARCHAR NOT NULL");
        addColumn("behot_time", "INTEGER NOT NULL DEFAULT 0");
        registerType(BaseAd.class);
        registerType(VideoTab.class);
    }

    @Override
    public void fillContentValues(ContentValues values, CellRef feed) {
        if (type == 10) {
            super.fillContentValues(values, feed);
            values.put("category", feed.category);
            // cell_id uses the same key FeedCacheHelper builds for lookups, so a row written here
            // can later be found, updated or deleted through ofCellId.
            values.put("cell_id", FeedCacheHelper.getCellKey(feed));
            values.put("behot_time", feed.behotTime);
        }
    }

    @Override
    protected void prepareQuery(QueryStatement builder) {
        if (type == 10) {
            builder.selection = "category=?";
            builder.selectionArgs = DBUtils.toArgs(category);
            // Newest behot_time first, so a category read returns cells in descending time order.
            builder.orderBy = "behot_time DESC";
        } else if (type == 11) {
            builder.selection = "cell_id=?";
            builder.selectionArgs = DBUtils.toArgs(cellId);
        }
    }

    @Override
    protected void prepareUpdate(UpdateStatement feedUpdate, ContentValues values, CellRef oldFeed) {
        // Updates are scoped to one cell_id; this is the mode FeedCacheHelper.saveCellRef uses.
        if (type == 11) {
            super.prepareUpdate(feedUpdate, values, oldFeed);
            feedUpdate.whereClause = "cell_id=?";
            feedUpdate.whereArgs = DBUtils.toArgs(cellId);
        }
    }

    @Override
    protected void prepareDelete(DeleteStatement filter) {
        // In category mode every cached cell of that category is deleted; in cell-id mode only the
        // one matching row.
        if (type == 10) {
            filter.whereClause = "category=?";
            filter.whereArgs = DBUtils.toArgs(category);
        } else if (type == 11) {
            filter.whereClause = "cell_id=?";
            filter.whereArgs = DBUtils.toArgs(cellId);
        }
    }
}
