/*
 * Profile screen where the user sets an avatar and a username. Taps and edits go through small
 * listener classes to ProfilePresenter, which calls back through ProfileView to show the avatar,
 * errors, dialogs and progress. The fragment is registered on MessageBus only while it is shown,
 * so LoginSuccessEvent reaches onBackEvent only then. Dialogs are kept in fields so that
 * onDestroyView can close any that are still showing.
 */
package com.ss.android.account.v2.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.dialog.CommonDialog;
import com.ss.android.account.bus.event.LoginSuccessEvent;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.account.mvp.BasePresenterFragment;
import com.ss.android.account.mvp.Presenter;
import com.ss.android.account.v2.presenter.ProfilePresenter;
import com.ss.android.account.widget.AccountUtils;
import com.ss.android.common.ui.view.PhotoPickerDialog;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.Image;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.theme.ColorUtils;
import com.ss.android.dialog.DialogFactory;
import com.zenretor.android.R;

import java.io.File;

import org.json.JSONObject;

public class ProfileFragment extends BasePresenterFragment implements ProfileView {

    private AsyncImageView avatarView;
    EditText usernameEdit;
    TextInputLayout usernameLayout;

    private Button confirmButton;
    /**
     * Source and position parameters built once in initData from the host activity.
     */
    JSONObject eventParams;

    View usernameClearImg;

    @Override
    protected Presenter createPresenter(Context context) {
        return newPresenter(context);
    }

    private Dialog photoDialog;
    private Dialog progressDialog;
    private CommonDialog notifyDialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.account_profile_fragment;
    }

    @Override
    protected void initViews(View view) {
        usernameLayout = (TextInputLayout) view.findViewById(R.id.edt_username_layout);
        avatarView = (AsyncImageView) view.findViewById(R.id.img_avatar);
        AccountUtils.setTouchFeedback(avatarView);
        usernameEdit = (EditText) view.findViewById(R.id.edt_user_name);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);

        usernameClearImg = view.findViewById(R.id.username_clear_img);

        DimenUtils.applyInputStyle(usernameEdit);
        DimenUtils.setCursorDrawable(usernameEdit, R.drawable.material_edit_text_cursor);
    }

    @Override
    protected void initData() {
        initEventParams();
    }

    /**
     * An AccountLoginActivity host supplies its own source and position. Any other host, including
     * a null activity, gets the OTHERS values, so both keys are always present.
     */
    private void initEventParams() {
        if (getActivity() instanceof AccountLoginActivity) {
            Pair<AccountLoginDialog.Source, AccountLoginDialog.Position> sourceAndPosition = ((AccountLoginActivity) getActivity()).getSourceAndPosition();
            eventParams = EventParamsBuilder.append(EventParamsBuilder.create("source", sourceAndPosition.first.source)
                    , new String[]{"position", sourceAndPosition.second.position});
        } else {
            eventParams = EventParamsBuilder.append(EventParamsBuilder.create("source", AccountLoginDialog.Source.OTHERS.source)
                    , new String[]{"position", AccountLoginDialog.Position.OTHERS.position});
        }
    }

    @Override
    protected void initViewsWithState(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void bindListeners(View view) {
        avatarView.setOnClickListener(new AvatarClickListener(this));
        confirmButton.setOnClickListener(new ProfileConfirmClickListener(this));
        usernameEdit.addTextChangedListener(new UsernameWatcher(this));

        usernameClearImg.setOnClickListener(new UsernameClearClickListener(this));
    }

    void onUsernameChanged(CharSequence s) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Treats creation as becoming visible so that bus registration happens at the start.
        // onHiddenChanged is otherwise called only when the hidden state later changes.
        onHiddenChanged(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters here as well, in case the view is destroyed while the fragment is still
        // shown.
        MessageBus.unregister(this);
        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
        }
        if (notifyDialog != null && notifyDialog.isShowing()) {
            notifyDialog.dismiss();
        }
        dismissProgress();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            MessageBus.unregister(this);
        } else {
            MessageBus.register(this);
        }
    }

    protected ProfilePresenter newPresenter(Context context) {
        return new ProfilePresenter(context);
    }

    @Override
    public void showAvatar(Image avatar) {
        // Evicts the image pipeline's cached entry for the local URI, so the view loads the file
        // afresh instead of an earlier image cached under the same URI.
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().evictFromCache(Uri.parse(avatar.local_uri));
        avatarView.setImage(avatar);
    }

    @Override
    public void showUsernameError(String usernameError, boolean enable) {
        // Empty or null messages do nothing. When enable is true the error appears inline on the
        // field with red text and a warning cursor; otherwise it is shown only as a toast and the
        // field styling is left alone.
        if (!TextUtils.isEmpty(usernameError)) {
            if (enable) {
                usernameLayout.setError(usernameError);
                usernameEdit.setTextColor(ColorUtils.getColor(ProfileFragment.this.getContext(), R.color.material_red, false));
                DimenUtils.setCursorDrawable(usernameEdit, R.drawable.material_edit_text_warning_cursor);
            } else {
                UIUtils.displayToast(getActivity(), 0, usernameError);
            }
        }
    }

    @Override
    public void showPhotoDialog(File photoFile) {
        // The picker is created once with the first photoFile's folder and name. Later calls reuse
        // it even if they pass a different file.
        if (photoDialog == null) {
            photoDialog = new PhotoPickerDialog(ProfileFragment.this.getActivity(), ProfileFragment.this, 100, 101,
                    photoFile.getParent(), photoFile.getName());
        }
        photoDialog.show();
    }

    @Override
    public void showNotifyDialog(String promptUserName, boolean isHotSoonUser) {
        // A new dialog is built on each call, and only the latest is kept for onDestroyView. The
        // negative button uses the suggested name, passing isHotSoonUser along, and the positive
        // button goes back to editing.
        notifyDialog = DialogFactory.createDialogBuilder(ProfileFragment.this.getActivity())
                .setMessage(promptUserName)
                .setNegativeButton(getString(R.string.account_use), new UseSuggestedNameClickListener(this, isHotSoonUser))
                .setPositiveButton(getString(R.string.account_go_to_modify), new GoToModifyClickListener(this)).show();
    }

    @Override
    public void showProgress() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The progress dialog is built lazily once. Its dismiss listener runs on every
            // dismissal, including the one dismissProgress makes.
            if (progressDialog == null) {
                progressDialog = DialogFactory.createProgressDialog(activity);
                progressDialog.setOnDismissListener(new ProfileProgressDismissListener(this));
            }
            progressDialog.show();
        }
    }

    @Override
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * MessageBus calls this for LoginSuccessEvent only while the fragment is registered, that is,
     * while it is shown.
     */
    @Subscriber
    public void onBackEvent(LoginSuccessEvent fragmentEvent) {
        ((ProfilePresenter) getPresenter()).onBack();
    }

    /**
     * Package-private so that the listener classes can save a username through the presenter.
     */
    void saveUsername(String username) {
        ((ProfilePresenter) getPresenter()).saveUsername(username);
    }
}
