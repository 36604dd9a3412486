package com.ss.android.module.fantasy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.fantasy.feature.share.FantasyShareContent;
import com.ss.android.account.platform.AccountManager2;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.zenretor.android.R;

public class QqShareHelper {
    private Context context;

    public QqShareHelper(Context context) {
        this.context = context;
    }

    private static final String QZONE_APP_ID = "YOUR_QQ_APP_ID";
    private static final String SCHEME_URL = "mqqapi://share/to_qzone";
    private static final String SCHEME_URL_FRI = "mqqapi://share/to_fri";

    public boolean shareToQq(FantasyShareContent fantasyShareContent) {
        return shareInternal(fantasyShareContent, false);
    }

    public boolean shareToQzone(FantasyShareContent fantasyShareContent) {
        return shareInternal(fantasyShareContent, true);
    }

    private boolean shareInternal(FantasyShareContent fantasyShareContent, boolean isQzone) {
        // The install check runs before the null checks and is the only failure that shows a
        // toast; every other failure returns false without one.
        if (!AccountManager2.isQQInstalled(context)) {
            UIUtils.showToast(context, 0, R.string.toast_qq_not_install);
            return false;
        }
        if (fantasyShareContent == null || context == null) {
            return false;
        }
        StringBuilder sb;
        if (isQzone) {
            sb = new StringBuilder(SCHEME_URL
                    + "?src_type=app&version=1&file_type=news");
            sb.append("&cflag=");
            sb.append(1);
        } else {
            sb = new StringBuilder(SCHEME_URL_FRI + "?src_type=app&version=1&file_type=news");
        }
        sb.append("&share_id=");
        sb.append(QZONE_APP_ID);
        // The image goes in as image_url for image shares, or on a link share when it is an http
        // url; values use Base64 NO_WRAP so that no newline ends up inside the query string.
        if (fantasyShareContent.canShare() || TtUtils.isHttpUrl(fantasyShareContent.getImage())) {
            sb.append("&image_url=");
            sb.append(Base64.encodeToString(fantasyShareContent.getImage().getBytes(), Base64.NO_WRAP));
        }
        if (fantasyShareContent.canShare()) {
            sb.append("&req_type=");
            // Image shares send req_type as the Base64 of the text 5 and, when an image is set,
            // carry it again as file_data.
            sb.append(Base64.encodeToString(String.valueOf(5).getBytes(), Base64.NO_WRAP));
            if (!StringUtils.isEmpty(fantasyShareContent.getImage())) {
                sb.append("&file_data=");
                sb.append(Base64.encodeToString(fantasyShareContent.getImage().getBytes(), Base64.NO_WRAP));
            }
        } else {
            sb.append("&req_type=");
            sb.append(Base64.encodeToString(String.valueOf(1).getBytes(), Base64.NO_WRAP));
            // Non-http image or link values are blanked, so a local path is never sent on a link
            // share and the checks below treat that field as empty.
            if (!StringUtils.isEmpty(fantasyShareContent.getImage()) && !TtUtils.isHttpUrl(fantasyShareContent.getImage())) {
                fantasyShareContent.setImage("");
            }
            if (!StringUtils.isEmpty(fantasyShareContent.getLink()) && !TtUtils.isHttpUrl(fantasyShareContent.getLink())) {
                fantasyShareContent.setLink("");
            }
            // A link share needs a link plus at least one of title, content or image; otherwise
            // false is returned before anything is launched.
            if ((StringUtils.isEmpty(fantasyShareContent.getTitle())
                    && StringUtils.isEmpty(fantasyShareContent.getContent())
                    && StringUtils.isEmpty(fantasyShareContent.getImage()))
                    || StringUtils.isEmpty(fantasyShareContent.getLink())) {
                return false;
            }
            // Titles longer than 40 characters are cut to 40 plus an ellipsis, so a 50-character
            // title becomes 43 characters; content is cut the same way at 80.
            if (!StringUtils.isEmpty(fantasyShareContent.getTitle())
                    && fantasyShareContent.getTitle().length() > 40) {
                fantasyShareContent.setTitle(fantasyShareContent.getTitle().substring(0, 40) + "...");
            }
            if (!StringUtils.isEmpty(fantasyShareContent.getContent())
                    && fantasyShareContent.getContent().length() > 80) {
                fantasyShareContent.setContent(fantasyShareContent.getContent().substring(0, 80) + "...");
            }
            if (!StringUtils.isEmpty(fantasyShareContent.getLink())) {
                // buildShareUrl rewrites the link with the channel tag qzone or qq before it is
                // encoded.
                String linkUrl = VideoActionHelper.buildShareUrl(fantasyShareContent.getLink(), isQzone ? "qzone" : "qq");
                sb.append("&url=");
                sb.append(Base64.encodeToString(linkUrl.getBytes(), Base64.NO_WRAP));
            }
        }
        // Title and description are appended for both request types, after any truncation above.
        if (!StringUtils.isEmpty(fantasyShareContent.getTitle())) {
            sb.append("&title=");
            sb.append(Base64.encodeToString(fantasyShareContent.getTitle().getBytes(), Base64.NO_WRAP));
        }
        if (!StringUtils.isEmpty(fantasyShareContent.getContent())) {
            sb.append("&description=");
            sb.append(Base64.encodeToString(fantasyShareContent.getContent().getBytes(), Base64.NO_WRAP));
        }
        // Any Throwable raised while building or starting the intent is caught and reported as
        // false.
        try {
            String schemeString = sb.toString();
            Bundle extras = new Bundle();
            extras.putString("scheme", schemeString);

            // params copies the scheme entry and adds the app id and platform fields; it travels
            // as the key_params extra.
            Bundle params = new Bundle(extras);
            params.putString("appid", QZONE_APP_ID);
            params.putString("platform", "androidqz");
            params.putString("pf", "openmobile_android");

            Uri qzoneUri = Uri.parse(schemeString);
            Intent intent = new Intent(Intent.ACTION_VIEW, qzoneUri);
            intent.putExtra("key_request_code", AccountManager2.getShareRequestCode(false));
            // When no activity can handle the scheme, nothing is started but true is still
            // returned, so the result only means the request was built.
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                intent = null;
            }
            if (intent != null) {
                intent.putExtra("key_action", "action_share_qq");
                intent.putExtra("key_params", params);
                context.startActivity(intent);
            }
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
