/*
 * Per-cell click handler that ignores taps when no listener is set or the model is null or
 * invalid. It routes the delete-button model to onDelete, and otherwise passes the model to
 * onSelect and logs a selection event with its code.
 */
package com.alvabex.feature.emoticon.adapter;

import android.view.View;

import com.alvabex.feature.emoticon.model.EmojiModel;
import com.ss.android.common.applog.AppLogger2;
import com.zenretor.android.R;

class EmojiClickListener implements View.OnClickListener {
    final EmojiAdapter adapter;
    final EmojiModel model;

    EmojiClickListener(EmojiAdapter adapter, EmojiModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener == null || model == null || model.isInvalid()) return;

        // The delete cell is recognised by a value equal to the emoji_delete_btn string, not by
        // its type.
        if (model.getValue().equals(adapter.getContext().getString(R.string.emoji_delete_btn))) {
            adapter.listener.onDelete();
        } else {
            adapter.listener.onSelect(model);
            AppLogger2.logEvent("comment_emoticon_select", "emoticon_id", String.valueOf(model.getCode()));
        }
    }
}
