/*
 * Runs after each edit of the bar's field: the send icon is selected while there is text, an
 * inputbox_edit event is logged when text exists and the state's onBuryClicked accepts the current
 * group id, and the clear button shows only for non-empty text.
 */
package com.ss.android.danmaku.edit;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.event.EventTracker;

class EditTextWatcher implements TextWatcher {

    final DanmuEditBlock owner;

    EditTextWatcher(DanmuEditBlock owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Selection picks the enabled drawable in the block's StateListDrawable.
        owner.sendButton.setSelected(!TextUtils.isEmpty(owner.danmuEditText.getText()));

        if (!TextUtils.isEmpty(owner.danmuEditText.getText()) && owner.config.onBuryClicked(owner.getGroupId())) {
            EventTracker.onEvent(owner.getContext(), "danmaku", "inputbox_edit", owner.getGroupId(), 0L, owner.getMobClickObject());
        }

        UIUtils.setViewVisibility(owner.clearButton, TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }
}
