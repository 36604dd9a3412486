package com.ss.android.article.base.feature.model;

import java.io.Serializable;

/**
 * A reason the user can pick when saying they do not like an item.
 */
public class FilterWord implements Serializable {
    public final String id;
    public final String name;
    public boolean isSelected;

    public FilterWord(String id, String name, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.isSelected = isSelected;
    }
}
