/*
 * Bus event carrying loaded ids for the listener under key.
 */
package com.alvabex.feature.littlevideo.huoshan.model;

import java.util.List;

public class LoadMoreData {
    public String key;
    public List<String> ids;
    public boolean hasMore;
    public boolean refresh;
}
