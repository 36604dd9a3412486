/*
 * Bottom dialog where the user types an invite code that FantasyApi checks. Send ignores an empty
 * field and rejects the user's own stored code, then shows a spinning status icon and disables the
 * button while one request runs; the result callbacks restore the icon and button. A successful
 * check dismisses, records the invite as used in FantasyStateManager and tells the InviteCallback.
 * Error code 3004 shows a message and reports onInviteAlreadyUsed after a delay through the
 * main-thread handler, which also raises the keyboard shortly after the dialog shows.
 */
package com.alvabex.feature.fantasy.feature;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.collection.CallbackHandler;
import com.alvabex.feature.fantasy.model.CheckInviteResult;
import com.alvabex.feature.fantasy.network.BaseApi.ResponseCallback;
import com.alvabex.feature.fantasy.network.FantasyApi;
import com.zenretor.android.R;

/**
 *
 * 竞答邀请码输入面板
 *
 */
public class InviteInputDialog extends Dialog
        implements DialogInterface.OnDismissListener, DialogInterface.OnKeyListener,
        DialogInterface.OnShowListener, TextWatcher, View.OnClickListener,
        CallbackHandler.MessageCallback, ResponseCallback<CheckInviteResult> {

    /**
     * The what codes handled in handleMsg: the delayed already-used close and the delayed keyboard
     * request.
     */
    private static final int MSG_ALREADY_USED = 32;
    private static final int MSG_SHOW_KEYBOARD = 64;

    private Activity activity;
    private InviteCallback callback;

    private EditText inputField;
    private TextView errorText;
    private ImageView statusIcon;
    private View sendButton;
    private TextView sendBackground;

    private FantasyApi inviteRequester; //邀请码校验请求

    private ObjectAnimator loadingAnimator;
    /**
     * True between showLoading and hideLoading; onClick ignores taps while it is set, so only one
     * check is in flight.
     */
    private boolean sending = false;
    /**
     * Bound to the main looper so the delayed messages run handleMsg on the UI thread.
     */
    private CallbackHandler handler = new CallbackHandler(Looper.getMainLooper(), this);


    public InviteInputDialog(Activity activity) {
        super(activity, R.style.FantasyShareDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fantasy_dialog_input_invite);

        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            // Full width and content height, pinned to the bottom of the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }

        initViews();
    }

    private void initViews() {
        inputField = (EditText) findViewById(R.id.edit_text);
        errorText = (TextView) findViewById(R.id.error);
        statusIcon = (ImageView) findViewById(R.id.status_icon);
        sendButton = findViewById(R.id.send);
        sendBackground = (TextView) findViewById(R.id.send_bg);

        sendButton.setOnClickListener(this);

        inviteRequester = new FantasyApi();
        inviteRequester.setCallback(this);

        setOnShowListener(this);
        setOnDismissListener(this);
        inputField.addTextChangedListener(this);
        setOnKeyListener(this);
    }

    private boolean isActivityAlive() {
        return activity != null && !activity.isFinishing();
    }

    /**
     * Starts an endless one-second rotation of the status icon from 0 to 360 degrees; sending is
     * set only if the icon view exists, that is, after onCreate.
     */
    public void showLoading() {
        if (statusIcon != null) {
            statusIcon.setImageResource(R.drawable.fantasy_ic_loading);
            loadingAnimator = ObjectAnimator.ofFloat(statusIcon, "rotation", 0f, 360f);
            loadingAnimator.setRepeatMode(ObjectAnimator.RESTART);
            loadingAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            loadingAnimator.setDuration(1000).start();

            sending = true;
        }
    }

    /**
     * Turns the input red and shows errorText; an empty msg keeps the previous error text.
     */
    private void showError(String msg) {
        if (inputField != null) {
            inputField.setTextColor(ContextCompat.getColor(getContext(), R.color.fantasy_red1));
        }

        if (errorText != null) {
            if (!TextUtils.isEmpty(msg)) {
                errorText.setText(msg);
            }
            errorText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels the spinner, resets the rotation to 0 so the send icon is not left tilted, and
     * clears sending even if showLoading never ran.
     */
    private void hideLoading() {
        if (loadingAnimator != null) {
            if (loadingAnimator.isRunning()) {
                loadingAnimator.cancel();
            }
        }
        if (statusIcon != null) {
            statusIcon.setRotation(0f);
            statusIcon.setImageResource(R.drawable.fantasy_ic_send);
        }
        sending = false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send) {
            String code = inputField.getText().toString();
            if (!TextUtils.isEmpty(code)) {
                // A code that equals the user's own stored code after trimming shows an error and
                // sends nothing.
                if (TextUtils.equals(FantasyStateManager.getInstance().getMarkValue(), code.trim())) {
                    showError(getContext().getResources().getString(R.string.fantasy_invite_for_oneself));
                } else {
                    if (!sending) {
                        showLoading();
                        inviteRequester.checkInvite(inputField.getText().toString());
                        // The button stays unclickable until onSuccess or onError makes it
                        // clickable again.
                        sendButton.setClickable(false);
                    }
                }
            }
        }
    }

    @Override
    public void onSuccess(CheckInviteResult model) {
        // errorCode 0 closes the dialog before marking the invite used and notifying the callback;
        // the loading state is reset below in every branch.
        if (model.errorCode == 0) {
            dismiss();
            FantasyStateManager.getInstance().clearMark();
            if (callback != null) {
                callback.onInviteSuccess();
            }
        } else if (model.errorCode == 3004) {
            showError(getContext().getResources().getString(R.string.fantasy_invite_already_use));
            // The already-used message stays visible for 1500 ms before handleMsg closes the
            // dialog and calls onInviteAlreadyUsed.
            handler.sendEmptyMessageDelayed(MSG_ALREADY_USED, 1500);
        } else {
            showError(getContext().getResources().getString(R.string.fantasy_invite_error));
            if (callback != null) {
                callback.onInviteError();
            }
        }

        hideLoading();
        sendButton.setClickable(true);
    }

    @Override
    public void onError() {
        sending = false;
        showError(getContext().getResources().getString(R.string.fantasy_invite_error_unknow));
        hideLoading();

        if (callback != null) {
            callback.onInviteError();
        }
        sendButton.setClickable(true);
    }

    public void setCallback(InviteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        // Skips showing when the activity is finishing or the dialog is already up; any Throwable
        // from super.show is swallowed.
        if (isActivityAlive() && !isShowing()) {
            try {
                super.show();
            } catch (Throwable e) { }
        }
    }

    @Override
    public void dismiss() {
        // Does nothing once the activity is finishing; otherwise hides the soft keyboard first,
        // while inputField still has its window token, then dismisses.
        if (isActivityAlive()) {
            try {
                setInputFocus(false);
                super.dismiss();
            } catch (Throwable e) { }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The 100 ms delay lets the window finish showing before handleMsg focuses the field.
        if (isActivityAlive()) {
            // 延迟弹出软键盘
            handler.sendEmptyMessageDelayed(MSG_SHOW_KEYBOARD, 100);
        }
    }

    private void setInputFocus(boolean flag) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (flag) {
                // A SHOW_FORCED toggle opens the keyboard for inputField's window; closing goes
                // through hideSoftInputFromWindow instead.
                imm.toggleSoftInputFromWindow(inputField.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            } else {
                imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit clears the error look set by showError, and the send background switches
        // between the empty and the filled drawable.
        inputField.setTextColor(ContextCompat.getColor(getContext(), R.color.fantasy_text_color));
        errorText.setVisibility(View.GONE);
        if (TextUtils.isEmpty(s)) {
            sendBackground.setBackgroundResource(R.drawable.bg_fantasy_invite_empty);
        } else {
            sendBackground.setBackgroundResource(R.drawable.bg_fantasy_invite_input);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void handleMsg(Message msg) {
        if (msg != null) {
            // The already-used close needs a callback; without one the message is dropped and the
            // dialog stays open. The keyboard message is ignored once the activity is finishing.
            if (msg.what == MSG_ALREADY_USED && callback != null) {
                dismiss();
                callback.onInviteAlreadyUsed();
            } else if (msg.what == MSG_SHOW_KEYBOARD && isActivityAlive()) {
                inputField.setFocusable(true);
                inputField.requestFocus();
                setInputFocus(true);
            }
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back is acted on at key-up only and consumed, going through the overridden dismiss so
        // the keyboard is hidden too; other keys fall through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
                return true;
            }
        }
        return false;
    }

    /**
     * Results of an invite check, reported to whoever called setCallback.
     */
    public interface InviteCallback {
        void onInviteSuccess();

        void onInviteError();

        void onInviteAlreadyUsed();
    }
}
