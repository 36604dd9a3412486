/*
 * Small static helpers with no shared state. They cover an overlap test for two-element int
 * ranges, an underscore-joined key builder, a check whether an app or URL can be opened, input
 * filters for a text field, and loading a drawable resource's raw bytes into a WeChat media
 * message as its thumbnail. Each method reads only its arguments and returns or sets its result
 * directly.
 */
package com.ss.android.article.base.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.InputFilter;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.account.filter.AccountInputFilter;
import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.newmedia.util.SchemeUtils;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

import java.io.InputStream;

public class ArticleMiscUtils {

    /**
     * calculates whether 2 ranges are overlapped
     * ranges must be consistent in ascending order
     */
    public static boolean rangesOverlap(int[] range1, int[] range2) {
        if (range1 == null || range2 == null) return false;
        if (range1.length != 2 || range2.length != 2) return false;

        // Ranges are half-open and each must be non-empty (start < end), so touching ends do not
        // count: {1,3} and {3,5} pass 1<5 but fail 3<3, giving false, while {1,4} and {3,5} give
        // true.
        return range1[0] < range1[1] && range2[0] < range2[1] &&
                (range1[0] < range2[1]) && (range2[0] < range1[1]);
    }


    public static String buildKey(long id, long item_id, String filter) {
        StringBuilder builder = new StringBuilder();
        // For example (5, 7, null) gives "5_7" and (5, 7, "hot") gives "5_7_hot"; an empty filter
        // adds no trailing underscore.
        builder.append(id).append("_").append(item_id);
        if(!StringUtils.isEmpty(filter)) {
            builder.append("_").append(filter);
        }
        return builder.toString();
    }

    public static boolean openUrlOrIntent(Context ctx, String appScheme, String downloadUrl) {
        // appScheme is checked as a package name; if that package is installed the method returns
        // true at once, without looking at downloadUrl.
        if (StringUtils.isEmpty(appScheme) || !AppInstallUtils.isPackageInstalled(ctx, appScheme)) {
            if (StringUtils.isEmpty(downloadUrl)) return false;

            Uri url = Uri.parse(downloadUrl);
            String scheme = url.getScheme();

            // An intent whose action is the SDK prefix plus the URL's scheme, e.g.
            // "com.ss.android.sdk.http" for an http URL, counts as openable if anything handles
            // it.
            if (AppInstallUtils.canResolveIntent(ctx, new Intent("com.ss.android.sdk." + scheme)))
                return true;

            Intent intent = new Intent();
            if (SchemeUtils.isLocalSchemeUrl(scheme)) {
                intent.putExtra("is_from_self", true);
            }
            intent.setData(url);

            // Only resolution is checked; no activity is started here.
            if (AppInstallUtils.canResolveIntent(ctx, intent)) return true;

            return false;
        }

        return true;
    }

    public static InputFilter[] createInputFilters() {
        InputFilter[] filters = new InputFilter[2];
        // The 20-character length cap comes first in the array, ahead of the account filter.
        filters[0] = new InputFilter.LengthFilter(20);
        filters[1] = new AccountInputFilter();
        return filters;
    }

    public static void setThumbFromResource(Context ctx, WXMediaMessage msg, int thumbIconRes) {
        try {
            // The drawable must be a BitmapDrawable before its raw bytes are read, so shape or
            // vector resources are skipped.
            if (ctx != null && msg != null && thumbIconRes > 0
                    && (ctx.getResources().getDrawable(thumbIconRes) instanceof BitmapDrawable)) {
                try (InputStream is = ctx.getResources().openRawResource(thumbIconRes)) {
                    // Only one read into a 16 KB buffer is made; thumbData is set only when that
                    // read returns fewer bytes than the buffer holds, so a longer read leaves msg
                    // unchanged.
                    byte[] buffer = new byte[0x4000];
                    int count = is.read(buffer, 0, buffer.length);
                    if (count < buffer.length) {
                        byte[] datas = new byte[count];
                        System.arraycopy(buffer, 0, datas, 0, count);
                        msg.thumbData = datas;
                    }
                }
            }
        } catch (Exception e) {
            // Failures such as an unknown resource id are only printed; msg keeps whatever
            // thumbData it already had.
            e.printStackTrace();
        }
    }

    /** Same as rangesOverlap. */
    public static boolean isOverlap(int[] range1, int[] range2) {
        return rangesOverlap(range1, range2);
    }
}
