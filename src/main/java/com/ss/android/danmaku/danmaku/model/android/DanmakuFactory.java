package com.ss.android.danmaku.danmaku.model.android;

import com.ss.android.danmaku.danmaku.model.DanmakuItem;

/**
 * Makes danmaku items in the look of a context.
 */
public class DanmakuFactory {
    public static final int TYPE_SCROLL_RL = 1;

    /**
     * A new item of the type (only right-to-left scrolling, TYPE_SCROLL_RL, is drawn).
     */
    public DanmakuItem createDanmaku(int type, DanmakuContext context) {
        DanmakuItem item = new DanmakuItem();
        item.flags = context.mGlobalFlags;
        item.strokeWidth = (int) context.strokeWidth;
        return item;
    }

    /**
     * An item with the text at the given video time, sized like the context's items.
     */
    public DanmakuItem createDanmaku(DanmakuContext context, String text, long time) {
        if (text == null) {
            return null;
        }
        DanmakuItem item = createDanmaku(TYPE_SCROLL_RL, context);
        item.text = text;
        item.textSize = context.defaultTextSize * context.getScaleTextSize();
        item.setTime(time);
        return item;
    }
}
