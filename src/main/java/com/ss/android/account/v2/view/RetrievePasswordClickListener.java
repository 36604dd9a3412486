/*
 * Opens password retrieval for the trimmed number typed so far, through the presenter, then tracks
 * a find-password click. It implements onSafeClick from DebouncedClickListener rather than
 * onClick.
 */
package com.ss.android.account.v2.view;

import android.view.View;

import com.ss.android.account.v2.presenter.PasswordLoginPresenter;
import com.ss.android.account.widget.DebouncedClickListener;
import com.ss.android.common.event.EventTracker;

class RetrievePasswordClickListener extends DebouncedClickListener {
    final PasswordLoginFragment fragment;

    RetrievePasswordClickListener(PasswordLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSafeClick(View v) {
        ((PasswordLoginPresenter) fragment.getPresenter()).retrievePassword(fragment.mobileNumEdit.getText().toString().trim());
        EventTracker.onEvent(fragment.getActivity(), "register_new", "click_find_password", 0L, 0L, fragment.eventParams);
    }
}
