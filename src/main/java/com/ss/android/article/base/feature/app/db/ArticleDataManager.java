/*
 * Keeps the feed cache and the records waiting for the server in one SQLite database behind a
 * single shared instance. Every instance method that touches the database is synchronized on the
 * instance, and flush closes the helper under that same lock, so a close cannot interrupt a query.
 * Each cell is written whole as JSON in a data column, next to a few of its fields copied into
 * columns so it can be selected and ordered. The ActionReporter side queues rows stamped with
 * their insertion time; readers page through them with time greater than a given value, oldest
 * first, and callers delete the rows once they are sent.
 */
package com.ss.android.article.base.feature.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alvabex.storage.database.gson.GsonPolymorphicAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ss.android.action.ActionReporter;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.model.ItemActionV3;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.model.ItemIdentity;
import com.ss.android.model.ItemModel;
import com.ss.android.model.NetRequest;
import com.ss.android.model.SpipeItem;
import com.ss.android.module.video2.VideoTab;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local store: the cached feed cells per category, and the item actions, records and
 * requests that still have to reach the server. Everything lives in one SQLite database; cells
 * are kept as JSON.
 */
public class ArticleDataManager implements ActionReporter {
    /**
     * Opened at schema version 1; the tables are only ever created in onCreate, so an existing
     * file keeps its tables as they are.
     */
    private static final String DB_NAME = "article_data.db";
    /**
     * Volatile so the unlocked first check in getInstance sees a fully built instance.
     */
    private static volatile ArticleDataManager sInstance;

