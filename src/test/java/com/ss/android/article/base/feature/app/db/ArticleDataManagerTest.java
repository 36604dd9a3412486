/*
 * Checks the per-category feed cache in ArticleDataManager. reply() builds article cells from feed
 * JSON, and saveCellList stores them for a category with the window's top and bottom behot times.
 * queryCellList reads them back newest first from a behot time cursor and a count, and fills
 * hasMore and serverTime through one-element arrays. Each test uses its own category name so that
 * their rows do not mix in the shared database.
 */
package com.ss.android.article.base.feature.app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ss.android.article.base.feature.app.ArticleJsonParser;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.util.json.EventParamsBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The feed cache: cells parsed from the feed reply as the feed query does, stored per category. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDataManagerTest {

    @BeforeClass
    public static void noNativeLibraries() {
        // Puts SoLoader in test mode so no native library is loaded on the JVM under Robolectric.
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    /** The feed item parser, as the app data installs it when it starts its log (AppData.initAppLog). */
    @Before
    public void feedParser() {
        // Set before every test so the parser is in place whatever order the tests run in.
        EventParamsBuilder.setParser(ArticleJsonParser.getInstance());
    }

    /** Article cells of one category, one per behot time, parsed from feed JSON. */
    private static List<CellRef> reply(String category, long... behotTimes) throws Exception {
        List<CellRef> cells = new ArrayList<>();
        for (long time : behotTimes) {
            // Ids are derived from the behot time so each cell is distinct and checkable: time 300
            // gives group_id 3000 and item_id 3001, as the first test asserts.
            JSONObject json = new JSONObject().put("group_id", time * 10).put("item_id", time * 10 + 1)
                    .put("title", "video " + time).put("has_video", true).put("behot_time", time);
            CellRef cell = new CellRef(CellRef.TYPE_ARTICLE, category, time);
            // extractArticle must succeed, so bad JSON fails here instead of showing up later as a
            // cell with no article.
            assertTrue(CellRef.extractArticle(cell, json));
            CellRef.extractCellData(cell, json, true);
            cells.add(cell);
        }
        return cells;
    }

    private static String times(List<CellRef> cells) {
        StringBuilder sb = new StringBuilder();
        for (CellRef cell : cells) {
            sb.append(cell.behotTime).append(' ');
        }
        // trim drops the trailing space, so an empty list gives the empty string the tests compare
        // with.
        return sb.toString().trim();
    }

    private static ArticleDataManager store() {
        return ArticleDataManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void replyIsStoredAndReadBackNewestFirstByPage() throws Exception {
        boolean[] hasMore = new boolean[1];
        long[] serverTime = new long[1];
        // The window given with the save runs from 300 down to 100, matching the first and last
        // cell.
        store().saveCellList(reply("paged", 300, 200, 100), "paged", 300, 100, true, hasMore);

        // Cursor 0 reads from the newest cell, and count 2 stops after 300 and 200. hasMore turns
        // true because 100 is still left.
        List<CellRef> first = store().queryCellList(0, 2, "paged", hasMore, serverTime);
        assertEquals("300 200", times(first));
        assertTrue(hasMore[0]);
        assertTrue(serverTime[0] > 0);
        CellRef cell = first.get(0);
        assertEquals("video 300", cell.article.mTitle);
        assertEquals(3000L, cell.article.mGroupId);
        assertEquals(3001L, cell.article.mItemId);
        assertTrue(cell.article.hasVideo());
        assertEquals("3000-paged", cell.key);

        // Cursor 200 reads only cells older than 200, so just 100 comes back and hasMore turns
        // false.
        assertEquals("100", times(store().queryCellList(200, 2, "paged", hasMore, serverTime)));
        assertFalse(hasMore[0]);
        // A category with no saved rows reads back as an empty list.
        assertEquals("", times(store().queryCellList(0, 5, "other", hasMore, serverTime)));
    }

    @Test
    public void olderPageReplacesOnlyItsWindow() throws Exception {
        boolean[] hasMore = new boolean[1];
        store().saveCellList(reply("window", 500, 400, 300, 200), "window", 500, 200, true, hasMore);
        assertFalse(hasMore[0]);
        // loading more below 400: the server no longer lists 300
        store().saveCellList(reply("window", 350, 250), "window", 400, 250, false, hasMore);
        assertTrue(hasMore[0]);
        // Null hasMore and serverTime are accepted when the caller needs neither.
        assertEquals("500 400 350 250 200", times(store().queryCellList(0, 10, "window", null, null)));

        // clearCategory removes every row of the category, so the next read is empty.
        store().clearCategory("window");
        assertEquals("", times(store().queryCellList(0, 10, "window", null, null)));
    }
}
