package com.ss.android.article.base.feature.app;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class CellRefUtils {

    public static List<CellRef> mergeWithCache(
            WeakHashMap<String, CellRef> refCache,
            List<CellRef> list) {

        if (refCache == null) {
            return list;
        }

        List<CellRef> retList = new ArrayList<>();

        if (CollectionUtils.isEmpty(list)) {
            return retList;
        }

        for (CellRef ref : list) {

            if (ref == null) {
                continue;
            }

            if (!isMergeable(ref)) {
                // put all non-mergeable refs into return list.
                retList.add(ref);
                continue;
            }

            CellRef cachedRef = refCache.get(ref.key);

            if (cachedRef != null) {
                final int cacheCellType = cachedRef.cellType;
                if (cacheCellType != ref.cellType) {
                    // reset, we don't merge refs whose cell type differ.
                    cachedRef = null;
                }
            }

            if (cachedRef == null) {
                // put new ref into cache.
                refCache.put(ref.key, ref);
                retList.add(ref);
                continue;
            }

            //Update some ref properties to cached ref.
            mergeRefFields(cachedRef, ref);

            if (ref.cellType == 0) {
                // update some article properties to cached article.
                if (cachedRef.article != null) {
                    cachedRef.article.updateItemFields(ref.article);
                }
            } else if (ref.cellType == 48) {
                if (cachedRef.mUgcGroupCard != null)
                    cachedRef.mUgcGroupCard.copyFrom(ref.mUgcGroupCard);
            }

            retList.add(cachedRef);
        }

        return retList;
    }

    /**
     * Add articles in response to the cache.
     * Meanwhile, update the fields of articles in the cache.
     */
    public static void fillArticleCache(WeakHashMap<String, Article> articleCache, List<CellRef> list) {

        if (articleCache == null) {
            return;
        }

        if (CollectionUtils.isEmpty(list)) {
            return;
        }

        for (CellRef ref : list) {
            if (ref == null) {
                continue;
            }
            if (ref.cellType != 0) {
                // only add item articles.
                continue;
            }
            if (ref.article == null) {
                continue;
            }
            if (ref.adId > 0) {
                ref.article.key = "a_" + String.valueOf(ref.adId);
            } else {
                ref.article.key = ref.article.getItemKey();
            }

            Article existingArticle = articleCache.get(ref.article.key);

            if (existingArticle != null) {
                if (existingArticle != ref.article) {
                    // new article fields are useless. update it to the article in the cache
                    existingArticle.updateItemFields(ref.article);
                }
            } else {
                // create cache for ref.
                articleCache.put(ref.article.key, ref.article);
            }
        }
    }

    private static boolean isMergeable(CellRef ref) {

        // Mergeable means: 拆分缓存
        return ref.cellType == 0 || ref.cellType == 48;
    }

    private static void mergeRefFields(CellRef cachedRef, CellRef newRef) {
        CellRef.updateItemRefFields(cachedRef, newRef);
    }


    /**
     * @param baseList items whose keys are already known.
     * @param refList items to merge.
     * @return refList without the items whose keys are in baseList or repeated.
     */
    public static List<CellRef> mergeCellRefs(List<CellRef> baseList, List<CellRef> refList) {
        return mergeCellRefsDedup(baseList, refList, true);
    }

    /**
     * @param baseList items whose keys are already known.
     * @param refList items to merge.
     * @param refFirst if true, returns refList deduplicated against baseList;
     *                 otherwise rebuilds baseList from both lists and returns refList.
     */
    public static List<CellRef> mergeCellRefsDedup(List<CellRef> baseList,
            List<CellRef> refList,  boolean refFirst) {
        return mergeCellRefsDedupOrdered(baseList, refList, refFirst, false);
    }

    /**
     * @param baseList items whose keys are already known.
     * @param refList items to merge.
     * @param refFirst if true, returns refList deduplicated against baseList;
     *                 otherwise rebuilds baseList from both lists and returns refList.
     */
    public static List<CellRef> mergeCellRefsDedupOrdered(List<CellRef> baseList,
            List<CellRef> refList, boolean refFirst, boolean append) {

        List<CellRef> retList = new ArrayList<>();
        if (CollectionUtils.isEmpty(refList)) {
            return retList;
        } else if (CollectionUtils.isEmpty(baseList)) {
            retList = refList;
            return retList;
        }

        if (refFirst) {
            retList = dedupeCellRefs(baseList, refList, false);
        } else {
            List<CellRef> newList = dedupeCellRefs(refList, baseList, append);
            baseList.clear();
            baseList.addAll(newList);
            retList = refList;
        }

        return retList;

    }

    private static List<CellRef> dedupeCellRefs(List<CellRef> baseList,
            List<CellRef> refList, boolean refFirst) {

        List<CellRef> retList;
        if (CollectionUtils.isEmpty(baseList) || CollectionUtils.isEmpty(refList)) {
            return refList;
        }

        Map<String, CellRef> tempMap = new HashMap<>();
        retList = new ArrayList<>();

        for (CellRef baseRef : baseList) {
            if (baseRef != null) {
                String key = baseRef.key;
                if (!StringUtils.isEmpty(key)) {
                    tempMap.put(key, baseRef);
                }
            }
        }

        for (CellRef cellRef : refList) {

            if (cellRef == null) {
                continue;
            }
            String key = cellRef.key;
            if (StringUtils.isEmpty(key)) {
                //key is null
                retList.add(cellRef);
            } else {

                final boolean containsKey = tempMap.containsKey(key);
                if (!containsKey) {
                    tempMap.put(key, cellRef);
                    retList.add(cellRef);
                } else if (refFirst) {
                    if (AppSettings.getInstance().feedDeleteDuplicateItem
                            .isEnabled() || cellRef.adId <= 0) {
                        CellRef baseItem = tempMap.get(key);
                        if (baseItem != null) {
                            retList.add(baseItem);
                            baseList.remove(baseItem);
                            tempMap.put(key, cellRef);
                        }
                    } else {
                        retList.add(cellRef);
                    }
                }
            }

        }

        return retList;
    }

    public static boolean isPlayableVideo(Article article) {
        return article != null && hasVideoGroupFlag(article.mGroupFlags)
                && article.isVideoInfoValid();
    }

    public static boolean hasVideoGroupFlag(long groupFlags) {
        return (groupFlags & 0x40L) == 64L;
    }
}