    private final SQLiteOpenHelper helper;
    /**
     * Fields typed BaseAd or VideoTab inside a cell go through GsonPolymorphicAdapter when cells
     * are written and read back.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(BaseAd.class, new GsonPolymorphicAdapter<Object>())
            .registerTypeAdapter(VideoTab.class, new GsonPolymorphicAdapter<Object>())
            .create();

    private ArticleDataManager(Context context) {
        // The application context is kept, not the caller's, so the long-lived helper does not
        // hold on to an activity.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // data holds the whole serialized cell; the other columns are copies of its
                // fields, used only for selecting, ordering and deleting.
                db.execSQL("CREATE TABLE cell (_id INTEGER PRIMARY KEY AUTOINCREMENT, category TEXT NOT NULL,"
                        + " cell_key TEXT, cell_type INTEGER, behot_time INTEGER, group_id INTEGER, ad_id INTEGER,"
                        + " data TEXT)");
                // Serves the category queries ordered or bounded by behot_time.
                db.execSQL("CREATE INDEX cell_category ON cell (category, behot_time)");
                // One row per category, keyed by category, so the replace in saveCellList
                // overwrites the previous save time.
                db.execSQL("CREATE TABLE cell_extra (category TEXT PRIMARY KEY, server_time INTEGER)");
                // item_action is written by addItemAction and emptied by onUserChanged.
                db.execSQL("CREATE TABLE item_action (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER,"
                        + " item_key TEXT, action TEXT, time INTEGER)");
                // In pending_item and pending_action, time is when the row was inserted; the
                // getters page on it.
                db.execSQL("CREATE TABLE pending_item (_id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER,"
                        + " item_id INTEGER, aggr_type INTEGER, type INTEGER, ident INTEGER, time INTEGER)");
                db.execSQL("CREATE TABLE pending_action (_id INTEGER PRIMARY KEY AUTOINCREMENT, action TEXT,"
                        + " group_id INTEGER, item_id INTEGER, aggr_type INTEGER, action_type INTEGER,"
                        + " target_id INTEGER, extra TEXT, time INTEGER)");
                // Keyed by id, so addModel with an existing id replaces that row.
                db.execSQL("CREATE TABLE item_model (id INTEGER PRIMARY KEY, data TEXT, time INTEGER)");
                // Rows are read by getNextNetRequest and removed or have their retry count changed
                // by id.
                db.execSQL("CREATE TABLE net_request (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT,"
                        + " method INTEGER, params TEXT, time INTEGER, retry_count INTEGER)");
            }

            // Does nothing, so a raised version would keep the old tables.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Double-checked creation; with no instance yet and a null context this returns null.
     */
    public static ArticleDataManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ArticleDataManager.class) {
                if (sInstance == null && context != null) {
                    sInstance = new ArticleDataManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Writes are applied as they are made; this closes the database while the app is away, and it
     * is opened again on the next use.
     */
    public static void flush() {
        // Reads the volatile field once so the null check and the lock use the same object.
        ArticleDataManager manager = sInstance;
        if (manager != null) {
            synchronized (manager) {
                // Locks on the instance, the same lock as the synchronized methods; the next db()
                // call opens the database again.
                manager.helper.close();
            }
        }
    }

    /**
     * getWritableDatabase opens the database on first use or after flush and otherwise returns the
     * open one.
     */
    private synchronized SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    // ---- feed cells ----

    private CellRef readCell(Cursor cursor) {
        // A row whose JSON cannot be parsed gives null, and queryCells leaves it out.
        try {
            return gson.fromJson(cursor.getString(cursor.getColumnIndex("data")), CellRef.class);
        } catch (Exception e) {
            return null;
        }
    }

    private ContentValues cellValues(CellRef cell, String category) {
        ContentValues values = new ContentValues();
        values.put("category", category);
        values.put("cell_key", cell.key);
        values.put("cell_type", cell.cellType);
        values.put("behot_time", cell.behotTime);
        // group_id is 0 for a cell with no article.
        values.put("group_id", cell.article != null ? cell.article.mGroupId : 0L);
        values.put("ad_id", cell.getAdId());
        values.put("data", gson.toJson(cell));
        return values;
    }

    /**
     * Only the data column is read; each row is parsed back into a CellRef.
     */
    private List<CellRef> queryCells(String selection, String[] args, String orderBy, String limit) {
        List<CellRef> cells = new ArrayList<>();
        Cursor cursor = db().query("cell", new String[]{"data"}, selection, args, null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                CellRef cell = readCell(cursor);
                if (cell != null) {
                    cells.add(cell);
                }
            }
        } finally {
            cursor.close();
        }
        return cells;
    }

    /**
     * The newest cached cells of a category older than maxBehotTime (any age for 0), at most
     * limit of them. hasMore[0] tells whether older ones remain; serverTime[0] is when the
     * category was last saved.
     */
    public synchronized List<CellRef> queryCellList(long maxBehotTime, int limit, String category,
                                                    boolean[] hasMore, long[] serverTime) {
        // A maxBehotTime of 0 or below puts no upper bound on the age.
        String selection = maxBehotTime > 0 ? "category=? AND behot_time<?" : "category=?";
        String[] args = maxBehotTime > 0 ? new String[]{category, String.valueOf(maxBehotTime)} : new String[]{category};
        // One row beyond limit is fetched to learn whether older cells remain without a count
        // query: with limit 20, 21 rows back means more is true and the 21st is dropped; 20 rows
        // back means false.
        List<CellRef> cells = queryCells(selection, args, "behot_time DESC", String.valueOf(limit + 1));
        boolean more = cells.size() > limit;
        if (more) {
            cells.remove(cells.size() - 1);
        }
        // The out-parameters are one-element arrays; a null or empty array is skipped.
        if (hasMore != null && hasMore.length > 0) {
            hasMore[0] = more;
        }
        if (serverTime != null && serverTime.length > 0) {
            // Stays 0 when the category has never been saved.
            serverTime[0] = 0;
            Cursor cursor = db().query("cell_extra", new String[]{"server_time"}, "category=?",
                    new String[]{category}, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    serverTime[0] = cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        return cells;
    }

    /**
     * Returns the first row with that key, category and type, or null when none is stored.
     */
    public synchronized CellRef queryCell(String key, String category, int cellType) {
        List<CellRef> cells = queryCells("cell_key=? AND category=? AND cell_type=?",
                new String[]{key, category, String.valueOf(cellType)}, null, "1");
        return cells.isEmpty() ? null : cells.get(0);
    }

    /**
     * Replaces the category's cells in (delAfter, delBefore) with the new ones; from scratch the
     * whole category is replaced. hasMore[0] tells whether older cached cells remain below.
     */
    public synchronized void saveCellList(List<CellRef> cells, String category, long delBefore, long delAfter,
                                          boolean fromScratch, boolean[] hasMore) {
        // Delete, inserts and the save-time stamp happen in one transaction, so readers never see
        // the category half replaced.
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            if (fromScratch) {
                db.delete("cell", "category=?", new String[]{category});
            } else {
                // Both bounds are exclusive and a delBefore of 0 or below means no upper bound:
                // delBefore 0 and delAfter 1000 delete every cell of the category with behot_time
                // above 1000.
                db.delete("cell", "category=? AND behot_time<? AND behot_time>?",
                        new String[]{category, String.valueOf(delBefore > 0 ? delBefore : Long.MAX_VALUE),
                                String.valueOf(delAfter)});
            }
            for (CellRef cell : cells) {
                // Null entries in the list are skipped.
                if (cell != null) {
                    db.insert("cell", null, cellValues(cell, category));
                }
            }
            ContentValues extra = new ContentValues();
            extra.put("category", category);
            extra.put("server_time", System.currentTimeMillis());
            // server_time is the local clock in milliseconds at this save.
            db.insertWithOnConflict("cell_extra", null, extra, SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (hasMore != null && hasMore.length > 0) {
            // Runs after the transaction: any remaining cell at or below delAfter means older
            // cells remain; a save from scratch always reports false.
            Cursor cursor = db.query("cell", new String[]{"_id"}, "category=? AND behot_time<=?",
                    new String[]{category, String.valueOf(delAfter)}, null, null, null, "1");
            try {
                hasMore[0] = !fromScratch && cursor.moveToFirst();
            } finally {
                cursor.close();
            }
        }
    }

    public synchronized void clearCategory(String category) {
        // Cells and save time are deleted in two separate statements.
        db().delete("cell", "category=?", new String[]{category});
        db().delete("cell_extra", "category=?", new String[]{category});
    }

    /**
     * Drops the whole feed cache.
     */
    public synchronized void clearAll() {
        db().delete("cell", null, null);
        db().delete("cell_extra", null, null);
    }

    /**
     * Saves the cell's current state over its stored copy in its category.
     */
    public synchronized void updateCellRef(CellRef cell) {
        // A cell without key or category cannot be matched to a stored row and is skipped.
        if (cell == null || cell.key == null || cell.category == null) {
            return;
        }
        ContentValues values = cellValues(cell, cell.category);
        // All columns, data included, are rewritten; when no row matches, nothing is stored.
        db().update("cell", values, "cell_key=? AND category=? AND cell_type=?",
                new String[]{cell.key, cell.category, String.valueOf(cell.cellType)});
    }

    public synchronized void deleteCell(int cellType, String key, String category) {
        if (key == null || category == null) {
            return;
        }
        db().delete("cell", "cell_key=? AND category=? AND cell_type=?",
                new String[]{key, category, String.valueOf(cellType)});
    }

    public synchronized void removeAd(long adId) {
        // An id of 0 or below deletes nothing.
        if (adId > 0) {
            db().delete("cell", "ad_id=?", new String[]{String.valueOf(adId)});
        }
    }

    /**
     * Another account signed in or out: its feeds and unsent records are dropped.
     */
    public synchronized void onUserChanged() {
        // Feed cache and the item_action, pending_item and pending_action rows are dropped;
        // item_model and net_request rows stay.
        clearAll();
        SQLiteDatabase db = db();
        db.delete("item_action", null, null);
        db.delete("pending_item", null, null);
        db.delete("pending_action", null, null);
    }

    public synchronized List<Article> getArticlesByGroupId(long groupId) {
        List<Article> articles = new ArrayList<>();
        // Searches every category; cells without an article are left out.
        for (CellRef cell : queryCells("group_id=?", new String[]{String.valueOf(groupId)}, null, null)) {
            if (cell.article != null) {
                articles.add(cell.article);
            }
        }
        return articles;
    }

    public synchronized Article findItem(SpipeItem item) {
        if (item == null) {
            return null;
        }
        List<Article> articles = getArticlesByGroupId(item.mGroupId);
        // With no ORDER BY, which matching article comes first is up to SQLite.
        return articles.isEmpty() ? null : articles.get(0);
    }

    public synchronized void removeItem(SpipeItem item) {
        if (item != null) {
            // Deletes the group's cells in every category.
            db().delete("cell", "group_id=?", new String[]{String.valueOf(item.mGroupId)});
        }
    }

    /**
     * Stores the article in every cached cell that holds its group.
     */
    public synchronized void updateArticle(Article article) {
        if (article == null) {
            return;
        }
        // The same article object is put into each matching cell and each is rewritten through
        // updateCellRef.
        for (CellRef cell : queryCells("group_id=?", new String[]{String.valueOf(article.mGroupId)}, null, null)) {
            cell.article = article;
            updateCellRef(cell);
        }
    }

    /**
     * Copies only the user's digg, bury and favourite state of the article into the stored cells.
     */
    public synchronized void updateActionState(Article article) {
        if (article == null) {
            return;
        }
        // Only these six fields are copied, so the rest of the stored article stays as it was
        // cached.
        for (CellRef cell : queryCells("group_id=?", new String[]{String.valueOf(article.mGroupId)}, null, null)) {
            if (cell.article != null) {
                cell.article.mUserDigg = article.mUserDigg;
                cell.article.mDiggCount = article.mDiggCount;
                cell.article.mUserBury = article.mUserBury;
                cell.article.mBuryCount = article.mBuryCount;
                cell.article.mUserRepin = article.mUserRepin;
                cell.article.mRepinCount = article.mRepinCount;
                updateCellRef(cell);
            }
        }
    }

    public synchronized void addItemAction(int type, String key, String action) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("item_key", key);
        values.put("action", action);
        // Stamped with the current time.
        values.put("time", System.currentTimeMillis());
        db().insert("item_action", null, values);
    }

    // ---- records waiting for the server (ActionReporter) ----

    /**
     * Unsent items recorded after the given time, oldest first, at most limit of them.
     */
    @Override
    public synchronized List<ItemIdentity> getItems(long after, int limit) {
        List<ItemIdentity> items = new ArrayList<>();
        // Strictly after the given time, oldest first; the ident column comes back as the
        // ItemIdentity's last argument.
        Cursor cursor = db().query("pending_item", new String[]{"group_id", "item_id", "aggr_type", "type", "ident"},
                "time>?", new String[]{String.valueOf(after)}, null, null, "time ASC", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                items.add(new ItemIdentity(new ItemIdInfo(cursor.getLong(0), cursor.getLong(1), cursor.getInt(2)),
                        cursor.getInt(3), cursor.getLong(4)));
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    @Override
    public synchronized List<ItemActionV3> getActions(long after, int limit) {
        List<ItemActionV3> actions = new ArrayList<>();
        Cursor cursor = db().query("pending_action", new String[]{"action", "group_id", "item_id", "aggr_type",
                        "action_type", "target_id", "extra"}, "time>?", new String[]{String.valueOf(after)},
                null, null, "time ASC", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                actions.add(new ItemActionV3(cursor.getString(0),
                        new ItemIdInfo(cursor.getLong(1), cursor.getLong(2), cursor.getInt(3)),
                        cursor.getInt(4), cursor.getLong(5), cursor.getString(6)));
            }
        } finally {
            cursor.close();
        }
        return actions;
    }

    @Override
    public synchronized ItemModel getModel(long id) {
        // Returns null when no model is stored under the id.
        Cursor cursor = db().query("item_model", new String[]{"data", "time"}, "id=?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            return cursor.moveToFirst() ? new ItemModel(id, cursor.getString(0), cursor.getLong(1)) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public synchronized void addModel(ItemModel model) {
        if (model == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("id", model.id);
        values.put("data", model.data);
        values.put("time", model.timestamp);
        // Replaces an existing model with the same id.
        db().insertWithOnConflict("item_model", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public synchronized void removeModel(ItemModel model) {
        if (model != null) {
            db().delete("item_model", "id=?", new String[]{String.valueOf(model.id)});
        }
    }

    /**
     * Not synchronized itself; it is only called from synchronized methods. The time column is the
     * insertion time.
     */
    private void insertItem(ItemIdInfo info, int type, long ident) {
        ContentValues values = new ContentValues();
        values.put("group_id", info.mGroupId);
        values.put("item_id", info.mItemId);
        values.put("aggr_type", info.mAggrType);
        values.put("type", type);
        values.put("ident", ident);
        values.put("time", System.currentTimeMillis());
        db().insert("pending_item", null, values);
    }

    @Override
    public synchronized void addItems(List<ItemIdentity> items) {
        if (items != null) {
            for (ItemIdentity item : items) {
                if (item != null && item.idInfo != null) {
                    // The item's itemId is stored in the ident column, which deleteItems matches
                    // on.
                    insertItem(item.idInfo, item.type, item.itemId);
                }
            }
        }
    }

    @Override
    public synchronized void deleteItems(List<ItemIdentity> items) {
        if (items != null) {
            for (ItemIdentity item : items) {
                if (item != null && item.idInfo != null) {
                    // Deletes every row with that group, type and ident, not only one.
                    db().delete("pending_item", "group_id=? AND type=? AND ident=?",
                            new String[]{String.valueOf(item.idInfo.mGroupId), String.valueOf(item.type),
                                    String.valueOf(item.itemId)});
                }
            }
        }
    }

    @Override
    public synchronized void addActions(List<ItemActionV3> actions) {
        if (actions != null) {
            for (ItemActionV3 action : actions) {
                // saveAction skips null actions and actions without id info.
                saveAction(action);
            }
        }
    }

    @Override
    public synchronized void saveAction(ItemActionV3 action) {
        if (action == null || action.itemIdInfo == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("action", action.action);
        values.put("group_id", action.itemIdInfo.mGroupId);
        values.put("item_id", action.itemIdInfo.mItemId);
        values.put("aggr_type", action.itemIdInfo.mAggrType);
        values.put("action_type", action.actionType);
        // The action's itemId goes into target_id, which removeAction matches on.
        values.put("target_id", action.itemId);
        values.put("extra", action.extraJson);
        values.put("time", System.currentTimeMillis());
        db().insert("pending_action", null, values);
    }

    @Override
    public synchronized void saveActionWithItem(ItemActionV3 action, SpipeItem item) {
        // Besides queuing the action, an Article item also gets its digg, bury and favourite state
        // copied into the stored cells.
        saveAction(action);
        if (item instanceof Article) {
            updateActionState((Article) item);
        }
    }

    @Override
    public synchronized void removeAction(ItemActionV3 action) {
        if (action != null && action.itemIdInfo != null) {
            // Deletes every queued row with that action, group, action type and target id.
            db().delete("pending_action", "action=? AND group_id=? AND action_type=? AND target_id=?",
                    new String[]{String.valueOf(action.action), String.valueOf(action.itemIdInfo.mGroupId),
                            String.valueOf(action.actionType), String.valueOf(action.itemId)});
        }
    }

    /**
     * The user acted on an item: the action is recorded for sending and the stored state follows.
     */
    @Override
    public synchronized void onAction(int actionType, long timestamp, SpipeItem item) {
        if (item == null) {
            return;
        }
        // The action's timestamp is stored as ident, so onActionResult can find the row again with
        // the same type and timestamp.
        insertItem(item, actionType, timestamp);
        if (item instanceof Article) {
            updateActionState((Article) item);
        }
    }

    /**
     * A sent action is no longer kept; a failed one stays for the next batch.
     */
    @Override
    public synchronized void onActionResult(int actionType, long timestamp, SpipeItem item, boolean success) {
        if (item != null && success) {
            // Only a successful send deletes; the row stays queued otherwise.
            db().delete("pending_item", "group_id=? AND type=? AND ident=?",
                    new String[]{String.valueOf(item.mGroupId), String.valueOf(actionType), String.valueOf(timestamp)});
        }
    }

    @Override
    public synchronized NetRequest getNextNetRequest(long after) {
        // Returns only the oldest request newer than after, or null when there is none.
        Cursor cursor = db().query("net_request", new String[]{"_id", "url", "method", "params", "time", "retry_count"},
                "time>?", new String[]{String.valueOf(after)}, null, null, "time ASC", "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            NetRequest request = new NetRequest();
            request.id = cursor.getLong(0);
            request.url = cursor.getString(1);
            request.method = cursor.getInt(2);
            request.params = cursor.getString(3);
            request.timestamp = cursor.getLong(4);
            request.retryCount = cursor.getInt(5);
            return request;
        } finally {
            cursor.close();
        }
    }

    @Override
    public synchronized void deleteNetRequest(NetRequest request) {
        if (request != null) {
            db().delete("net_request", "_id=?", new String[]{String.valueOf(request.id)});
        }
    }

    @Override
    public synchronized void updateNetRequest(NetRequest request) {
        if (request != null) {
            ContentValues values = new ContentValues();
            values.put("retry_count", request.retryCount);
            // Only the retry count is written back; the other fields stay as stored.
            db().update("net_request", values, "_id=?", new String[]{String.valueOf(request.id)});
        }
    }
}
