/*
 * Singleton parser that builds an Article from a JSON object only when Article is the requested
 * class; any other class, or null input, gives null.
 */
package com.ss.android.article.base.feature.app;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.util.json.ObjectParser;

import org.json.JSONObject;

public class ArticleJsonParser implements ObjectParser {
    private static ObjectParser sInstance = new ArticleJsonParser();

    public static ObjectParser getInstance(){
        return sInstance;
    }

    private ArticleJsonParser(){}

    @Override
    public Object parse(Class<?> cls, JSONObject json) {
        if( cls == null || json == null )
            return null;
        if( cls == Article.class ){
    		long groupId = json.optLong("group_id");
    		long itemId = json.optLong("item_id");
    		int aggrType = json.optInt("aggr_type");
    		Article article = null;
    		// optLong returns 0 for a missing group_id, so an object without a positive group id
    		// gives null, e.g. {"item_id":5} gives null.
    		if (groupId > 0){
        		article = new Article(groupId,itemId,aggrType);
    		}
    		return article;
        }else
            return null;
    }

}
