/*
 * Spannable builder that appends text and styles it with a single span object, using one fixed set
 * of span flags.
 */
package com.ss.android.common.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class StyledTextBuilder extends SpannableStringBuilder {
    private int spanFlags;

    public StyledTextBuilder() {
        this("");
    }

    public StyledTextBuilder(CharSequence text) {
        super(text);
        // Text added later at either edge of a span does not extend it.
        spanFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
    }

    public StyledTextBuilder(CharSequence text, Object span) {
        this(text);
        // The span covers the whole initial text.
        applySpan(span, 0, text.length());
    }

    public StyledTextBuilder appendSpan(CharSequence text, Object span) {
        append(text);
        // For example, appending "abc" to 5 characters puts the span on 5 to 8, covering only the
        // new text.
        applySpan(span, length() - text.length(), length());
        return this;
    }

    @Override
    public StyledTextBuilder append(CharSequence text) {
        // Returns this class so that calls can be chained.
        super.append(text);
        return this;
    }

    private void applySpan(Object span, int start, int end) {
        setSpan(span, start, end, spanFlags);
    }
}
