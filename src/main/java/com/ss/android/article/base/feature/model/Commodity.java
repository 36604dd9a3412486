/*
 * Product entry held as Serializable data and converted from and to JSON arrays. extractFromJson
 * reuses a caller's list, turning each array object into a Commodity with its price rendered as
 * yuan text. toJsonArray writes the same keys back out.
 */
package com.ss.android.article.base.feature.model;

import com.ss.android.newmedia.util.CollectionUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Commodity implements Serializable {

    public String mSource;

    public int mSourceType;

    public String mChargeUrl;

    public String mCommodityId;

    public long mInsertTime;

    public String mTitle;

    public String mImageUrl;

    public String mPrice;

    public long mDisplayDuration;

    public static List<Commodity> extractFromJson(JSONArray commodityArray, List<Commodity> commodityList) {
        // When the array is null or empty, or no list is given, a new empty list is returned and
        // any list passed in is left as it was.
        if (commodityArray == null || commodityArray.length() == 0 || commodityList == null) {
            commodityList = new ArrayList<>();
            return commodityList;
        }

        // From here the caller's list is cleared and refilled, and that same instance is returned.
        if (commodityList.size() > 0) {
            commodityList.clear();
        }

        int len = commodityArray.length();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                try {
                    // An element that is not a JSON object throws here and is skipped after
                    // logging; later elements are still read.
                    JSONObject obj = commodityArray.getJSONObject(i);
                    Commodity commodity = new Commodity();
                    commodity.mSource = obj.optString("source");
                    commodity.mSourceType = obj.optInt("source_type");
                    commodity.mChargeUrl = obj.optString("charge_url");
                    commodity.mCommodityId = obj.optString("commodity_id");
                    commodity.mInsertTime = obj.optLong("insert_time");
                    commodity.mTitle = obj.optString("title");
                    commodity.mImageUrl = obj.optString("image_url");
                    commodity.mPrice = getFormatPrice(obj.optInt("price"));
                    commodity.mDisplayDuration = obj.optLong("display_duration");
                    commodityList.add(commodity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return commodityList;
    }

    /**
     * 格式化价格
     *
     * @param price 原有价格数(分)
     * @return 原有价格数（元)
     */
    private static String getFormatPrice(int price) {
        // Divides cents by 100 and keeps two decimals: 1999 gives 19.99, 5 gives 0.05, 0 gives
        // 0.00.
        return new DecimalFormat("0.00").format(price / 100f);
    }

    public static JSONArray toJsonArray(List<Commodity> commodityList) {
        // A null or empty list yields null rather than an empty array.
        if (CollectionUtils.isCollectionEmpty(commodityList)) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        int size = commodityList.size();
        for (int i = 0; i < size; i++) {
            Commodity commodity = commodityList.get(i);
            // Null entries are skipped, so the array can be shorter than the list.
            if (commodity != null) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("source", commodity.mSource);
                    jsonObject.put("source_type", commodity.mSourceType);
                    jsonObject.put("charge_url", commodity.mChargeUrl);
                    jsonObject.put("commodity_id", commodity.mCommodityId);
                    jsonObject.put("insert_time", commodity.mInsertTime);
                    jsonObject.put("title", commodity.mTitle);
                    jsonObject.put("image_url", commodity.mImageUrl);
                    // Price is written as the formatted yuan string held in mPrice, not as the
                    // cents value read on input.
                    jsonObject.put("price", commodity.mPrice);
                    jsonObject.put("display_duration", commodity.mDisplayDuration);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonArray;
    }
}
