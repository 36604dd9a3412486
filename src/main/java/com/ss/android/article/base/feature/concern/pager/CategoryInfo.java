/*
 * Holds a category key and display name from a JSON object; null input gives null, and missing
 * keys become empty strings through optString.
 */
package com.ss.android.article.base.feature.concern.pager;

import org.json.JSONObject;

public class CategoryInfo{
	public String category;
	public String name;

	/**
     * 解析json串
     */
    public static CategoryInfo fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }

        CategoryInfo info = new CategoryInfo();
        info.category = object.optString("category");
        info.name = object.optString("name");

        return info;
    }

	public String getName(){
		return name;
	}
}
