/*
 * Holds a parsed ad record and the helpers around it. extractFields fills the fields from a server
 * JSON object, mapping the type string to an integer and reading type-specific fields, while the
 * static track-URL helpers turn a string or JSON array into a list plus its raw text. isValid and
 * checkHide decide whether the ad can be used or shown, sendShowAdEvent logs and preloads track
 * URLs, and copy does a field-by-field shallow copy.
 */
package com.ss.android.ad.model;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.StringUtils;
import com.alvabex.storage.database.DBData;
import com.ss.android.ad.AdServiceProxy;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.common.event.EventTracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@DBData
public class BaseAd {

    /**
     * TYPE_ACTION and TYPE_SDK share the value 3, so the two cannot be told apart after parsing.
     */
    public static final int TYPE_ARTICLE_AD = 0;
    public static final int TYPE_APP        = 1;
    public static final int TYPE_WEB        = 2;
    public static final int TYPE_ACTION     = 3;
    public static final int TYPE_SDK        = 3;

    public static final int SPLASH_TYPE_BRAND = 0;


    public long    mId;
    public String  mTaobaoAdId;
    public int     mType;
    public String  mTrackUrlStr;
    public List<String> mTrackUrl;
    public String  mClickTrackUrlStr;
    public List<String> mClickTrackUrl;
    public String  mOpenUrl;
    public String  mWebUrl;
    public String  mWebTitle;
    public int     mOrientation = 0;
    public String  mPackage;
    public String  mAppName;
    public String  mDownloadUrl;
    public String  mAlertText;
    public String  mVersionCode;
    public boolean mHideIfExists;
    public boolean mWifiOnly;
    public String  mButton_text;
    public String  mLogExtra;

    /**
     * checkHide only calls openUrl while this is zero or less.
     */
    public long mClickTimeStamp;

    public void extractFields(JSONObject jsonObj){
        if(null != jsonObj) {
            // isNull is true for a missing key or JSON null, so ad_id is used only when id is
            // absent; a missing ad_id gives 0, which isValid rejects.
            if(jsonObj.isNull("id")) {
                mId = jsonObj.optLong("ad_id");
            }else{
                mId = jsonObj.optLong("id");
            }
            String type = jsonObj.optString("type");
            // An unknown or missing type leaves mType as it was, 0 on a new object, which isValid
            // rejects.
            if("app".equals(type)){
                mType = TYPE_APP;
            }else if("web".equals(type)){
                mType = TYPE_WEB;
            }else if("action".equals(type)){
                mType = TYPE_ACTION;
            }else if("sdk".equals(type)){
                mType = TYPE_SDK;
            }


            // One-slot out-parameter for the raw URL text; parseTrackUrl clears it first, so the
            // click list never inherits the track list's text.
            String[] UrlStr = new String[1];
            // track url
            mTrackUrl = getTrackUrls(jsonObj, UrlStr);
            mTrackUrlStr = UrlStr[0];

            mClickTrackUrl = getClickTrackUrls(jsonObj, UrlStr);
            mClickTrackUrlStr = UrlStr[0];

            mOpenUrl = AdServiceProxy.getInstance().resolveAdUrl(jsonObj.optString("open_url"));

            // Only web and app ads read their extra fields; other types keep whatever values those
            // fields already held.
            if(mType == TYPE_WEB) {
                mWebTitle = jsonObj.optString("web_title");
                mWebUrl = jsonObj.optString("web_url");
                mOrientation = jsonObj.optInt("orientation", 0);
            } else if(mType == TYPE_APP) {
                mPackage = jsonObj.optString("package");
                mDownloadUrl = jsonObj.optString("download_url");
                mAlertText = jsonObj.optString("alert_text");
                mAppName = jsonObj.optString("app_name");
                mHideIfExists = JsonApiRequest.getBooleanFlag(jsonObj, "hide_if_exists", false);
                mWifiOnly = JsonApiRequest.getBooleanFlag(jsonObj, "wifi_only", false);
                mVersionCode = jsonObj.optString("version");
                mButton_text = jsonObj.optString("button_text");
            } else if(mType == TYPE_ACTION) {
                // do nothing
            }

            mLogExtra = jsonObj.optString("log_extra");

        }
    }

    /**
     * Requires a positive id and one of the known types; TYPE_ARTICLE_AD is not accepted.
     */
    public boolean isValid(){
        return mId > 0 && (mType == TYPE_APP || mType == TYPE_WEB || mType == TYPE_ACTION || mType == TYPE_SDK);
    }

