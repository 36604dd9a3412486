package com.ss.android.newmedia.stats;

/**
 * Statistics holder of a detail page; the page keeps one per shown article.
 */
public class PageStats {
}
