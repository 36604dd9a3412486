/*
 * Click handler for one emoji image in EmojiCommonBoard. When the board has a listener, it passes
 * the model to onSelect and logs a "comment_emoticon_click_common" event with the model's code as
 * emoticon_id; with no listener, the click does nothing.
 */
package com.alvabex.feature.emoticon.view;

import android.view.View;

import com.alvabex.feature.emoticon.model.EmojiModel;
import com.ss.android.common.applog.AppLogger2;

class EmojiItemClickListener implements View.OnClickListener {

    final EmojiModel model;

    final EmojiCommonBoard board;


    EmojiItemClickListener(EmojiCommonBoard board, EmojiModel model) {
        this.board = board;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        if (board.listener != null) {
            board.listener.onSelect(model);
            AppLogger2.onEvent("comment_emoticon_click_common", "emoticon_id", String.valueOf(model.getCode()));
        }
    }
}