    /**
     * Only app ads can be hidden. The probe is true when the ad has no click timestamp and openUrl
     * returns true. The ad hides when mHideIfExists is set and the probe is true, or when
     * mWifiOnly is set, the probe is false and there is no Wi-Fi; for example wifi-only with
     * openUrl false on mobile data hides it.
     */
    public boolean checkHide(Context context) {
        if(mType != TYPE_APP) {
            return false;
        }
        boolean ret = false;
        if(mHideIfExists || mWifiOnly) {
            final boolean installed = mClickTimeStamp <= 0L && AdServiceProxy.getInstance().openUrl(context, mPackage, mOpenUrl);
            if((mHideIfExists && installed) || (mWifiOnly && !installed && !LoginHelper.isWifi())) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Unlike extractFields it has no sdk branch, so "sdk" and any unknown type give -1.
     */
    public static int extractType(JSONObject jsonObj){
        String type = jsonObj.optString("type");
        int typeInt = -1;
        if("app".equals(type)){
            typeInt = TYPE_APP;
        }else if("web".equals(type)){
            typeInt = TYPE_WEB;
        }else if("action".equals(type)){
            typeInt = TYPE_ACTION;
        }

        return typeInt;
    }

    /**
     * A string that AdServiceProxy accepts as a URL becomes a one-item list; anything else is
     * parsed as a JSON array of URLs. Empty input or malformed JSON gives null.
     */
    public static List<String> parseTrackUrlStr(String trackUrlStr) {
        if(!StringUtils.isEmpty(trackUrlStr)) {
            try {
                if(AdServiceProxy.getInstance().isSupportedUrl(trackUrlStr)) {
                    List<String> trackUrls = new ArrayList<>();
                    trackUrls.add(trackUrlStr);
                    return trackUrls;
                } else {
                    return parseTrackUrl(new JSONArray(trackUrlStr), null);
                }
            } catch (Exception e) {
                // do nothing
            }
        }
        return null;
    }

    /**
     * Accepts a single string or a JSON array; any other type, an empty array, or one with only
     * empty entries returns null. A lone string is kept even if empty. On success resultUrlStr[0]
     * gets the raw string or the array's full JSON text, skipped entries included; otherwise it
     * stays null.
     */
    public static List<String> parseTrackUrl(Object trackUrlObj, String[] resultUrlStr) {
        if(resultUrlStr != null && resultUrlStr.length > 0) {
            resultUrlStr[0] = null;
        }
        if(trackUrlObj == null) {
            return null;
        }
        try {
            if(trackUrlObj instanceof String) {
                List<String> trackUrls = new ArrayList<>();
                String trackUrlStr = (String) trackUrlObj;
                trackUrls.add(trackUrlStr);
                if(resultUrlStr != null && resultUrlStr.length > 0) {
                    resultUrlStr[0] = trackUrlStr;
                }
                return trackUrls;
            } else if(trackUrlObj instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) trackUrlObj;
                int length = jsonArray.length();
                if(length == 0) {
                    return null;
                }
                List<String> trackUrls = new ArrayList<>();
                for(int i = 0; i < length; i++) {
                    String url = jsonArray.getString(i);
                    if(!StringUtils.isEmpty(url)) {
                        trackUrls.add(url);
                    }
                }
                if(!trackUrls.isEmpty()) {
                    if(resultUrlStr != null && resultUrlStr.length > 0) {
                        resultUrlStr[0] = jsonArray.toString();
                    }
                    return trackUrls;
                }
            }
        } catch (Exception e) {
            // do nothing
        }
        return null;
    }

    /**
     * The list key wins; only a missing key, for which opt returns null, falls back to track_url.
     * A JSON null under the list key does not fall back and yields null.
     */
    public static List<String> getTrackUrls(JSONObject json, String[] resultUrlStr) {
        if(json == null) return null;

        Object object = json.opt("track_url_list");
        if(object == null) {
            object = json.opt("track_url");
        }

        return parseTrackUrl(object, resultUrlStr);
    }

    /**
     * Same lookup order as getTrackUrls, using the click keys.
     */
    public static List<String> getClickTrackUrls(JSONObject json, String[] resultUrlStr) {
        if(json == null) return null;
        Object object = json.opt("click_track_url_list");
        if(object == null) {
            object = json.opt("click_track_url");
        }
        return parseTrackUrl(object, resultUrlStr);
    }

    /**
     * Does nothing for a null context or a null or invalid ad. The show event goes out only for a
     * ShareOrderLoader with showType 0, while track URLs are preloaded for every ad past the first
     * check; if building the extra fails, the event carries null.
     */
    public static void sendShowAdEvent(Context context, String tag, BaseAd ad) {
        if (ad == null || !ad.isValid() || context == null) return;
        context = context.getApplicationContext();
        JSONObject adExtra = new JSONObject();
        try {
            adExtra.put("log_extra", TextUtils.isEmpty(ad.mLogExtra) ? "" : ad.mLogExtra);
            adExtra.put("is_ad_event", 1);
        } catch (Exception e) {
            adExtra = null;
        }
        if(ad instanceof ShareOrderLoader)
        {
            if(((ShareOrderLoader) ad).showType == 0)
            {
                EventTracker.sendEvent(context, tag, "show", ad.mId, 0L, adExtra);
            }
        }
        AdServiceProxy.getInstance().preloadUrls(ad.mTrackUrl, context);
    }

    /**
     * Shallow: the URL lists are shared with other, not duplicated. A negative orientation is
     * normalised to 0.
     */
    protected void copy(BaseAd other) {
        mId = other.mId;
        mTaobaoAdId = other.mTaobaoAdId;
        mType = other.mType;
        mTrackUrlStr = other.mTrackUrlStr;
        mTrackUrl = other.mTrackUrl;
        mClickTrackUrlStr = other.mClickTrackUrlStr;
        mClickTrackUrl = other.mClickTrackUrl;
        mOpenUrl = other.mOpenUrl;
        mWebUrl = other.mWebUrl;
        mWebTitle = other.mWebTitle;
        if(other.mOrientation >= 0)
            mOrientation = other.mOrientation;
        else
            mOrientation = 0;

        mPackage = other.mPackage;
        mAppName = other.mAppName;
        mDownloadUrl = other.mDownloadUrl;
        mAlertText = other.mAlertText;
        mVersionCode = other.mVersionCode;
        mHideIfExists = other.mHideIfExists;
        mWifiOnly = other.mWifiOnly;
        mButton_text = other.mButton_text;
        mLogExtra = other.mLogExtra;
        mClickTimeStamp = other.mClickTimeStamp;
    }
}
