/*
 * Rows are filled left to right, and a new row starts when the next visible child, plus horizontal
 * spacing, would run past the inner width. onMeasure and onLayout apply the same wrapping rule, so
 * the measured height fits the rows that are placed. createTagView marks its views with a shared
 * marker object, which lets refreshTheme restyle only those views for day or night mode while
 * leaving other children alone.
 */
package com.ss.android.article.base.ui.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.article.base.ui.tagview.layout.TagLayoutParams;
import com.ss.android.dialog.DialogFactory;

/**
 * Lays tags out left to right and wraps to a new line when a tag does not fit.
 */
public class TagLayout extends ViewGroup {
    /**
     * Views from createTagView get this object as their view tag. refreshTheme compares tags by
     * reference, so only those views are restyled.
     */
    private static final Object STYLED_TAG = new Object();
    /**
     * Gap in pixels between tags on a row, and below, between rows. The setters request a new
     * layout.
     */
    private int horizontalSpacing;
    private int verticalSpacing;

    public TagLayout(Context context) {
        super(context);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalSpacing(int spacing) {
        horizontalSpacing = spacing;
        requestLayout();
    }

    public void setVerticalSpacing(int spacing) {
        verticalSpacing = spacing;
        requestLayout();
    }

    public void addTag(View tag, View.OnClickListener listener) {
        addTag(tag, listener, true);
    }

    /**
     * Adds the tag at the end, or at the front when atEnd is false; a null view is ignored.
     */
    public void addTag(View tag, View.OnClickListener listener, boolean atEnd) {
        if (tag == null) {
            return;
        }
        if (listener != null) {
            tag.setOnClickListener(listener);
        }
        // Index -1 appends the tag, and index 0 puts it before every existing child.
        addView(tag, atEnd ? -1 : 0);
    }

    /**
     * A rounded text tag in the style the detail page uses.
     */
    public static View createTagView(Context context, String text) {
        TextView view = new TextView(context);
        view.setTag(STYLED_TAG);
        view.setText(text);
        view.setSingleLine();
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // The 10dp padding is converted to pixels, and the vertical padding is a third of it: at
        // density 3 that gives 30px and 10px.
        int padH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        int padV = padH / 3;
        view.setPadding(padH, padV, padH, padV);
        view.setLayoutParams(new TagLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        applyTheme(view);
        return view;
    }

    private static void applyTheme(TextView view) {
        boolean night = DialogFactory.isNightMode();
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(view.getResources().getDisplayMetrics().density * 4);
        background.setColor(night ? 0xff252525 : 0xfff4f5f6);
        view.setBackground(background);
        view.setTextColor(night ? 0xff707070 : 0xff222222);
    }

    /**
     * Restyles the tags made by createTagView for the current day or night mode.
     */
    public void refreshTheme() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView && child.getTag() == STYLED_TAG) {
                applyTheme((TextView) child);
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new TagLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // The margin params read the width, height and margins from the XML attributes before they
        // are wrapped.
        return new TagLayoutParams(new MarginLayoutParams(getContext(), attrs));
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new TagLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // When a child is added with params of any other type, ViewGroup converts them through
        // generateLayoutParams(LayoutParams).
        return p instanceof TagLayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width never wraps, so every tag stays on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The lineWidth > 0 check puts a tag wider than maxWidth alone on its row instead of
            // leaving an empty row above it. With maxWidth 100, spacing 8 and widths 40, 40, 30,
            // the row reaches 88; then 88+8+30=126 exceeds 100, so 30 starts a new row.
            if (lineWidth > 0 && lineWidth + horizontalSpacing + w > maxWidth) {
                height += lineHeight + verticalSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            // Spacing goes only between tags, never before the first tag of a row.
            lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + w;
            lineHeight = Math.max(lineHeight, h);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The last row is added here, since wrapping only adds rows that are finished; with no
        // visible child the height stays 0.
        height += lineHeight;
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The width comes from the final bounds, so rows break where onMeasure broke them only
        // when these bounds match the measured width.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + horizontalSpacing + w > maxWidth) {
                y += lineHeight + verticalSpacing;
                x = 0;
                lineHeight = 0;
            }
            if (x > 0) {
                x += horizontalSpacing;
            }
            // Each child sits at the top of its row, so shorter tags are not centred vertically.
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
