package com.ss.android.account.customview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.ss.android.account.v2.view.NewSimpleAccountLoginView;

/**
 * Quick-login dialog: phone, WeChat, QQ and Weibo entries at the bottom of the screen.
 */
public class AccountLoginDialog extends Dialog {

    /** What the user was doing when login was asked for. */
    public enum Source {
        OTHERS("other"), COMMENT("comment"), DOWNLOAD("download"), FAVORITE("favorite"), FOLLOW("follow"),
        NOTIFICATION("notification"), SIGN_IN("sign_in"), UPLOAD("upload");

        public final String source;

        Source(String source) {
            this.source = source;
        }
    }

    /** Where on screen login was asked for. */
    public enum Position {
        OTHERS("other"), DETAIL("detail"), LIST("list"), MINE_TAB("mine_tab");

        public final String position;

        Position(String position) {
            this.position = position;
        }
    }

    private final NewSimpleAccountLoginView loginView;

    public AccountLoginDialog(Activity activity, Bundle extras, Source source, Position position, int requestCode,
                              boolean register) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        loginView = new NewSimpleAccountLoginView(activity, this, extras, source, position, requestCode, register);
        setContentView(loginView);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setOnDismissListener(new FinishOwnerListener(activity));
    }

    public void setSourceSelectListener(NewSimpleAccountLoginView.SourceSelectListener listener) {
        loginView.setSourceSelectListener(listener);
    }

    /**
     * Hides the dialog without ending its owner, for a screen started for a result.
     */
    public void hideDialog() {
        setOnDismissListener(null);
        dismiss();
    }

    public String getRecommendRegisterSource() {
        return loginView.lastClickTag;
    }
}
