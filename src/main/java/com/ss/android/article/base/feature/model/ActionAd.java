/*
 * Adds a phone-call action to an app ad: it parses action type, phone number and button text on
 * top of AppAd's fields, and accepts only ads of type 3. On a button click it dials the number,
 * and onEvent logs a feed_call event, both only when the action type is TYPE_CALL. copy pulls
 * these action fields and the alert text from another instance after AppAd's own copy.
 */
package com.ss.android.article.base.feature.model;

import android.content.Context;
import android.content.DialogInterface;

import com.bytedance.common.utility.StringUtils;
import com.alvabex.storage.database.DBData;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.AppInstallUtils;
import com.zenretor.android.R;

import org.json.JSONObject;

@DBData
public class ActionAd extends AppAd {
    /**
     * The only action type handled by handleButtonClick and onEvent; any other value makes both do
     * nothing.
     */
    public static final int TYPE_CALL = 1;

    public int mActionType;
    public String mPhoneNumber;
    public String mBtnText;

    public ActionAd(int displayType) {
        super(displayType);
    }

    @Override
    public void extractFields(JSONObject metaObj) {
        super.extractFields(metaObj);

        // Any exception is swallowed, so fields assigned before the failure keep their new values
        // and the rest keep their old ones.
        try {
            if (metaObj != null) {
                mActionType = metaObj.optInt("action_type");
                mPhoneNumber = metaObj.optString("phone_number");
                mBtnText = metaObj.optString("btn_text");
                // super.extractFields has already set mWebUrl from web_url; only when that is
                // empty does the first entry of article_alt_url fill it.
                if (StringUtils.isEmpty(mWebUrl)) {
                    if (metaObj.optJSONArray("article_alt_url") != null && metaObj.optJSONArray("article_alt_url").length() > 0) {
                        mWebUrl = metaObj.optJSONArray("article_alt_url").optString(0);
                    }
                }
            }
        } catch (Exception e) {
            //do nothing
        }
    }

    @Override
    public boolean isValid() {
        // Replaces AppAd's rule rather than extending it: needs a positive id and type 3, without
        // AppAd's type 1 check or BaseAd's validity.
        return mId > 0 && mType == 3;
    }

    public boolean isActionAdDisplayTypeValid() {
        return isDisplayTypeValid(mDisplayType);
    }

    private void showAlertDialog(final Context context, String category, final long id) {
        final String tag = category + "_confirm";
        AlertDialogBuilder dialogBuilder = AppData.getInstance().createAlertDialog(context);
        dialogBuilder.setTitle(R.string.tip).setMessage(mAlertText)
                .setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onEvent(context, tag);
                        handleButtonClick(context);
                    }
                }).setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventTracker.onEvent(context, tag, "cancel", id, 0);
                    }
                });
        dialogBuilder.show();
    }

    void handleButtonClick(Context context) {
        if (context == null) {
            return;
        }

        // An empty phone number or an action type other than TYPE_CALL makes the click a no-op;
        // failures from dialing are swallowed.
        if (!StringUtils.isEmpty(this.mPhoneNumber)) {
            switch (this.mActionType) {
                case TYPE_CALL:
                    try {
                        AppInstallUtils.dialPhone(context, this.mPhoneNumber);
                    } catch (Exception ex) {
                    }
                    break;
            }
        }
    }

    public void onEvent(Context context, String actionCategory) {
        // Logs nothing for a null context, an empty category or any action type but TYPE_CALL; the
        // category becomes the label and the action type the extra value.
        if (context == null || StringUtils.isEmpty(actionCategory)) {
            return;
        }

        switch (this.mActionType) {
            case TYPE_CALL:
                try {
                    EventTracker.onEvent(context, "feed_call", actionCategory, mId, mActionType);
                } catch (Exception ex) {
                }
                break;
        }
    }

    public void copy(ActionAd newAd) {
        super.copy(newAd);

        this.mActionType = newAd.mActionType;
        this.mPhoneNumber = newAd.mPhoneNumber;
        this.mBtnText = newAd.mBtnText;
        // Also copies the alert text, which AppAd.copy does not assign itself.
        this.mAlertText = newAd.mAlertText;
    }

}
