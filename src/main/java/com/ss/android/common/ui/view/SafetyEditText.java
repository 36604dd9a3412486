/*
 * Catches IndexOutOfBoundsException on two paths of the base EditText: a failing touch is dropped
 * as unhandled, and a failing measure is retried once after the text has been rebuilt.
 */
package com.ss.android.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText that survives the platform's text-layout crashes (bad spans, selection out of
 * range) instead of taking the app down.
 */
public class SafetyEditText extends EditText {

    public SafetyEditText(Context context) {
        super(context);
    }

    public SafetyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafetyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IndexOutOfBoundsException e) {
            // The event is reported as not consumed, so the parent may handle it.
            return false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IndexOutOfBoundsException e) {
            // Replacing the text with its plain string drops all spans before measuring again; an
            // exception on the retry is not caught.
            setText(getText().toString());
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
