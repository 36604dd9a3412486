/*
 * Builds the JSON parameter objects attached to action log events. The getActionLogParams
 * overloads and getArticleLogParams turn an ActionData, ArticleInfo or Article into item_id,
 * group_id, aggr_type, author_id and log_pb, and return an empty object for null input.
 * putCategory and getEnterFrom derive an enter_from value from a category name, and both consult
 * the shared categoryEnterFromMap table; putCategory also falls back on the dialog display mode.
 * The share-style helpers map a share action, or an index, to a style string, reading an AppData
 * setting for WeChat Moments.
 */
package com.ss.android.article.base.feature.action.util;

import android.text.TextUtils;

import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.ActionData;
import com.ss.android.article.base.feature.action.ArticleInfo;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.util.json.EventParamsBuilder;

import org.json.JSONObject;

public class ActionLogHelper {
    /**
     * Pairs of category name and enter_from value, scanned in order with exact string matching;
     * the first match wins.
     */
    private static String[][] categoryEnterFromMap = new String[][] {
            {"pgc", "click_pgc"}, {"profile", "click_pgc"}, {"my_video", "click_pgc"}, {"video_history", "click_video_history"},
            {"favorite", "click_favorite"}, {"search", "click_search"}, {"related", "click_related"}};

    public static JSONObject getActionLogParams(ActionData data){
        JSONObject params;
        if(data == null)
            params = new JSONObject();
        else{
            // Numeric ids are passed through String.valueOf so every field goes in as a string;
            // log_pb is appended in a second step.
            params = EventParamsBuilder.build("item_id", String.valueOf(data.getItemId()),
                    "group_id", String.valueOf(data.getGroupId()),
                    "aggr_type", String.valueOf(data.getAggrType()),
                    "author_id", String.valueOf(data.getUserId()));

            EventParamsBuilder.append(params, "log_pb", data.getLogPassBack());
        }
        return params;
    }

    public static JSONObject getActionLogParams(ArticleInfo data){
        JSONObject params;
        if(data == null)
            params = new JSONObject();
        else{
            params = EventParamsBuilder.build("item_id", String.valueOf(data.getItemId()),
                    "group_id", String.valueOf(data.getGroupId()),
                    "aggr_type", String.valueOf(data.getAggrType()),
                    "author_id", String.valueOf(data.getAuthorId()));

            EventParamsBuilder.append(params, "log_pb", data.getLogPb());
        }
        return params;
    }

    /**
     * 把category_name和enter_from放在一起，因为这两值有依赖关系
     */
    public static void putCategory(JSONObject params, String categoryName, VideoActionDialog.DisplayMode displayMode){
        // Without a display mode the fallback switch below cannot run, so nothing is written to
        // params.
        if (displayMode == null || params == null) {
            return;
        }
        if (categoryName == null) {
            categoryName = "";
        }

        //先按分类名取
        boolean ok = false;
        String enterFrom = null;
        // The category name is tried first; in RELATED_MORE mode any non-empty name is replaced by
        // related with click_related.
        if (!TextUtils.isEmpty(categoryName)) {
            if(displayMode == VideoActionDialog.DisplayMode.RELATED_MORE){
                categoryName = "related";
                ok = true;
                enterFrom = "click_related";
            }else if ("video_new".equals(categoryName) || categoryName.startsWith("subv")) {
                enterFrom = "click_category";
                ok = true;
            } else {
                for (String[] ary : categoryEnterFromMap) {
                    if (ary[0].equals(categoryName)) {
                        enterFrom = ary[1];
                        ok = true;
                        break;
                    }
                }
            }
        }
        // Reached for an empty name or one missing from the table; for example, name foo in UGC
        // mode becomes category_name pgc with enter_from click_pgc.
        if (!ok) {//按展示模式取值
            String cname = "";
            switch (displayMode) {
                case UGC:
                case UGC_MORE:
                    cname = "pgc";
                    enterFrom = "click_pgc";
                    break;
                case HOMEPAGE:
                case HOMEPAGE_VIDEO:
                    cname = "profile";
                    enterFrom = "click_pgc";
                    break;
                case MY_VIDEO:
                    cname = "my_video";
                    enterFrom = "click_pgc";
                    break;
                case HISTORY_MORE:
                    cname = "video_history";
                    enterFrom = "click_video_history";
                    break;
                case FAVORITE_MORE:
                    cname = "favorite";
                    enterFrom = "click_favorite";
                    break;
                case SEARCH_MORE:
                    cname = "search";
                    enterFrom = "click_search";
                    break;
                default:
                    // Unlisted modes keep the original name, possibly empty, and report
                    // click_other.
                    cname = categoryName;
                    enterFrom = "click_other";
                    break;
            }
            categoryName = cname;
        }

        EventParamsBuilder.append(params, "category_name", categoryName, "enter_from", enterFrom);
    }

    /**
     * Same name lookup as putCategory without the display-mode fallback, returning an empty string
     * for unknown or empty names; categoryName must be non-null because startsWith runs before the
     * emptiness test.
     */
    public static String getEnterFrom(String categoryName) {
        String enterFrom = "";
        if ("video_new".equals(categoryName) || categoryName.startsWith("subv")) {
            enterFrom = "click_category";
        } else if (!TextUtils.isEmpty(categoryName)) {
            for (String[] ary: categoryEnterFromMap) {
                if (ary[0].equals(categoryName)) {
                    enterFrom = ary[1];
                    break;
                }
            }
        }
        return enterFrom;
    }

    public static JSONObject getArticleLogParams(Article data){
        JSONObject params;
        if(data == null)
            params = new JSONObject();
        else{
            params = EventParamsBuilder.build("item_id", String.valueOf(data.mItemId),
                    "group_id", String.valueOf(data.mGroupId),
                    "aggr_type", String.valueOf(data.mAggrType),
                    "author_id",(data.mPgcUser == null ? "" :String.valueOf(data.mPgcUser.id)));

            EventParamsBuilder.append(params, "log_pb", data.mLogPassBack);

        }
        return params;
    }

    /**
     * Only WX_MOMENTS can yield picture_with_text, and only when the AppData setting is positive;
     * every other action yields original.
     */
    public static String getShareStyle(VideoActionDialog.Action type){
        if(type == VideoActionDialog.Action.WX_MOMENTS){
            if(AppData.getInstance().getVideoWechatMomentsShareWithPic() > 0)
                return "picture_with_text";
            else
                return "original";
        }

        return "original";
    }

    /**
     * Index 1 maps to WeChat Moments, index 0 to WeChat, which always gives original, and any
     * other index gives an empty string.
     */
    public static String getShareStyleByIndex(int index) {
        if (index == 1) {
            return getShareStyle(VideoActionDialog.Action.WX_MOMENTS);
        } else if (index == 0) {
            return getShareStyle(VideoActionDialog.Action.WECHAT);
        } else{
            return "";
        }
    }
}
