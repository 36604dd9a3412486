/*
 * Keeps cached feed cells in step with articles and removes them, keying every row by a cell id.
 * saveArticle looks up the row whose id is the article's item key and, through
 * CellRefSaveCallback, reaches saveCellRef, which puts the article into the found cell and updates
 * that row. getCellKey produces the id used for both article cells and ad cells.
 */
package com.ss.android.module.feed.datawork;

import android.content.Context;

import com.alvabex.storage.database.DBHelper;
import com.alvabex.storage.database.DBTable;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;

public class FeedCacheHelper {
    public static void saveArticle(Context context, Article article) {
        if (context == null || article == null) {
            return;
        }
        FeedCellTable feedCellTable = FeedCellTable.ofCellId(article.getItemKey());
        DBHelper.getInstance().query(context, feedCellTable, new CellRefSaveCallback(context, article));
    }

    static void saveCellRef(Context context, CellRef cellRef, Article article) {
        if (context == null || cellRef == null || article == null) {
            return;
        }
        FeedCellTable feedCellTable = FeedCellTable.ofCellId(article.getItemKey());
        cellRef.article = article;
        DBHelper.getInstance().update(context, feedCellTable, cellRef, null);
    }

    public static void removeCellRef(Context context, CellRef cellRef) {
        if (context == null || cellRef == null) {
            return;
        }
        FeedCellTable feedCellTable = FeedCellTable.ofCellId(getCellKey(cellRef));
        DBHelper.getInstance().delete(context, (DBTable) feedCellTable, (DBHelper.DeleteCallback) null);
    }

    static String getCellKey(CellRef cellRef) {
        if (cellRef == null) {
            return null;
        }
        // A cell without an article is keyed as "a_" plus its ad id, so ad id 123 gives "a_123";
        // otherwise the article's item key is used.
        return cellRef.article == null ? String.valueOf("a_" + cellRef.getAdId()) :
                cellRef.article.getItemKey();
    }
}
