/*
 * Profile editing screen where the user sets a display name and an avatar. The finish button calls
 * submitName. An empty name opens a non-cancelable dialog offering the account's current name, and
 * any other name goes to the account manager, with the reply arriving in onModifyNameResult.
 * Avatar taps go to an AvatarUploader, whose outcome comes back as messages through the
 * WeakHandler into handleMsg. Both async paths share one lazily built progress dialog, which is
 * shown before the request and dismissed when a result arrives, and every result handler checks
 * isViewValid before touching views.
 */
package com.ss.android.article.base.feature.user.social;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.ss.android.account.SpipeData;
import com.ss.android.account.activity.mobile.MobileInputHelper;
import com.ss.android.account.activity.mobile.MobileStatTracker;
import com.ss.android.account.helper.AvatarUploader;
import com.ss.android.account.helper.LoginResultCallback;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.utils.ArticleMiscUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.Image;
import com.ss.android.newmedia.activity.TitleBarActivity;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

public class EditProfileActivity extends TitleBarActivity implements WeakHandler.MessageCallback,
        AvatarUploader.UploadCallback, LoginResultCallback {
    private ProgressDialog progressDialog;
    private AsyncImageView avatarView;
    private View userFrame;
    EditText usernameInput;
    private ImageView clearNameButton;
    private TextView uploadTipView;

    Button finishButton;
    AvatarUploader avatarUploader;
    private SpipeData accountManager;

    /**
     * Name sent in the last save request, kept so the error messages in onModifyNameResult can
     * quote it.
     */
    private String pendingName;

    /**
     * Passed to the uploader in onCreate so its upload messages are delivered to handleMsg.
     */
    private WeakHandler messageHandler = new WeakHandler(this);
    /**
     * One tracker logs both the finish_no_name and register_finish events.
     */
    MobileStatTracker loginStatTracker = new MobileStatTracker("login_register");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        accountManager = SpipeData.getInstance();

        // The uploader reports the start through onUploadStart, with this activity as its
        // UploadCallback, and reports its outcome as messages through messageHandler.
        avatarUploader = new AvatarUploader(this, null, messageHandler, this);

        avatarView = (AsyncImageView) findViewById(R.id.avatar);
        ViewUtils.addPressAlphaEffect(avatarView);
        userFrame = findViewById(R.id.user_frame);
        usernameInput = (EditText) findViewById(R.id.username_input);
        usernameInput.setFilters(ArticleMiscUtils.createInputFilters());
        clearNameButton = (ImageView) findViewById(R.id.clear_name);
        MobileInputHelper.bindClearButton(usernameInput, clearNameButton);
        uploadTipView = (TextView) findViewById(R.id.upload_image_tip);

        titleView.setText(R.string.edit_profile);
        // With the back button hidden, the system back key reaches onBackPressed, which shows the
        // default-name dialog instead of closing.
        backButton.setVisibility(View.GONE);
        rightTextView.setText(R.string.category_edit_guide_cancle);
        rightTextView.setVisibility(View.VISIBLE);

        finishButton = (Button) findViewById(R.id.finish_btn);
        finishButton.setEnabled(false);

        usernameInput.addTextChangedListener(new UsernameTextWatcher(this));

        finishButton.setOnClickListener(new FinishClickListener(this));
        avatarView.setOnClickListener(new AvatarClickListener(this));
        rightTextView.setOnClickListener(new TipClickListener(this));

        // Name-change results come back through onModifyNameResult, and the registration is undone
        // in onDestroy.
        accountManager.addLoginCallback(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.edit_profile_activity;
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so leaving by the back key always goes through the dialog's
        // buttons.
        showDefaultNameDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The uploader gets the first look at every result, and only results it does not claim
        // reach the superclass.
        if (!avatarUploader.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the login callback registration from onCreate before the activity is torn down.
        accountManager.removeLoginCallback(this);
        super.onDestroy();
    }

    void submitName() {
        // The text is trimmed, so a name of only spaces counts as empty and leads to the dialog
        // rather than a save.
        String name = usernameInput.getText().toString().trim();
        // The keyboard is hidden on both branches, before either the dialog or the progress dialog
        // appears.
        hideKeyboard();
        if (TextUtils.isEmpty(name)) {
            showDefaultNameDialog();
        } else {
            saveNameAndFinish();
        }
    }

    /**
     * Shows the account's current user name and forces a choice between returning to editing and
     * keeping that name. Both an empty-name submit and the back key lead here.
     */
    private void showDefaultNameDialog() {
        loginStatTracker.onEvent(this, "finish_no_name");
        AlertDialogBuilder dialogBuilder = AppData.getInstance().createAlertDialog(this);
        View view = getLayoutInflater().inflate(R.layout.default_name_dialog, null);
        TextView promptText = (TextView) view.findViewById(R.id.prompt_text);
        Resources res = getResources();
        promptText.setTextColor(res.getColor(ColorUtils.getColorResId(R.color.default_text)));
        TextView defaultNameText = (TextView) view.findViewById(R.id.default_name);
        defaultNameText.setTextColor(res.getColor(ColorUtils.getColorResId(R.color.mobile_highlight_text)));
        defaultNameText.setText(getString(R.string.default_name_prompt2, SpipeData.getInstance().getUserName()));
        // Non-cancelable, so neither the back key nor an outside tap can close it without a
        // choice.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(view);
        dialogBuilder.setPositiveButton(R.string.label_continue_modify, new ModifyNameClickListener(this));
        dialogBuilder.setNegativeButton(R.string.label_use_this, new UseDefaultNameClickListener(this));
        dialogBuilder.show();
    }

    /**
     * Posts the keyboard runnable on the input view's queue 100 ms later. It is called after a
     * failed save so the user can retype the name.
     */
    void focusInputDelayed() {
        usernameInput.postDelayed(new ShowKeyboardRunnable(this), 100);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(usernameInput.getWindowToken(), 0);
    }

    /**
     * Trims and checks for emptiness again. An empty name just finishes with RESULT_OK. Otherwise
     * the name is recorded in pendingName, the progress dialog is shown and bindPlatform is
     * called, and onModifyNameResult later dismisses the dialog.
     */
    private void saveNameAndFinish() {
        String name = usernameInput.getText().toString().trim();
        pendingName = name;
        if (TextUtils.isEmpty(name)) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            showProgressDialog();
            accountManager.bindPlatform(this, name);
        }
    }

    @Override
    public void onModifyNameResult(boolean success, int error, String description) {
        // Skips all work once the views are gone, so a late result cannot touch a finished screen.
        if (isViewValid()) {
            dismissProgressDialog();
            if (success) {
                loginStatTracker.onEvent(this, "register_finish");
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                // A non-empty server description is shown as it is. Only when it is empty is a
                // message picked from the error code: two of the listed messages include
                // pendingName, and any code not listed gets the retry message.
                if (TextUtils.isEmpty(description)) {
                    switch (error) {
                        case 114:
                            description = getString(R.string.ss_username_pgc_dont_support);
                            break;
                        case 106:
                            description = String.format(getString(R.string.ss_username_exists), pendingName);
                            break;
                        case 107:
                            description = String.format(getString(R.string.ss_username_invalid), pendingName);
                            break;
                        default:
                            description = getString(R.string.ss_modify_retry);
                            break;
                    }
                }
                UIUtils.showToast(this, description);
                // After the toast the input regains focus so the name can be corrected.
                focusInputDelayed();
            }
        }
    }

    @Override
    public void onAccountInfoLoaded(Bundle bundle) {

    }

    /**
     * Receives the uploader's messages. Every message dismisses the progress dialog shown by
     * onUploadStart, and only the two upload codes below do anything more.
     */
    @Override
    public void handleMsg(Message msg) {
        if (isViewValid()) {
            dismissProgressDialog();
            String avatarUrl;
            switch (msg.what) {
                // avatar upload succeeded
                case 1023:
                    UIUtils.showToast(this, R.string.account_upload_avatar_success);
                    // The URL is taken from msg.obj only when it is a String, and anything else
                    // leaves it null. The value goes to setImage either way, but only a non-empty
                    // URL is stored in the account.
                    if (msg.obj instanceof String) {
                        avatarUrl = (String) msg.obj;
                    } else {
                        avatarUrl = null;
                    }
                    if (!StringUtils.isEmpty(avatarUrl)) {
                        accountManager.setAvatarUrl(avatarUrl);
                    }
                    // findViewById returns null when the layout lacks this id, hence the check.
                    if (uploadTipView != null) {
                        uploadTipView.setVisibility(View.GONE);
                    }
                    avatarView.setImage(new Image(avatarUrl));
                    break;
                // avatar upload failed
                case 1024:
                    UIUtils.showToast(this, R.string.account_upload_avatar_fail);
                    break;
            }

        }
    }

    @Override
    public void onUploadStart() {
        showProgressDialog();
    }

    @Override
    public void onUploadResult(String avatarUrl) {

    }

    /**
     * Creates the dialog once and reuses it. show is skipped when the dialog is already visible,
     * so the upload and save paths never stack two dialogs.
     */
    private ProgressDialog showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = AppData.getInstance().createProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        return progressDialog;
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so result handlers can
     * call it unconditionally.
     */
    private void dismissProgressDialog() {
        if (isViewValid()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
