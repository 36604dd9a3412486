/*
 * An editable text field that passes its text, pasted clipboard text and inserted emojis through
 * EmojiSpans.replaceEmojiSpans, sized by the current line height, before they reach the buffer. A
 * text-size change rebuilds the spans at the new size. deleteLastChar removes text by sending a
 * delete key event through normal key handling.
 */
package com.alvabex.feature.emoticon.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.alvabex.feature.emoticon.model.EmojiModel;
import com.alvabex.feature.emoticon.span.EmojiSpans;
import com.ss.android.common.ui.view.SafetyEditText;

/**
 * <p>支持EmojiSpan</p>
 */

public class EmojiEditText extends SafetyEditText {



    public EmojiEditText(Context context) {
        super(context);
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        setTag(true);
        // Every setText call that ends in this overload converts the text before storing it.
        super.setText(EmojiSpans.replaceEmojiSpans(getContext(), text, getLineHeight(), false), type);
    }

    @Override
    public void setTextSize(int unit, float size) {
        float oldTextSize = getTextSize();
        super.setTextSize(unit, size);
        // Re-converts only when the pixel size actually changed, and uses the new text size rather
        // than the line height.
        if (oldTextSize != getTextSize()) {
            setText(EmojiSpans.replaceEmojiSpans(getContext(), getText(), getTextSize(), false));
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Only the first clip item's text is handled; with no clip or no text, the paste falls
            // through to the default handling.
            if (manager != null && manager.getPrimaryClip() != null
                    && manager.getPrimaryClip().getItemAt(0) != null
                    && manager.getPrimaryClip().getItemAt(0).getText() != null) {
                String content = manager.getPrimaryClip().getItemAt(0).getText().toString();
                int index = getSelectionStart();
                Editable editable = getText();

                SpannableString spannable = EmojiSpans.replaceEmojiSpans(getContext(), content, getLineHeight(), false);
                if (!TextUtils.isEmpty(spannable)) {
                    editable.insert(index, spannable);
                }
                // Returns true even when the converted text is empty, so the default paste never
                // runs once clip text exists.
                return true;
            }

        }
        return super.onTextContextMenuItem(id);
    }


    public void insertEmoji(EmojiModel emojiModel) {
        // Rejects null or invalid models, so JSON-parsed entries without a drawable id are never
        // inserted.
        if (null == emojiModel || emojiModel.isInvalid()) {
            return;
        }
        int index = getSelectionStart();
        Editable editable = getText();
        SpannableString spannable = EmojiSpans.replaceEmojiSpans(getContext(), emojiModel.getValue(), getLineHeight(), false);
        if (!TextUtils.isEmpty(spannable)) {
            editable.insert(index, spannable);
        }
    }


    public void deleteLastChar() {
        // Sends a synthetic ACTION_DOWN of KEYCODE_DEL. Flags 6 are FLAG_SOFT_KEYBOARD and
        // FLAG_KEEP_TOUCH_MODE, so it acts like a soft-keyboard backspace at the cursor.
        dispatchKeyEvent(new KeyEvent(0,0,KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DEL,0,0,0,0,6));
    }

}
