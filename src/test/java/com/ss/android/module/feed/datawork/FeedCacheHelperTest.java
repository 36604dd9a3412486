/*
 * Checks FeedDatabase and FeedCacheHelper together. Cells are saved per category through a
 * FeedCellTable and read back ordered by behot time, newest first. FeedExtraTable holds one
 * refresh time per category. FeedCacheHelper applies an article change or a cell removal to the
 * stored rows. That helper's work completes asynchronously, so the second test calls settle()
 * before each read.
 */
package com.ss.android.module.feed.datawork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alvabex.storage.database.FeedDatabase;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The lite feed database: cells per category, a refresh time per category, and single-cell updates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeedCacheHelperTest {

    private static CellRef article(String category, long groupId, long behotTime, String title) {
        // The item id is always the group id plus one; the update test relies on both matching the
        // stored cell.
        Article article = new Article(groupId, groupId + 1, 0);
        article.mTitle = title;
        return new CellRef(category, behotTime, article);
    }

    private static String titles(List<CellRef> cells) {
        List<String> titles = new ArrayList<>();
        for (CellRef cell : cells) {
            // An ad cell has no article, so it is listed by its ad id.
            titles.add(cell.article == null ? "ad " + cell.adId : cell.article.mTitle);
        }
        return String.join(",", titles);
    }

    /** Lets the database worker and the main thread pass their results on. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of 25 ms, about 500 ms in all, draining the main looper each round so
        // results posted back to it are delivered.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void categoryIsReplacedAndReadNewestFirst() {
        Context context = RuntimeEnvironment.getApplication();
        FeedDatabase db = FeedDatabase.getInstance();
        FeedCellTable table = FeedCellTable.ofCategory("lite");
        // Cleared first so rows left in this category from an earlier save cannot change the
        // expected list.
        db.clearCells(context, table);
        db.saveCells(context, table, List.of(article("lite", 10, 100, "old"), article("lite", 20, 300, "new"), article("lite", 30, 200, "mid")));
        // Saved with behot 100, 300, 200 and read back sorted by behot time descending.
        assertEquals("new,mid,old", titles(db.queryCells(context, table)));
        assertEquals("", titles(db.queryCells(context, FeedCellTable.ofCategory("other"))));

        db.saveExtra(context, new FeedExtraTable("lite"), new FeedExtra("lite", 1000L));
        // A second save for the same category replaces the first, so 2000 is read, not 1000.
        db.saveExtra(context, new FeedExtraTable("lite"), new FeedExtra("lite", 2000L));
        assertEquals(2000L, db.queryExtra(context, new FeedExtraTable("lite")).lastRefreshTime);
    }

    @Test
    public void articleUpdateReachesItsStoredCellAndRemovalDropsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FeedDatabase db = FeedDatabase.getInstance();
        FeedCellTable table = FeedCellTable.ofCategory("update");
        db.clearCells(context, table);
        CellRef ad = new CellRef(CellRef.TYPE_APPAD, "update", 50);
        ad.adId = 42;
        db.saveCells(context, table, List.of(article("update", 70, 100, "before"), ad));

        // Same group id 70 and item id 71 as the stored article, so the new title lands on that
        // cell while the ad cell is unchanged.
        Article changed = new Article(70, 71, 0);
        changed.mTitle = "after";
        FeedCacheHelper.saveArticle(context, changed);
        settle();
        assertEquals("after,ad 42", titles(db.queryCells(context, table)));

        // Removal is given the cell itself; once settled, only the article remains.
        FeedCacheHelper.removeCellRef(context, ad);
        settle();
        assertEquals("after", titles(db.queryCells(context, table)));
    }
}
