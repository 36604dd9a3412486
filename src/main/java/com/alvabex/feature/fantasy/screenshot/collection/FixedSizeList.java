package com.alvabex.feature.fantasy.screenshot.collection;

import java.util.ArrayList;

/**
 * A list sized up front for the number of items it is meant to hold.
 */
public class FixedSizeList<T> extends ArrayList<T> {

    public FixedSizeList(int size) {
        super(size);
    }
}
