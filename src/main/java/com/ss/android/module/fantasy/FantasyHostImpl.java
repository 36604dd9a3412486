/*
 * Supplies the Fantasy SDK with host services: sharing, push state, account data, login, and
 * navigation to the mine page, feedback and a browser. The share methods create WeixinShareHelper
 * or QqShareHelper on first use with the application context and reuse it afterwards, so the two
 * helper fields are the only state. Account queries read SpipeData at call time. Login results
 * come back through LoginCallbackAdapter, which hands the outcome to the SDK's BaseAction.
 * Navigation methods look up optional modules in ModuleContainer and do nothing when a module or
 * intent is unavailable.
 */
package com.ss.android.module.fantasy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bytedance.module.container.ModuleContainer;
import com.alvabex.feature.fantasy.sdk.BaseAction;
import com.alvabex.feature.fantasy.sdk.FantasyProvider;
import com.alvabex.feature.fantasy.sdk.ShareTarget;
import com.alvabex.feature.fantasy.feature.push.PushMessage;
import com.alvabex.feature.fantasy.feature.share.FantasyShareContent;
import com.ss.android.account.SpipeData;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.article.base.feature.tip.FloatTipManager;
import com.ss.android.feature.FeedbackModule;
import com.ss.android.module.mine.MineRouter;
import com.ss.android.newmedia.message.MessageConfig;

public class FantasyHostImpl implements FantasyProvider {
    private WeixinShareHelper weixinHelper;
    private QqShareHelper qqHelper;

    @Override
    public boolean share(FantasyShareContent fantasyShareContent, ShareTarget shareTarget) {
        // The generic share goes to WeChat moments (the timeline scene) with no result callback;
        // shareToWeChat below uses the chat scene instead.
        if (weixinHelper == null) {
            weixinHelper = new WeixinShareHelper(BaseApplication.getAppContext());
        }
        return weixinHelper.shareToMoments(fantasyShareContent, null);
    }

    @Override
    public boolean shareToWeChat(FantasyShareContent fantasyShareContent, ShareTarget shareTarget) {
        if (weixinHelper == null) {
            weixinHelper = new WeixinShareHelper(BaseApplication.getAppContext());
        }
        return weixinHelper.shareToWeixin(fantasyShareContent, null);
    }

    @Override
    public boolean shareToQq(FantasyShareContent fantasyShareContent, ShareTarget shareTarget) {
        // Both QQ methods use one lazily built helper; inside it they differ only by the qzone
        // flag.
        if (qqHelper == null) {
            qqHelper = new QqShareHelper(BaseApplication.getAppContext());
        }
        return qqHelper.shareToQq(fantasyShareContent);
    }

    @Override
    public boolean shareToQzone(FantasyShareContent fantasyShareContent, ShareTarget shareTarget) {
        if (qqHelper == null) {
            qqHelper = new QqShareHelper(BaseApplication.getAppContext());
        }
        return qqHelper.shareToQzone(fantasyShareContent);
    }

    @Override
    public boolean isPushEnabled() {
        return MessageConfig.getInstance().isPushAllowed();
    }

    @Override
    public void openMinePage(Context context) {
        // A null context falls back to the application instance, which is not an Activity, so in
        // that case the NEW_TASK flag below is added.
        if (context == null) {
            context = com.ss.android.common.app.BaseApplication.getInstance();
        }
        MineRouter mineRouter = ModuleContainer.getService(MineRouter.class);
        if (mineRouter != null && mineRouter.getEntryClass() != null) {
            Intent intent = new Intent(context, mineRouter.getEntryClass());
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context; an Activity context keeps the launch in its current task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public boolean isLoggedIn() {
        return SpipeData.getInstance().isLoggedIn();
    }

    @Override
    public String getAvatarUrl() {
        return SpipeData.getInstance().getAvatarUrl();
    }

    @Override
    public String getUserName() {
        return SpipeData.getInstance().getUserName();
    }

    @Override
    public void showLogin(Context context, Bundle bundle, final BaseAction callback) {
        // Only an Activity can host the login dialog; for a null or non-Activity context nothing
        // is shown and the callback is never invoked.
        if (context != null && context instanceof Activity) {
            SpipeData.getInstance().showLoginDialogWithCallback(
                    (Activity) context,
                    AccountLoginDialog.Source.OTHERS,
                    AccountLoginDialog.Position.OTHERS, null,
                    new LoginCallbackAdapter(this,callback));
        }
    }

    @Override
    public void openFeedback(Context context) {
        // A null context or a missing FeedbackModule leaves the call as a no-op.
        if (context != null) {
            FeedbackModule feedbackModule = ModuleContainer.getService(FeedbackModule.class);
            if (feedbackModule != null) {
                context.startActivity(feedbackModule.getFeedbackIntent(context));
            }
        }
    }


    @Override
    public void handleUri(Context context, Uri uri) {
        // NEW_TASK is added whatever the context is, because it may not be an Activity; when
        // buildBrowserIntent returns null, nothing is started.
        Intent intent = AdsAppActivity.buildBrowserIntent(context, uri);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void showPushTip(PushMessage pushMessage) {
        FloatTipManager.showTip(pushMessage);
    }

    @Override
    public Bundle getExtras() {
        // A new Bundle is built on each call and holds only the app name under app_info_name.
        Bundle bundle = new Bundle();
        bundle.putString("app_info_name", BaseApplication.getAppInfo().getAppName());
        return bundle;
    }

}
