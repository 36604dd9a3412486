/*
 * Ad model for a button shown in feed or detail pages, of type app, web or action, parsed from
 * JSON or copied from another ad or a feed cell. Each copy overload sets the button type to match
 * its source. The overridden event hooks map event part 6 to detail_download_ad and part 7 to
 * feed_download_ad, and attach common ad params before logging through AppLogger.
 */
package com.ss.android.article.base.feature.model;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.alvabex.storage.database.DBData;
import com.ss.android.common.applog.AppLogger;
import com.ss.android.download.DownloadInfo;
import com.ss.android.newmedia.ad.AdLogHelper;

import org.json.JSONObject;

@DBData
public class ButtonAd extends ActionAd {
    public static final String BTN_TYPE_APP = "app";
    public static final String BTN_TYPE_WEB = "web";
    public static final String BTN_TYPE_ACTION = "action";
    public static final int UI_TYPE_NEW_FEED_VIDEO = 1;
    public static final int UI_TYPE_CREATIVITY = 1;
    public static final int UI_TYPE_OLD_BTN = 0;

    public String mBtnType;
    public String mBtnAdText;


    public String mDisplayInfo;

    public boolean isShowed = false;

    public int mUiType;

    public ButtonAd(int adType) {
        super(adType);
    }

    @Override
    public void extractFields(JSONObject adObj) {
        super.extractFields(adObj);
        if (adObj != null) {
            try {
                // Any type other than action leaves mDisplayInfo unset and mActionType unchanged
                // here; only the action type forces mActionType to 1.
                mBtnType = adObj.optString("type");
                mBtnAdText = adObj.optString("button_text");

                if (BTN_TYPE_ACTION.equals(mBtnType)) {
                    mDisplayInfo = adObj.optString("display_info");
                    mActionType = 1;
                }

                // A missing ui_type falls back to the old-button layout, 0.
                mUiType = adObj.optInt("ui_type",UI_TYPE_OLD_BTN);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    @Override
    protected void onSubModelClickEvent(Context context, String category, String label, long newsId, long adId,
                                        JSONObject extJson, int eventPart) {
        // The category passed in is ignored and the tag comes only from eventPart, so it stays
        // null for any part other than 6 or 7.
        String tag = null;

        //忽略上边传的
        switch (eventPart) {
            case 6:
                tag = "detail_download_ad";
                break;
            case 7:
                tag = "feed_download_ad";
                break;
            default:
                break;
        }

        // A fresh object is made so common params can be appended even when the caller sent none;
        // a caller's object is changed in place.
        if (extJson == null) {
            extJson = new JSONObject();
        }

        AdLogHelper.appendCommonParams(extJson);
        AppLogger.onEvent(context, tag, "click_start", newsId, adId, extJson);

    }

    @Override
    protected void onDownloadStatusEvent(DownloadInfo info, Context context, String category,
                                         String label, long newsId,
                                         long adId, JSONObject extJson, int eventPart) {

        // Unlike the click hook, a non-empty caller category is kept here, and eventPart only
        // fills in a blank one.
        if (TextUtils.isEmpty(category)) {
            switch (eventPart) {
                case 6:
                    category = "detail_download_ad";
                    break;
                case 7:
                    category = "feed_download_ad";
                    break;
                default:
                    break;
            }
        }

        if (extJson == null) {
            extJson = new JSONObject();
        }

        AdLogHelper.appendCommonParams(extJson);
        int status = info.status;

        // Statuses 1 and 2 log click_pause, 4 logs click_continue, and any other status logs
        // nothing.
        switch (status) {
            case 1:
            case 2:
                AppLogger.onEvent(context, category, "click_pause", newsId, adId, extJson);
                break;
            case 4:
                AppLogger.onEvent(context, category, "click_continue", newsId, adId, extJson);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onClickEvent(Context context, String category, String label, long newsId, long adId,
                                JSONObject extJson, int eventPart) {

        // For event part 6 the parent's click logging is skipped entirely; every other part goes
        // through the parent.
        switch (eventPart) {
            case 6:

                break;
            default:
                super.onClickEvent(context, category, label, newsId, adId, extJson, eventPart);
                break;
        }

    }

    @Override
    public boolean checkHide(Context context) {
        boolean isHide = super.checkHide(context);

        try {
            // Only when the parent decides to hide is a hide event logged under feed_download_ad
            // with this ad's id. Logging failures are swallowed, so the hide result is still
            // returned.
            if (isHide) {//触发隐藏事件
                JSONObject jo = new JSONObject();
                jo.put("log_extra", TextUtils.isEmpty(mLogExtra) ? "" : mLogExtra);
                AdLogHelper.appendCommonParams(jo);
                AppLogger.onEvent(context, "feed_download_ad", "hide", mId, 0, jo);
            }
        } catch (Exception e) {
            //ignore
        }

        return isHide;
    }

    @Override
    public void copy(ActionAd actionAd) {
        super.copy(actionAd);
        mBtnType = BTN_TYPE_ACTION;
        mActionType = 1;
        mUiType = UI_TYPE_OLD_BTN;
    }

    public void copy(AppAdv18 appAdv18) {
        super.copy(appAdv18);
        mBtnType = BTN_TYPE_APP;
        mUiType = UI_TYPE_OLD_BTN;
    }

    public void copy(CellRef cellRef) {
        // A missing cell or article leaves this ad untouched.
        if (cellRef == null || cellRef.article == null) {
            return;
        }

        // Builds a web button from the cell. The cell's own title is preferred over the article's.
        // For the image, the large image is preferred, then the first entry of the image list;
        // otherwise it stays null.
        mId = cellRef.adId;
        mLogExtra = cellRef.logExtra;
        mOpenUrl = cellRef.article.mOpenUrl;
        mWebUrl = cellRef.article.mArticleUrl;
        mWebTitle = cellRef.article.mDisplayTitle;
        mOrientation = 0;
        mBtnType = BTN_TYPE_WEB;
        mSource = cellRef.mSource;
        if (!StringUtils.isEmpty(cellRef.title)) {
            mTitle = cellRef.title;
        } else {
            mTitle = cellRef.article.mTitle;
        }
        mImgInfo = cellRef.article.mLargeImage;
        if (mImgInfo == null && !CollectionUtils.isEmpty(cellRef.article.mImageInfoList)) {
            mImgInfo = cellRef.article.mImageInfoList.get(0);
        }
    }
}
