/*
 * Bridges a caller and the login dialog. The static launch method starts this activity and parks
 * the caller's action and result callback in static fields. onCreate posts the action to the main
 * handler and starts the login dialog with request code 9999. onActivityResult reports isLoggedIn
 * to the callback, records the login method, logs a success event and finishes. A generation
 * counter ties each instance to the launch that created it, so onDestroy clears only its own
 * statics.
 */
package com.ss.android.account.v2.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ss.android.account.SpipeData;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.account.v2.AccountServiceImpl;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.newmedia.activity.TransitionActivity;

import org.json.JSONObject;

/**
 * Activity that opens the login dialog and reports the login result when it returns.
 */
public class AccountLoginAssistActivity extends TransitionActivity {

    /**
     * Hand-off state shared by all instances; a second launch overwrites the first launch's action
     * and callback.
     */
    private static Runnable pendingAction;
    private static LoginResultCallback resultCallback;
    /**
     * Incremented once per launch; each instance copies it at creation to tell later whether
     * another launch has replaced the statics.
     */
    private static int launchGeneration;

    private int ownGeneration;

    private AccountLoginDialog.Source source;
    private AccountLoginDialog.Position position;

    public interface LoginResultCallback {
        void onResult(boolean success);
    }

    /**
     * Launch login dialog.
     *
     * @param context Context if any
     * @param source  Source of login trigger
     * @param position Position of login trigger
     * @param action  Action posted to the main thread once this activity is created
     * @param callback Callback when login success / failure is known
     */
    public static void launch(Context context,
                              AccountLoginDialog.Source source,
                              AccountLoginDialog.Position position,
                              Runnable action,
                              LoginResultCallback callback) {
        // A null context falls back to the application, which is not an Activity and so takes the
        // NEW_TASK flag below.
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        Intent intent = new Intent(context, AccountLoginAssistActivity.class);
        intent.putExtra("source", source);
        intent.putExtra("position", position);
        // Starting from a non-activity context requires FLAG_ACTIVITY_NEW_TASK; from an activity,
        // the transition animation is disabled instead.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            ((Activity) context).overridePendingTransition(0, 0);
        }
        context.startActivity(intent);

        // Stored after startActivity; when launch runs on the main thread, the new activity's
        // onCreate comes on a later pass and finds them set.
        pendingAction = action;
        resultCallback = callback;
        launchGeneration++;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        transType = 1;
        super.onCreate(savedInstanceState);
        // Snapshot compared in onDestroy to detect a newer launch.
        ownGeneration = launchGeneration;

        // The action runs on a later main-thread pass, not inside onCreate. Clearing it stops a
        // recreated instance from posting it again.
        if (pendingAction != null) {
            BaseApplication.getMainHandler().post(pendingAction);
        }
        pendingAction = null;

        source = (AccountLoginDialog.Source) getIntent().getSerializableExtra("source");
        position = (AccountLoginDialog.Position) getIntent().getSerializableExtra("position");

        if (source == null) {
            source = AccountLoginDialog.Source.OTHERS;
        }
        if (position == null) {
            position = AccountLoginDialog.Position.OTHERS;
        }

        launchLoginDialog();
    }

    private void launchLoginDialog() {
        Bundle extras = new Bundle();
        extras.putBoolean("use_swipe", true);
        extras.putBoolean("use_anim", true);
        // 9999 is the request code that onActivityResult matches; other codes skip the reporting
        // and only finish.
        AccountServiceImpl.startLoginDialog(this, source, position, extras, 9999, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9999) {
            SpipeData data1 = SpipeData.getInstance();
            final boolean isLogin = data1.isLoggedIn();

            // Cleared before the call, so a launch made from the callback keeps its own.
            final LoginResultCallback callback = resultCallback;
            resultCallback = null;
            if (callback != null) {
                callback.onResult(isLogin);
            }

            // step stays empty and loginMethod stays 0 unless the user is logged in with result
            // code 1000 to 1003. For example, resultCode 1002 gives method 3 and its step; any
            // other code records no method and logs nothing.
            String step = "";
            int loginMethod = 0;
            // Falls back to an empty string when no result intent is returned.
            String recommendSource = data != null ? data.getStringExtra("recommendSource") : "";

            if (isLogin) {
                switch (resultCode) {
                    case 1000: {
                        step = "quick_login_success_mobile";
                        loginMethod = 1;
                        break;
                    }
                    case 1001: {
                        step = "quick_login_success_weixin";
                        loginMethod = 2;
                        break;
                    }
                    case 1002: {
                        step = "quick_login_success_qq";
                        loginMethod = 3;
                        break;
                    }
                    case 1003: {
                        step = "quick_login_success_sinaweibo";
                        loginMethod = 4;
                        break;
                    }
                }
            }
            if (loginMethod != 0) {
                SpipeData.getInstance().setLoginMethod(loginMethod);
            }
            // The register_new event is sent only when a step was chosen above, together with the
            // source and the recommend source.
            if (isLogin && source != null && position != null && !TextUtils.isEmpty(step)) {
                JSONObject extraObject = new JSONObject();
                EventParamsBuilder.putParams(extraObject, "step", step, "source", source.source, "recommend_register_source", recommendSource);
                AppLogger2.onEvent("register_new", extraObject);
            }
        }
        // Finishes whatever the request code, so this activity never stays on screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static references so the caller's callback and action are not held after this
        // activity ends, unless a later launch has stored its own since this activity was created.
        if (launchGeneration == ownGeneration) {
            resultCallback = null;
            pendingAction = null;
        }
    }
}
