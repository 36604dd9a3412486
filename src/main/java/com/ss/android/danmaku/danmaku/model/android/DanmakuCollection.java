package com.ss.android.danmaku.danmaku.model.android;

import com.ss.android.danmaku.danmaku.model.DanmakuItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Danmaku items kept in order of time.
 */
public class DanmakuCollection {
    public static final int ACTION_CONTINUE = 0;
    public static final int ACTION_BREAK = 1;

    private final List<DanmakuItem> items = new ArrayList<>();

    /**
     * Looks at each item; returns ACTION_BREAK to stop.
     */
    public interface Consumer {
        int accept(DanmakuItem item);
    }

    public synchronized void add(DanmakuItem item) {
        int i = items.size();
        while (i > 0 && items.get(i - 1).getTime() > item.getTime()) {
            i--;
        }
        items.add(i, item);
    }

    public synchronized int size() {
        return items.size();
    }

    public void forEach(Consumer consumer) {
        List<DanmakuItem> copy;
        synchronized (this) {
            copy = new ArrayList<>(items);
        }
        for (DanmakuItem item : copy) {
            if (consumer.accept(item) == ACTION_BREAK) {
                break;
            }
        }
    }

    /**
     * Keeps the items of the page's window [start, end] (end 0: no upper bound) and moves items
     * past the end of the video (duration, when known) to its end.
     */
    public synchronized void retainWindow(long start, long end, long duration) {
        Iterator<DanmakuItem> it = items.iterator();
        while (it.hasNext()) {
            DanmakuItem item = it.next();
            if (item.getTime() < start || (end > 0 && item.getTime() > end)) {
                it.remove();
            } else if (duration > 0 && item.getTime() > duration) {
                item.setTime(duration);
            }
        }
    }
}
