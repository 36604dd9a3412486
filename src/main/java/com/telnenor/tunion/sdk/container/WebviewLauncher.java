/*
 * Starts the web view activity for a URL, passing the URL, ad zone ID and back URL as intent
 * extras under the keys the activity reads. A null context or an empty URL starts nothing and is
 * only logged.
 */
package com.telnenor.tunion.sdk.container;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telnenor.tunion.sdk.service.ActivityLauncher;
import com.telnenor.tunion.utils.Logger2;

public class WebviewLauncher implements ActivityLauncher {
    static final String INTENT_URL = "intent_url";
    static final String INTENT_ADZONEID = "intent_adzoneId";
    static final String INTENT_BACK_URL = "intent_backUrl";


    @Override
    public void launch(Context context, String url, String adzoneId, String backUrl) {
        if (context != null && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, TUnionWebviewActivity.class);
            // NEW_TASK lets a non-activity context, such as the application context, start the
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(INTENT_URL, url);
            intent.putExtra(INTENT_ADZONEID, adzoneId);
            intent.putExtra(INTENT_BACK_URL, backUrl);
            context.startActivity(intent);
        } else {
            Logger2.log("activity is %s or url is %s", context, url);
        }
    }
}
