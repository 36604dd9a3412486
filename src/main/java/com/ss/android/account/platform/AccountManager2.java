/*
 * Builds an mqqapi share URI for QQ friends or QZone and launches it for a result with a request
 * code for each target; handleShareResult parses the reply by the same code. Parameters are
 * Base64-encoded, and empty ones are left out. The share listener hears of the start before launch
 * and of an error when the launch throws.
 */
package com.ss.android.account.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.ss.android.account.SpipeData;

/**
 * QQ and QZone sharing through the QQ app's share scheme, and the results it sends back.
 */
public class AccountManager2 {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final int REQUEST_QQ_SHARE = 10103;
    private static final int REQUEST_QZONE_SHARE = 10104;

    /** Outcome of a share started from QQShareActivity. */
    public interface FantasyActivityCallback {
        void onShareSuccess();

        void onShareFailed(int errorCode, String errorMessage, String errorDetail);

        void onAuthSuccess();
    }

    /** Progress of a share request as it is handed to the QQ app. */
    public interface ShareListener {
        void onShareStart();

        void onShareCancel();

        void onShareError(int errorCode, String description, String logId);
    }

    public static boolean isQQInstalled(Context context) {
        try {
            // getPackageInfo throws when the package is absent, and the catch turns that into
            // false.
            return context != null && context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Share rewards need a signed-in account.
     */
    public static boolean isAvailable(Activity activity) {
        // Also false for a null activity, whatever the login state.
        return activity != null && SpipeData.getInstance().isLoggedIn();
    }

    /**
     * Added to the app name shown as the share's source; none in this build.
     */
    public static String getShareSuffix() {
        return "";
    }

    public static int getShareRequestCode(boolean qzone) {
        // QZone shares use 10104 and friend shares 10103; handleShareResult compares against the
        // same value, so launch and result agree.
        return qzone ? REQUEST_QZONE_SHARE : REQUEST_QQ_SHARE;
    }

    public static void shareToQQ(Activity activity, String url, String title, String summary, String imageUrl,
                                 ShareListener listener, String appName) {
        share(activity, false, url, title, summary, imageUrl, listener, appName);
    }

    public static void shareToQZone(Activity activity, String url, String title, String summary, String imageUrl,
                                    ShareListener listener, String appName) {
        share(activity, true, url, title, summary, imageUrl, listener, appName);
    }

    private static void share(Activity activity, boolean qzone, String url, String title, String summary,
                              String imageUrl, ShareListener listener, String appName) {
        StringBuilder scheme = new StringBuilder(qzone ? "mqqapi://share/to_qzone" : "mqqapi://share/to_fri");
        // Every share begins with this fixed query; QZone adds cflag=1 right after it.
        scheme.append("?src_type=app&version=1&file_type=news");
        if (qzone) {
            scheme.append("&cflag=1");
        }
        appendParam(scheme, "req_type", "1");
        appendParam(scheme, "url", url);
        appendParam(scheme, "title", title);
        appendParam(scheme, "description", summary);
        appendParam(scheme, "image_url", imageUrl);
        appendParam(scheme, "app_name", appName);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme.toString()));
        // The request code also travels as an extra for the receiving app.
        intent.putExtra("key_request_code", getShareRequestCode(qzone));
        if (listener != null) {
            // Called before launching, so a failed launch gives onShareStart followed by
            // onShareError.
            listener.onShareStart();
        }
        try {
            activity.startActivityForResult(intent, getShareRequestCode(qzone));
        } catch (Exception e) {
            if (listener != null) {
                // A launch that throws, for example when nothing handles the scheme, reports error
                // code -1 with the exception message and no log id.
                listener.onShareError(-1, e.getMessage(), null);
            }
        }
    }

    private static void appendParam(StringBuilder builder, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            // Each value is Base64 of its default-charset bytes with no line breaks: title "Hi"
            // becomes &title=SGk=.
            builder.append('&').append(key).append('=')
                    .append(Base64.encodeToString(value.getBytes(), Base64.NO_WRAP));
        }
    }

    /**
     * Reads the QQ app's reply to a share; false when the result belongs to another request.
     */
    public static boolean handleShareResult(int requestCode, int resultCode, Intent data,
                                            FantasyActivityCallback callback, boolean qzone) {
        if (requestCode != getShareRequestCode(qzone)) {
            return false;
        }
        if (callback == null) {
            // The result is still claimed as handled when no callback is given.
            return true;
        }
        String response = data != null ? data.getStringExtra("key_response") : null;
        // Success needs RESULT_OK and a reply with no negative "ret" field. A reply containing
        // "ret":-4 counts as failure, and so does any other result code.
        if (resultCode == Activity.RESULT_OK && (response == null || !response.contains("\"ret\":-"))) {
            callback.onShareSuccess();
        } else {
            // The result code fills the error-code slot and the raw reply fills the detail slot.
            callback.onShareFailed(resultCode, "share not completed", response);
        }
        return true;
    }
}
