/*
 * Builds a binder through create, after which chained setters attach an emoji edit text and up to
 * two boards. Both boards share one EditorEmojiListener, which writes into whatever edit text is
 * bound when a tap arrives, so the setters can run in any order. setEditText also registers an
 * EmojiTextWatcher that records the previous text on the binder for delete tracking.
 */
package com.alvabex.feature.emoticon.editor;

import android.content.Context;

import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.emoticon.callback.OnEmojiClickListener;
import com.alvabex.feature.emoticon.view.EmojiBoard;
import com.alvabex.feature.emoticon.view.EmojiCommonBoard;
import com.alvabex.feature.emoticon.view.EmojiEditText;
import com.ss.android.common.app.BaseApplication;

/**
 * 将EmojiEditText和EmojiBoard绑定到一起，方便逻辑处理。
 */
public class EmojiBinder {

    private static final int twoDpPx = (int) UIUtils.dip2Px(BaseApplication.getInstance(), 2.0F);

    EmojiEditText editText;
    /**
     * Text from before the current edit, written by EmojiTextWatcher.beforeTextChanged and
     * compared after the change.
     */
    String lastText;

    Context context;
    private EmojiBoard board;
    private EmojiCommonBoard commonBoard;
    private OnEmojiClickListener listener = new EditorEmojiListener(this);

    private EmojiBinder(Context context) {
        this.context = context;
    }

    public static EmojiBinder create(Context context) {
        return new EmojiBinder(context);
    }

    public EmojiBinder setEditText(EmojiEditText editText) {
        this.editText = editText;
        if (editText != null) {
            // Each call registers a further watcher; passing null leaves later taps with nowhere
            // to go, so they do nothing.
            editText.addTextChangedListener(new EmojiTextWatcher(this));
        }
        return this;
    }

    public EmojiBinder setBoard(EmojiBoard board) {
        this.board = board;
        if (this.board != null) {
            this.board.setOnEmojiItemClickListener(listener);
        }
        return this;
    }

    public EmojiBinder setCommonBoard(EmojiCommonBoard board) {
        this.commonBoard = board;
        if (this.commonBoard != null) {
            this.commonBoard.setOnEmojiItemClickListener(listener);
        }
        return this;
    }
}
