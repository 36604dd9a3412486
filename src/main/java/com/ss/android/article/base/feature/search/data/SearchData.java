/*
 * Holds a list of items, each item being a map from string keys to string values.
 */
package com.ss.android.article.base.feature.search.data;

import java.util.HashMap;
import java.util.List;

public class SearchData {
    public List<HashMap<String, String>> items;
}
