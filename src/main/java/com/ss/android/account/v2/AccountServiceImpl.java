/*
 * Implements AccountBridge by building login intents and starting login screens. Login state comes
 * from AppSettingsService through ModuleContainer, error codes from TtUtils, and platform name and
 * id conversion from SpipeData. createFactory wraps AccountServiceFactory in a
 * DelegatingServiceCreator for registration with the container.
 */
package com.ss.android.account.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.article.common.util.TtUtils;
import com.bytedance.module.container.ModuleContainer;
import com.bytedance.module.container.creator.DelegatingServiceCreator;
import com.bytedance.module.container.creator.ServiceCreator;
import com.ss.android.account.SpipeData;
import com.ss.android.account.activity.AuthorizeActivity;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.account.v2.view.AccountLoginActivity;
import com.ss.android.account.v2.view.AccountLoginDialogActivity;
import com.ss.android.common.app.AppSettingsService;
import com.ss.android.module.account.AccountBridge;

public class AccountServiceImpl implements AccountBridge {
    public static ServiceCreator<AccountBridge> createFactory(){
        return new DelegatingServiceCreator<>(new AccountServiceFactory());
    }
    @Override
    public boolean isLoggedIn() {
        AppSettingsService service = ModuleContainer.get(AppSettingsService.class);
        return service.isLoggedIn();
    }

    @Override
    public Intent getLoginIntentWithSource(Context context, String source) {
        // A switch on a null String throws NullPointerException, so null is mapped to the default
        // branch this way.
        if (source == null) {
            source = "";
        }
        Intent intent;
        // "mobile" and any unknown source open AccountLoginActivity in LOGIN mode; the three
        // social sources open AuthorizeActivity with the source as platform.
        switch (source) {
            case "mobile":
                intent = new Intent(context, AccountLoginActivity.class);
                intent.putExtra("extra_account_type", AccountLoginActivity.AccountAction.LOGIN);
                break;
            case "weixin":
            case "qzone_sns":
            case "sina_weibo":
                intent = new Intent(context, AuthorizeActivity.class);
                intent.putExtra("platform", source);
                break;
            default:
                intent = new Intent(context, AccountLoginActivity.class);
                intent.putExtra("extra_account_type", AccountLoginActivity.AccountAction.LOGIN);
        }
        return intent;
    }

    @Override
    public Intent getLoginIntent(Context context) {
        Intent intent = new Intent(context, AccountLoginActivity.class);
        // The action here is REGISTER, not LOGIN.
        intent.putExtra("extra_account_type", AccountLoginActivity.AccountAction.REGISTER);
        return intent;
    }

    /**
     * Opens the login dialog activity. The bundle's extras go in first, so the explicit keys below
     * override any same-named ones. switchSpipeApi is stored under "register".
     */
    public static void startLoginDialog(Context context, AccountLoginDialog.Source source, AccountLoginDialog.Position position, Bundle bundle, int requestCode, boolean switchSpipeApi) {
        Intent intent = new Intent(context, AccountLoginDialogActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("register", switchSpipeApi);
        intent.putExtra("source", source);
        intent.putExtra("position", position);
        // A result is requested only for a non-negative code from an Activity. A non-Activity
        // context needs FLAG_ACTIVITY_NEW_TASK to start an activity, and then no result comes
        // back.
        if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    @Override
    public void openPage(Context context, Bundle bundle) {
        // -1 means no result is wanted, so the page always opens with a plain startActivity.
        startLoginForResult(context, bundle, -1);
    }

    public void startLoginForResult(Context context, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, AccountLoginActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Same rule as startLoginDialog: a non-negative code and an Activity context return a
        // result, and otherwise a new task is used.
        if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public int handleError(Context context, Throwable e) {
        // Converts the throwable into a network error code.
        return TtUtils.getNetworkErrorCode(context, e);

    }

    @Override
    public int getCodeByName(String name) {
        // Maps a platform name to its SpipeData id; getStringById below does the reverse.
        return SpipeData.getPlatformId(name);
    }

    @Override
    public String getStringById(int Id) {
        return SpipeData.getPlatformName(Id);
    }
}
