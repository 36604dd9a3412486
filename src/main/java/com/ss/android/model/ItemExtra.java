/*
 * Named list of item extras; isValid needs a non-empty name and a non-empty items array.
 */
package com.ss.android.model;

import com.bytedance.common.utility.StringUtils;

import org.json.JSONArray;

public class ItemExtra {
    public String name;
    public String value;
    public JSONArray items = null;
    public int count;
    public long timestamp;

    public boolean isValid() {
        return !StringUtils.isEmpty(name) && items != null && items.length() > 0;
    }
}
