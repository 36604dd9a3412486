/*
 * Pairs a category name with a sub-tab name. The pager adapter passes both to each page fragment
 * as arguments.
 */
package com.alvabex.feature.littlevideo.huoshan;

public class CategoryTab {
    public String category;
    public String subTab;

    public CategoryTab(String category, String subTab) {
        this.category = category;
        this.subTab = subTab;
    }
}
