package com.ss.android.article.base.feature.main.tab;

/**
 * A screen made of tab pages; gives the page shown now, or null.
 */
public interface TabHost {
    TabFragment getCurrentTab();
}
