package com.ss.android.article.base.feature.shrink.extend;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

/**
 * A launch can name a page to open after the splash instead of the main screen: an intent in the
 * "extend_intent" extra, or an app link in "extend_uri".
 */
public class ArticleBaseExtendManager {
    private static final ArticleBaseExtendManager INSTANCE = new ArticleBaseExtendManager();

    public static ArticleBaseExtendManager getInstance() {
        return INSTANCE;
    }

    /**
     * True when the launch names such a page.
     */
    public boolean initExtend(Activity activity) {
        return getExtendIntent(activity) != null;
    }

    /**
     * The page to open, kept inside this app; null when the launch names none, or names one
     * that other apps may not open.
     */
    public Intent getExtendIntent(Activity activity) {
        Intent launch = activity != null ? activity.getIntent() : null;
        if (launch == null) {
            return null;
        }
        Intent target = launch.getParcelableExtra("extend_intent");
        if (target != null) {
            target.setFlags(target.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            target.setSelector(null);
        } else {
            String uri = launch.getStringExtra("extend_uri");
            if (TextUtils.isEmpty(uri)) {
                return null;
            }
            target = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        }
        target.setPackage(activity.getPackageName());
        ResolveInfo info = activity.getPackageManager().resolveActivity(target, 0);
        if (info == null || info.activityInfo == null || !info.activityInfo.exported) {
            return null;
        }
        return target;
    }
}
