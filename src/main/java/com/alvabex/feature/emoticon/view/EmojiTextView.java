/*
 * A read-only text view that runs all text set on it through EmojiSpans.replaceEmojiSpans, sized
 * by the current text size and passing true where EmojiEditText passes false.
 */
package com.alvabex.feature.emoticon.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.alvabex.feature.emoticon.span.EmojiSpans;

public class EmojiTextView extends AppCompatTextView {

    public EmojiTextView(Context context) {
        super(context);
    }


    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(EmojiSpans.replaceEmojiSpans(getContext(), text, getTextSize(), true), type);
    }

    @Override
    public void setTextSize(int unit, float size) {
        float oldTextSize = getTextSize();
        super.setTextSize(unit, size);
        // Rebuilds the spans only when the effective pixel size changed; setting the same size
        // leaves the text alone.
        if (oldTextSize != getTextSize()) {
            setText(EmojiSpans.replaceEmojiSpans(getContext(), getText(), getTextSize(), true));
        }
    }



}
