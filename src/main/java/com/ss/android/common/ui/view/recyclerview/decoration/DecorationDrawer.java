/*
 * Draws a Drawable as a border strip beside one child view, placed from the child's edges plus its
 * margin layout params and sized from the drawable's intrinsic width or height. Each method works
 * out a rectangle, writes it into the drawable with setBounds and then draws onto the given
 * Canvas, so the bounds are overwritten on every call and one drawable can be reused child after
 * child.
 */
package com.ss.android.common.ui.view.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public class DecorationDrawer {

    /**
     * The strip sits just outside the left margin and reaches past the top and bottom margins by
     * the intrinsic height, so it also covers the corners; with left 100, leftMargin 8 and
     * intrinsic width 2 it spans x 90 to 92.
     */
    public static void drawLeftEdge(Canvas c, Drawable edge, View child, ViewGroup.MarginLayoutParams params) {
        int top, bottom, right, left;
        top = child.getTop() - params.topMargin - edge.getIntrinsicHeight();
        bottom = child.getBottom() + params.bottomMargin + edge.getIntrinsicHeight();
        left = child.getLeft() - params.leftMargin - edge.getIntrinsicWidth();
        right = left + edge.getIntrinsicWidth();
        edge.setBounds(left, top, right, bottom);
        edge.draw(c);
    }

    public static void drawRightEdge(Canvas c, Drawable edge, View child, ViewGroup.MarginLayoutParams params) {
        int top, bottom, right, left;
        top = child.getTop() - params.topMargin - edge.getIntrinsicHeight();
        bottom = child.getBottom() + params.bottomMargin + edge.getIntrinsicHeight();
        left = child.getRight() + params.rightMargin;
        right = left + edge.getIntrinsicWidth();
        edge.setBounds(left, top, right, bottom);
        edge.draw(c);
    }

    /**
     * Unlike drawBottomDivider, this band is widened by the intrinsic width on both sides so its
     * ends reach the vertical edge strips.
     */
    public static void drawBottomBandExtended(Canvas c, Drawable edge, View child, ViewGroup.MarginLayoutParams params) {
        int top, bottom, right, left;
        left = child.getLeft() - params.leftMargin - edge.getIntrinsicWidth();
        right = child.getRight() + params.rightMargin + edge.getIntrinsicWidth();
        top = child.getBottom() + params.bottomMargin;
        bottom = top + edge.getIntrinsicHeight();
        edge.setBounds(left, top, right, bottom);
        edge.draw(c);
    }

    public static void drawBottomDivider(Canvas c, Drawable divider, View child, ViewGroup.MarginLayoutParams params) {
        int top, bottom, right, left;
        left = child.getLeft() - params.leftMargin;
        right = child.getRight() + params.rightMargin;
        top = child.getBottom() + params.bottomMargin;
        bottom = top + divider.getIntrinsicHeight();

        divider.setBounds(left, top, right, bottom);
        divider.draw(c);
    }
}
