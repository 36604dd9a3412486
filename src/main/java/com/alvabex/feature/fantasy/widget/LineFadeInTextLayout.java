/*
 * Reveals a TextView's text line by line. setup takes the first child as the TextView and lays a
 * full-size cursor view in the line color over it. startAnimation then adds one line-height view
 * per text line and slides each one from the text's left content edge to its right, each line
 * starting 600 ms after the one before. LineAnimatorListener moves the cursor below each line as
 * it starts and calls hideLines when the last one ends. setup must run first, or startAnimation
 * returns without doing anything.
 */
package com.alvabex.feature.fantasy.widget;

import android.content.Context;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LineFadeInTextLayout extends FrameLayout {
    
    private int lineColor;
    private int linePadding;
    /**
     * Package-private so that LineAnimatorListener can read the text layout and move the cursor.
     */
    TextView textView;
    View cursorView; // covers the lines below the one being revealed
    /**
     * Line views from the latest run, which startAnimation cancels, removes and clears.
     */
    private List<LineTextView> lineViews;
    private Context context;
    
    public LineFadeInTextLayout(Context context) {
        super(context);
        this.context = context;
        
    }
    
    public LineFadeInTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    
    public LineFadeInTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }
    
    /**
     * Does nothing unless the first child is a TextView, and later children are ignored.
     */
    public void setup(int lineColor, int linePadding) {
        if (getChildCount() <= 0) {
            return;
        }
        
        View child = getChildAt(0);
        if (!(child instanceof TextView)) {
            return;
        }
        
        this.lineColor = lineColor;
        this.linePadding = linePadding;
        this.textView = (TextView) child;
        this.cursorView = new View(context);
        this.cursorView.setBackgroundColor(lineColor);
        FrameLayout.LayoutParams cursor = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The cursor is added after the TextView, so the FrameLayout draws it on top and it hides
        // the text until it is moved.
        addView(cursorView, cursor);
        lineViews = new ArrayList<>();
    }
    
    public void startAnimation() {
        if (textView == null || TextUtils.isEmpty(textView.getText())) {
            return;
        }
        
        // getLineCount is 0 before the TextView has been laid out. In that case the cursor is
        // hidden and nothing animates.
        int lineCount = textView.getLineCount();
        if (lineCount <= 0) {
            hideLines();
            return;
        }
        
        // Cancelling and removing the previous run's views keeps a restart during an animation
        // from stacking duplicate lines.
        for (LineTextView lineView : lineViews) {
            lineView.animate().cancel();
            removeView(lineView);
        }
        
        lineViews.clear();
        cursorView.setVisibility(VISIBLE);
        // The cursor starts at the TextView's top and covers all of the text until the first
        // line's listener moves it.
        cursorView.setTranslationY(textView.getTop());
        for (int i = 0; i <lineCount; i++) {
            LineTextView lineView = new LineTextView(context);
            lineView.configure(lineColor, 0, 0, linePadding, 0);
            FrameLayout.LayoutParams lp =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, textView.getLineHeight());
            addView(lineView, lp);
            lineViews.add(lineView);
            animateLine(lineView, lineCount, i);
        }
    }
    
    /**
     * Needs setup to have run, because it uses cursorView and lineViews. It removes the views but
     * leaves the list for startAnimation to clear.
     */
    public void hideLines() {
        cursorView.setVisibility(GONE);
        for (LineTextView lineView : lineViews) {
            lineView.animate().cancel();
            removeView(lineView);
        }
    }
    
    private void animateLine(View view, final int lineCount, final int lineIndex) {
        if (view == null || lineCount <= 0 || lineIndex >= lineCount) {
            return;
        }
        
        final int topOffset = textView.getTop();
        int startX = textView.getLeft() + textView.getPaddingLeft();
        // Worked example: left 10, paddingLeft 4, width 200 and paddingRight 6 give startX 14 and
        // endX 204, so each view travels across the text's content width.
        int endX = startX + textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        
        
        // getLayout is non-null here because startAnimation only gets this far after getLineCount
        // reported lines.
        view.setTranslationY(textView.getLayout().getLineTop(lineIndex) + topOffset);
        view.setTranslationX(startX);
        view.animate().cancel();
        view.animate().setStartDelay(lineIndex * 600).translationX(endX).setDuration(1000)
                .setInterpolator(PathInterpolatorCompat.create(0.32f, 0.94f, 0.6f, 1.00f))
                .setListener(new LineAnimatorListener(this, topOffset, lineIndex, lineCount))
                .start();
    }
}
