/*
 * Process-wide singleton with four stores. It holds a registry of DataLoaders by category and weak
 * caches of CellRef and Article by key. It also keeps saved FeedListState snapshots keyed by feed
 * type and, for type 1 only, by category. filterCells fills the article cache, then merges a list
 * with the CellRef cache. saveState and loadState both copy, so callers never share the stored
 * object. loadDefaultCategories registers and refreshes the built-in "video_new" loader only when
 * the registry is empty.
 */
package com.ss.android.module.feed.provider;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.app.CellRefUtils;
import com.ss.android.article.base.feature.app.db.ArticleDataManager;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.module.feed.FeedListState;

import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

public class FeedCacheManager {
    private static final String[] defaultCategories = new String[]{"video_new"};
    /**
     * Entries are held through weak keys, so one can vanish once its key string is no longer
     * referenced elsewhere, and a lookup can miss.
     */
    private final WeakHashMap<String, CellRef> cellRefCache = new WeakHashMap();
    private HashMap<String, DataLoader> categoryMap = new HashMap();
    private final WeakHashMap<String, Article> articleCache = new WeakHashMap();
    private final HashMap<String, FeedListState> stateMap = new HashMap();

    /**
     * Holder idiom: the instance is created on the first getInstance call, and the JVM's class
     * initialization makes that happen once.
     */
    private static class SingletonHolder {
        static FeedCacheManager INSTANCE = new FeedCacheManager();
    }

    private FeedCacheManager() {
    }

    public static FeedCacheManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void putCategory(String category, DataLoader loader) {
        if (this.categoryMap != null) {
            this.categoryMap.put(category, loader);
        }
    }

    public void clearCategories() {
        this.categoryMap.clear();
    }

    public DataLoader getCategory(String category) {
        if (this.categoryMap != null) {
            return this.categoryMap.get(category);
        }
        return null;
    }

    public void loadDefaultCategories() {
        // A non-empty registry or the AppData feature flag being off makes this do nothing.
        // clearCategories allows the defaults to load again.
        if (this.categoryMap.size() == 0 && AppData.getInstance().isFeedPlatformFeatureOn()) {
            for (String category : defaultCategories) {
                FeedDataProvider loader = new FeedDataProvider(category);
                loader.setConfig(CategoryParams.forCategory(category));
                // The loader is registered before its refresh starts.
                putCategory(category, loader);
                loader.refresh();
            }
        }
    }

    public Article getArticle(String key) {
        return this.articleCache.get(key);
    }

    public void removeArticle(String key) {
        if (key != null) {
            this.articleCache.remove(key);
        }
    }

    public List<CellRef> filterCells(List<CellRef> list) {
        // The article cache is filled before the merge, so articles from this list are cached even
        // if their cells are replaced.
        CellRefUtils.fillArticleCache(this.articleCache, list);
        return CellRefUtils.mergeWithCache(this.cellRefCache, list);
    }

    public void removeCellRef(CellRef cellRef) {
        // A null cell or an empty key removes nothing and skips ad removal too. Otherwise the cell
        // is dropped from the cache and its ad is removed through ArticleDataManager.
        if (cellRef != null && !StringUtils.isEmpty(cellRef.key)) {
            if (!this.cellRefCache.isEmpty()) {
                this.cellRefCache.remove(cellRef.key);
            }
            ArticleDataManager.getInstance(BaseApplication.getInstance().getContext()).removeAd(cellRef.getAdId());
        }
    }

    public WeakHashMap<String, CellRef> getCellRefCache() {
        return this.cellRefCache;
    }

    /**
     * A copy is stored, so later changes to the caller's state do not alter it; the CellRefs
     * themselves are shared. A null state stores a null mapping, and an unknown feedType stores
     * nothing.
     */
    public void saveState(FeedListState state, int feedType, String categoryKey) {
        String stateKey = buildStateKey(feedType, categoryKey);
        if (stateKey != null) {
            FeedListState storeState;
            if (state != null) {
                storeState = new FeedListState(state);
            } else {
                storeState = state;
            }
            this.stateMap.put(stateKey, storeState);
        }
    }

    /**
     * Returns a copy, or a fresh default state when nothing or null was saved; an unknown feedType
     * returns null. Types other than 1 always come back with hasMore false. For example,
     * loadState(3, "x") with nothing saved gives defaults with hasMore false.
     */
    public FeedListState loadState(int feedType, String categoryKey) {
        FeedListState state = null;
        String stateKey = buildStateKey(feedType, categoryKey);
        if (stateKey != null) {
            state = this.stateMap.get(stateKey);
            if (state != null) {
                state = new FeedListState(state);
            } else {
                state = new FeedListState();
            }
            if (feedType != 1) {
                state.hasMore = false;
            }
        }
        return state;
    }

    public void clearStates() {
        this.stateMap.clear();
    }

    /**
     * Only type 1 includes the category: (1, "video") gives "_recent_video". Types 3, 6, 7, 8, 10
     * and 11 each use one fixed key, so (3, "a") and (3, "b") share "_search_". Any other type
     * gives null.
     */
    private static String buildStateKey(int feedType, String categoryKey) {
        String key = null;
        switch (feedType) {
            case 1:
                key = "_recent_" + categoryKey;
                break;
            case 3:
                key = "_search_";
                break;
            case 6:
                key = "_history_";
                break;
            case 7:
                key = "_digg_";
                break;
            case 8:
                key = "_pgc_";
                break;
            case 10:
                key = "_ugc_";
                break;
            case 11:
                key = "_mine_video_";
                break;
        }
        return key;
    }
}
