/*
 * Builds styled text by appending strings and closing the spans held on a stack, each span
 * covering the text from its recorded start to the current end.
 */
package com.ss.android.account.widget;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import java.util.LinkedList;

public class SpanTextBuilder {

    private static final class SpanMark {
        int start;
        Object span;
    }

    private final LinkedList<SpanMark> spanStack = new LinkedList<>();
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public SpanTextBuilder() {
    }

    public SpanTextBuilder append(String text) {
        builder.append(text);
        return this;
    }

    public SpanTextBuilder closeSpan() {
        // The last span opened is closed first, so nested spans close from the inside out; with no
        // open span, removeLast throws NoSuchElementException.
        final SpanMark mark = spanStack.removeLast();
        builder.setSpan(mark.span, mark.start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        // Closes any spans still open at the current end of the text, then returns the builder
        // itself.
        while (!spanStack.isEmpty()) {
            closeSpan();
        }

        return builder;
    }
}
