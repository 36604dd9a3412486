/*
 * Callback contract for a schema URL search and for loaded string lists with paging flags.
 */
package com.alvabex.feature.littlevideo;

import java.util.List;

public interface LittleVideoListener {
    void onSearch(String schemaUrl);

    void onListLoaded(List<String> data, boolean hasMore, boolean refresh);
}
