/*
 * Builds the quick-login dialog content in code: a centred caption, a row of four icon entries, an
 * agreement checkbox and a clause link. Each entry gets a PressAlphaTouchListener and its own
 * EntryClickListener. That listener writes the pressed view and tag into the package-visible
 * fields before the shared SimpleLoginClickListener runs. The helper listeners reach back through
 * those fields and through the methods for tracking, the agreement tip, the caption state and
 * opening the authorize screen. An optional LoginTracker relays entry choices to an outside
 * SourceSelectListener.
 */
package com.ss.android.account.v2.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.activity.AuthorizeActivity;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.account.share.AccountShareHelper;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.zenretor.android.R;

import org.json.JSONObject;

/**
 * Content of the quick-login dialog. Each entry carries its click tag; SimpleLoginClickListener
 * dispatches on it.
 */
public class NewSimpleAccountLoginView extends LinearLayout {

    /** Told which login entry was chosen, with the recommend-register source. */
    public interface SourceSelectListener {
        void onSelectFirstSource(String s);

        void onSelectSecondSource(String s);

        void onSelectThirdSource(String s);

        void onSelectFourthSource(String s);
    }

    final Context context;
    final AccountLoginDialog loginDialog;
    final Bundle extras;
    final AccountLoginDialog.Source source;
    final AccountLoginDialog.Position position;
    final int requestCode;
    final boolean isRegister;
    final CheckBox agreementCheckBox;
    final TextView associateText;
    AccountShareHelper toutiaoLogin;
    /**
     * Null until setSourceSelectListener receives a non-null listener, and reset to null when it
     * receives null.
     */
    LoginTracker loginTracker;
    /**
     * Both fields are written by EntryClickListener on every entry click, just before the shared
     * click handling runs.
     */
    View pressView;
    String clickTag;
    /**
     * Changed only through setTagToView, which ignores null, so it holds the last non-null tag and
     * starts empty.
     */
    public String lastClickTag = "";

    public NewSimpleAccountLoginView(Context context, AccountLoginDialog dialog, Bundle extras,
                                     AccountLoginDialog.Source source, AccountLoginDialog.Position position,
                                     int requestCode, boolean register) {
        super(context);
        this.context = context;
        this.loginDialog = dialog;
        this.extras = extras;
        this.source = source;
        this.position = position;
        this.requestCode = requestCode;
        this.isRegister = register;
        setOrientation(VERTICAL);
        // Opaque white, with alpha FF in the ARGB value.
        setBackgroundColor(0xFFFFFFFF);
        int padding = (int) UIUtils.dip2Px(context, 16);
        setPadding(padding, padding, padding, padding);

        associateText = new TextView(context);
        associateText.setGravity(Gravity.CENTER);
        addView(associateText);

        LinearLayout entries = new LinearLayout(context);
        entries.setGravity(Gravity.CENTER);
        addView(entries);
        // These tag strings are what EntryClickListener copies into clickTag, so they are the
        // values the click handling works from.
        addEntry(entries, R.drawable.material_ic_local_phone_black, "click_phone");
        addEntry(entries, R.drawable.login_wechat, "click_wechat");
        addEntry(entries, R.drawable.login_qq, "click_qq");
        addEntry(entries, R.drawable.login_sina, "click_weibo");

        agreementCheckBox = new CheckBox(context);
        // Ticked before the listener is attached, so the listener does not fire for this initial
        // state. The agreement counts as accepted until the user clears it.
        agreementCheckBox.setChecked(true);
        agreementCheckBox.setText(R.string.user_agreement_title);
        agreementCheckBox.setOnCheckedChangeListener(new SimpleLoginCheckListener(this));
        addView(agreementCheckBox);
        TextView agreement = new TextView(context);
        agreement.setText(R.string.user_agreement_title);
        agreement.setOnClickListener(new SimpleLoginAgreementClickListener(this));
        addView(agreement);
    }

    private void addEntry(LinearLayout parent, int iconRes, String tag) {
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        icon.setTag(tag);
        // 12 dp on every side of each icon, converted to pixels.
        int margin = (int) UIUtils.dip2Px(context, 12);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, margin, margin, margin);
        icon.setOnTouchListener(new PressAlphaTouchListener(this));
        icon.setOnClickListener(new EntryClickListener(this));
        parent.addView(icon, lp);
    }

    public void setSourceSelectListener(SourceSelectListener listener) {
        // Wraps the listener in a new LoginTracker each time; null clears the tracker.
        loginTracker = listener != null ? new LoginTracker(listener) : null;
    }

    void setTagToView(String tag) {
        if (tag != null) {
            lastClickTag = tag;
        }
    }

    void trackLoginClick(String step) {
        JSONObject json = new JSONObject();
        // Sends a register_new event with the step plus the source and position this view was
        // built with.
        EventParamsBuilder.appendParams(json, "step", step, "source", source.source, "position", position.position);
        AppLogger2.onEvent("register_new", json);
    }

    void showAgreementTip() {
        UIUtils.displayToast(context, context.getString(R.string.account_login_private_clause_error_info));
    }

    void updateAgreementState() {
        // The caption is enabled only while the agreement box is ticked.
        associateText.setEnabled(agreementCheckBox.isChecked());
    }

    void openAuthorize(String platform) {
        Intent intent = new Intent(context, AuthorizeActivity.class);
        intent.putExtra("platform", platform);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Maps the entries to the listener's four sources: phone, WeChat, QQ, Weibo.
     */
    static class LoginTracker {
        private final SourceSelectListener listener;

        LoginTracker(SourceSelectListener listener) {
            this.listener = listener;
        }

        void onMobileLoginClick(String s) {
            listener.onSelectFirstSource(s);
        }

        void onWeixinLoginClick(String s) {
            listener.onSelectSecondSource(s);
        }

        void onQQLoginClick(String s) {
            listener.onSelectThirdSource(s);
        }

        void onWeiboLoginClick(String s) {
            listener.onSelectFourthSource(s);
        }
    }
}
