package com.ss.android.article.base.feature.search;

/**
 * The search screen started as the root of a new task, so it gets its own task entry.
 */
public class SearchActivityAlias extends SearchActivity {
}
