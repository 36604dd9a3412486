package com.ss.android.article.base.utils;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Turns a category, or a "click_" detail-source label, into the enter_from and category_name
 * values of the event logs.
 */
public class CategoryUtils {
    private static final String CLICK_PREFIX = "click_";
    /**
     * Labels that name where a page was opened from rather than a feed category.
     */
    private static final Set<String> SOURCES = new HashSet<>(Arrays.asList("search", "pgc", "video_history",
            "video_like", "homepage", "my_video", "related", "subv_hashtag", "headline", "category", "favorite",
            "history", "apn", "news_alert", "news_notify"));

    /**
     * A source label is kept; a category or a "click_" category label gives click_category, and
     * the main feed (__all__) gives click_headline.
     */
    public static String getEnterFrom(String label) {
        if (TextUtils.isEmpty(label)) {
            return "click_category";
        }
        if (label.startsWith(CLICK_PREFIX)) {
            String rest = label.substring(CLICK_PREFIX.length());
            if (SOURCES.contains(rest)) {
                return label;
            }
            label = rest;
        }
        if ("__all__".equals(label)) {
            return "click_headline";
        }
        if ("pgc".equals(label)) {
            return "click_pgc";
        }
        return "click_category";
    }

    /**
     * The category a label points to: "click_video" gives "video", a bare category is returned as
     * it is, and a source label gives "".
     */
    public static String getCategoryName(String label) {
        if (TextUtils.isEmpty(label)) {
            return "";
        }
        if (label.startsWith(CLICK_PREFIX)) {
            String rest = label.substring(CLICK_PREFIX.length());
            return SOURCES.contains(rest) ? "" : rest;
        }
        return label;
    }
}
