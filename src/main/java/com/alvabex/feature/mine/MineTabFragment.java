/*
 * Builds the mine tab view and repaints its header from the shared SpipeData account whenever a
 * refresh is asked for. onCreateView sends every entry's clicks to the single onClick, which turns
 * the clicked view id into an activity intent, or into a login dialog when a logged-out user taps
 * the header. The fragment registers with the account for login and name-change events in
 * onCreateView and unregisters in onDestroyView, so registration lasts as long as the view.
 * onRefresh is the one place the name and avatar are painted, and it does nothing until the view
 * exists.
 */
package com.alvabex.feature.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvabex.feature.mine.collect.DiggActivity;
import com.alvabex.feature.mine.history.PlayHistoryActivity;
import com.alvabex.feature.mine.message.MessageActivity;
import com.alvabex.feature.mine.setting.BaseSettingActivity;
import com.alvabex.feature.mine.upload.MineVideoActivity;
import com.ss.android.account.SpipeData;
import com.ss.android.account.activity.AccountActivity2;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.account.helper.LoginResultCallback;
import com.ss.android.account.listener.LoginStateListener;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.image.AsyncImageView;
import com.ss.android.module.mine.UpdateListener;
import com.ss.android.offline.offline.OfflineActivity;
import com.zenretor.android.R;

/**
 * The mine tab: the user's avatar and name (a tap logs in, or opens the account page when logged in) and the
 * entries to history, likes, own videos, offline videos, messages and settings. The main activity calls onRefresh
 * whenever the tab is entered; a login, logout or new name refreshes it too.
 */
public class MineTabFragment extends BaseFragment implements UpdateListener, View.OnClickListener, LoginStateListener,
        LoginResultCallback {
    /**
     * Both stay null until onCreateView. onRefresh treats userName as the sign that the view
     * exists.
     */
    private TextView userName;
    private AsyncImageView avatar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_tab_fragment, container, false);
        userName = (TextView) view.findViewById(R.id.mine_user_name);
        avatar = (AsyncImageView) view.findViewById(R.id.mine_user_avatar);
        userName.setOnClickListener(this);
        avatar.setOnClickListener(this);
        // Added here and removed in onDestroyView, so the registration follows the view's
        // lifetime, not the fragment's.
        SpipeData.getInstance().addLoginListener(this);
        SpipeData.getInstance().addLoginCallback(this);
        view.findViewById(R.id.mine_item_history).setOnClickListener(this);
        view.findViewById(R.id.mine_item_digg).setOnClickListener(this);
        view.findViewById(R.id.mine_item_videos).setOnClickListener(this);
        view.findViewById(R.id.mine_item_offline).setOnClickListener(this);
        view.findViewById(R.id.mine_item_messages).setOnClickListener(this);
        view.findViewById(R.id.mine_item_settings).setOnClickListener(this);
        // Paints the header once at creation, because a login or logout may have happened while no
        // view existed to show it.
        onRefresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Removed before super.onDestroyView, so login and rename events stop reaching this
        // fragment once its view is gone.
        SpipeData.getInstance().removeLoginListener(this);
        SpipeData.getInstance().removeLoginCallback(this);
        super.onDestroyView();
    }

    @Override
    public void onLoginStateChanged(boolean success, int error) {
        onRefresh();
    }

    @Override
    public void onModifyNameResult(boolean success, int error, String description) {
        onRefresh();
    }

    @Override
    public void onAccountInfoLoaded(Bundle bundle) {
    }

    @Override
    public void onRefresh() {
        // Null before onCreateView, so a refresh from the activity or from a login event at that
        // time is ignored. avatar is set in the same step as userName, so this one check covers
        // both.
        if (userName != null) {
            SpipeData account = SpipeData.getInstance();
            if (account.isLoggedIn()) {
                userName.setText(account.getUserName());
                avatar.setUrl(account.getAvatarUrl());
            } else {
                userName.setText(R.string.ss_hint_not_login);
                avatar.setUrl(null);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive after the fragment has left its activity are dropped, since every
        // branch below needs the activity to build an intent or show a dialog.
        if (getActivity() == null) {
            return;
        }
        int id = view.getId();
        Intent intent;
        if (id == R.id.mine_user_name || id == R.id.mine_user_avatar) {
            SpipeData account = SpipeData.getInstance();
            // A logged-out user gets the login dialog in place of the account page, and nothing
            // else is started.
            if (!account.isLoggedIn()) {
                account.showLoginDialog(getActivity(), AccountLoginDialog.Source.SIGN_IN, AccountLoginDialog.Position.MINE_TAB);
                return;
            }
            intent = new Intent(getActivity(), AccountActivity2.class);
        } else if (id == R.id.mine_item_history) {
            intent = new Intent(getActivity(), PlayHistoryActivity.class);
        } else if (id == R.id.mine_item_digg) {
            intent = new Intent(getActivity(), DiggActivity.class);
        } else if (id == R.id.mine_item_videos) {
            intent = MineVideoActivity.createIntent(getActivity());
        } else if (id == R.id.mine_item_offline) {
            intent = new Intent(getActivity(), OfflineActivity.class);
        } else if (id == R.id.mine_item_messages) {
            intent = MessageActivity.createIntent(getActivity());
        } else {
            intent = new Intent(getActivity(), BaseSettingActivity.class);
        }
        startActivity(intent);
    }
}
