package com.ss.android.common.ui.view.recyclerview;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.Xml;
import android.view.View;

import com.ss.android.common.ui.MotionRecyclerView;

import org.xmlpull.v1.XmlPullParser;

public class RecyclerViewHelper {

    public static RecyclerView.ViewHolder getChildViewHolder(RecyclerView list, View child) {
        return list != null && child != null && child.getParent() == list ? list.getChildViewHolder(child) : null;
    }

    public static RecyclerView.ViewHolder getViewHolder(RecyclerView list, View child) {
        return getChildViewHolder(list, child);
    }

    public static int getFirstVisiblePosition(RecyclerView list) {
        if (list instanceof ExtendRecyclerView) {
            return ((ExtendRecyclerView) list).getFirstVisiblePosition();
        }
        RecyclerView.LayoutManager lm = list.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        }
        return list.getChildCount() > 0 ? list.getChildAdapterPosition(list.getChildAt(0)) : RecyclerView.NO_POSITION;
    }

    /** How far the first row is scrolled past the top (0 or less), or 0 when it is not shown. */
    public static float getScrollOffset(RecyclerView list) {
        if (list.getChildCount() == 0 || getFirstVisiblePosition(list) != 0) {
            return 0;
        }
        return list.getChildAt(0).getTop() - list.getPaddingTop();
    }

    public static float getOverScrollDistance(MotionRecyclerView list) {
        return list.getOverScrollDistance();
    }

    /** The vertical speed of the list's last fling, in pixels per second. */
    public static float getVelocityY(RecyclerView list) {
        return list instanceof ExtendRecyclerView ? ((ExtendRecyclerView) list).lastFlingVelocityY : 0;
    }

    public static void scrollToPosition(RecyclerView list, int position) {
        scrollToPosition(list, position, 0);
    }

    /** Shows the row at the position with its top offset pixels below the list's top. */
    public static void scrollToPosition(RecyclerView list, int position, int offset) {
        RecyclerView.LayoutManager lm = list.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, offset);
        } else {
            list.scrollToPosition(position);
        }
    }

    /**
     * Brings the row to offset pixels below the list's top; smoothly when smooth is set, else at
     * once.
     */
    public static void scrollToPosition(RecyclerView list, int position, boolean smooth, int offset) {
        if (smooth) {
            smoothScrollToPosition(list, position, true, offset);
        } else {
            scrollToPosition(list, position, offset);
        }
    }

    /** Scrolls smoothly until the row is in view, or, with snapToStart, at offset below the top. */
    public static void smoothScrollToPosition(RecyclerView list, int position, final boolean snapToStart, final int offset) {
        RecyclerView.LayoutManager lm = list.getLayoutManager();
        if (lm == null) {
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(list.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return snapToStart ? SNAP_TO_START : super.getVerticalSnapPreference();
            }

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference) + (snapToStart ? offset : 0);
            }
        };
        scroller.setTargetPosition(position);
        lm.startSmoothScroll(scroller);
    }

    /**
     * The attributes of the app's list layout (layout "extend_recycler_view", its root element),
     * for lists built in code; a null set when the app has no such layout.
     */
    public static Pair<AttributeSet, XmlResourceParser> createAttributeSet(Context context) {
        int id = context.getResources().getIdentifier("extend_recycler_view", "layout", context.getPackageName());
        if (id == 0) {
            return new Pair<AttributeSet, XmlResourceParser>(null, null);
        }
        XmlResourceParser parser = context.getResources().getLayout(id);
        try {
            int type;
            while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
                // Moves to the root element, whose attributes the set exposes.
            }
        } catch (Exception e) {
            parser.close();
            return new Pair<AttributeSet, XmlResourceParser>(null, null);
        }
        return new Pair<AttributeSet, XmlResourceParser>(Xml.asAttributeSet(parser), parser);
    }

    public static Pair<AttributeSet, XmlResourceParser> obtainAttributeSet(Context context) {
        return createAttributeSet(context);
    }

    public static Pair<AttributeSet, XmlResourceParser> parseAttributes(Context context) {
        return createAttributeSet(context);
    }

    public static void closeParser(XmlResourceParser parser) {
        if (parser != null) {
            parser.close();
        }
    }

    public static void releaseParser(XmlResourceParser parser) {
        closeParser(parser);
    }
}
