/*
 * Draws right-to-left scrolling danmaku over the view at the video's current time. prepare parses
 * the first data on a worker thread and adds the items on the main thread; addDanmaku keeps items
 * sorted by start time. Each onDraw reads the clock (the context's sync when set, else its own
 * baseTime/baseUptime pair), picks the items inside their scroll window, gives new ones a free
 * line, lays them out and paints them, and posts the next frame while running. The item list is
 * shared between threads and every access to it locks on it.
 */
package com.ss.android.danmaku.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ss.android.danmaku.controller.DrawHandler;
import com.ss.android.danmaku.controller.IDanmakuView;
import com.ss.android.danmaku.danmaku.model.AbsDanmakuSync;
import com.ss.android.danmaku.danmaku.model.DanmakuItem;
import com.ss.android.danmaku.danmaku.model.DanmakuResult;
import com.ss.android.danmaku.danmaku.model.DanmakuTimer;
import com.ss.android.danmaku.danmaku.model.DrawingCache;
import com.ss.android.danmaku.danmaku.model.android.DanmakuContext;
import com.ss.android.danmaku.danmaku.model.android.DanmakuFactory;
import com.ss.android.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The danmaku layer: draws the items of its parser right to left across the view, each on a free
 * line, at the time of the video. The clock follows the context's sync (the player) when there
 * is one.
 */
public class x extends View implements IDanmakuView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<DanmakuItem> items = new ArrayList<>();
    private final DanmakuTimer timer = new DanmakuTimer();
    private DanmakuContext context = DanmakuContext.create();
    private DrawHandler.Callback callback;
    private OnDanmakuClickListener clickListener;
    /**
     * Volatile because it is set on the main thread after the worker's parse and may be read from
     * other threads.
     */
    private volatile boolean prepared;
    private boolean started;
    /**
     * Starts paused so the first resume through start sets baseUptime.
     */
    private boolean paused = true;
    private boolean cacheEnabled;
    private boolean showFps;
    private boolean fullscreen;
    /**
     * Own clock when there is no sync: the time is baseTime plus the uptime elapsed since
     * baseUptime, frozen at baseTime while paused.
     */
    private long baseTime;
    private long baseUptime;
    private long lastFrameUptime;

    public x(Context context) {
        super(context);
    }

    public x(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableDanmakuDrawingCache(boolean enabled) {
        cacheEnabled = enabled;
    }

    public void showFPS(boolean show) {
        showFps = show;
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        clickListener = listener;
    }

    /**
     * Loads the parser's first data on a worker thread; the callback hears prepared() when done.
     */
    public void prepare(final BaseDanmakuParser parser, DanmakuContext danmakuContext) {
        // prepared stays false until the main-thread post has added every parsed item.
        prepared = false;
        if (danmakuContext != null) {
            context = danmakuContext;
        }
        // The parser gets the context and timer before parse runs on the worker.
        parser.setConfig(context, timer);
        new Thread("danmaku-prepare") {
            @Override
            public void run() {
                final DanmakuResult result = parser.parse(true);
                // Items are added on the main thread, then prepared is set and the callback is
                // told.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && result.danmakus != null) {
                            result.danmakus.forEach(new com.ss.android.danmaku.danmaku.model.android.DanmakuCollection.Consumer() {
                                @Override
                                public int accept(DanmakuItem item) {
                                    addDanmaku(item);
                                    return 0;
                                }
                            });
                        }
                        prepared = true;
                        if (callback != null) {
                            callback.prepared();
                        }
                    }
                });
            }
        }.start();
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    public void start() {
        started = true;
        resume();
    }

    public void pause() {
        // The clock is frozen before paused is set, because getCurrentTime still has to add the
        // running elapsed time. For example, baseTime 5000 with 2500 ms run gives baseTime 7500.
        baseTime = getCurrentTime();
        paused = true;
    }

    public void resume() {
        // baseUptime is only reset when coming out of a pause; resetting it while running would
        // throw the clock back to baseTime.
        if (paused) {
            baseUptime = SystemClock.uptimeMillis();
        }
        paused = false;
        // Starts the frame loop that onDraw keeps going while running.
        postInvalidateOnAnimation();
    }

    /**
     * Ends playback and drops every item.
     */
    public void stop() {
        started = false;
        // pause freezes the clock before every item is dropped, including those on screen.
        pause();
        removeAllDanmakus(true);
    }

    public void show() {
        setVisibility(VISIBLE);
        invalidate();
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    public void setDanmakuVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * In fullscreen the layer has room for twice the lines.
     */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        invalidate();
    }

    public void seekTo(Long time) {
        // A null time seeks to 0. Every item's line is cleared to -1 so that the next draw assigns
        // lines afresh at the new time.
        baseTime = time == null ? 0 : time;
        baseUptime = SystemClock.uptimeMillis();
        synchronized (items) {
            for (DanmakuItem item : items) {
                item.layout(-1, 0, 0, 0, 0);
            }
        }
        invalidate();
    }

    /**
     * The sync's time, when set, overrides the own clock. Example: baseTime 5000, baseUptime
     * 100000 and uptime 102500 while running give 7500.
     */
    public long getCurrentTime() {
        AbsDanmakuSync sync = context.getDanmakuSync();
        if (sync != null) {
            return sync.getUptimeMillis();
        }
        return paused ? baseTime : baseTime + SystemClock.uptimeMillis() - baseUptime;
    }

    public void addDanmaku(DanmakuItem item) {
        if (item == null || item.text == null) {
            return;
        }
        // Items without a timer share the view's timer.
        if (item.getTimer() == null) {
            item.setTimer(timer);
        }
        synchronized (items) {
            // With merging on, an item whose text equals an existing one within 1000 ms of its
            // time is dropped.
            if (context.isDuplicateMergingEnabled()) {
                for (DanmakuItem other : items) {
                    if (other.text.equals(item.text) && Math.abs(other.getTime() - item.getTime()) < 1000) {
                        return;
                    }
                }
            }
            // The scan runs from the end so that in-order appends cost one step; equal times go
            // after existing items. Example: for times 1000, 3000 and 5000, a new 4000 stops at i
            // = 2 and is inserted before 5000.
            int i = items.size();
            while (i > 0 && items.get(i - 1).getTime() > item.getTime()) {
                i--;
            }
            items.add(i, item);
        }
        invalidate();
    }

    /**
     * Removes every item; with clearOnScreen the ones now shown go too, else they fly out.
     */
    public void removeAllDanmakus(boolean clearOnScreen) {
        // An item is kept only if it has a line and now falls in its window [time, time + scroll
        // duration), so that it can finish crossing the screen.
        long now = getCurrentTime();
        long duration = context.getScrollDuration();
        synchronized (items) {
            List<DanmakuItem> keep = new ArrayList<>();
            if (!clearOnScreen) {
                for (DanmakuItem item : items) {
                    if (item.getLine() >= 0 && item.getTime() <= now && now < item.getTime() + duration) {
                        keep.add(item);
                    }
                }
            }
            // Dropped items give back their cached bitmaps.
            for (DanmakuItem item : items) {
                if (!keep.contains(item)) {
                    releaseCache(item);
                }
            }
            items.clear();
            items.addAll(keep);
        }
        invalidate();
    }

    /**
     * Stops the item where it is (the digg panel points at it).
     */
    public void holdDanmaku(DanmakuItem item) {
        if (item != null) {
            // A held item keeps its last laid-out left position in onDraw and stays visible past
            // its window.
            item.hold(true, getCurrentTime());
            invalidate();
        }
    }

    /**
     * Lets a held item move on; null lets all of them move on.
     */
    public void releaseDanmaku(DanmakuItem item) {
        long now = getCurrentTime();
        synchronized (items) {
            for (DanmakuItem i : items) {
                // A null item matches every item in the list.
                if (item == null || i == item) {
                    i.hold(false, now);
                }
            }
        }
        invalidate();
    }

    /**
     * Redraws every item, e.g. after their colors changed.
     */
    public void invalidateDanmakus() {
        synchronized (items) {
            for (DanmakuItem item : items) {
                releaseCache(item);
            }
        }
        invalidate();
    }

    /**
     * The cache is reference-counted: the bitmap is destroyed only when no reference is left. The
     * item's cache is cleared either way, so drawItem builds a new one next time.
     */
    private static void releaseCache(DanmakuItem item) {
        if (item.cache != null) {
            item.cache.decreaseReference();
            if (!item.cache.hasReferences()) {
                item.cache.destroy();
            }
            item.cache = null;
        }
    }

    /**
     * When the sync reports a playing state, running follows the sync's state; otherwise it
     * follows the view's own paused flag. Both require start.
     */
    private boolean isRunning() {
        AbsDanmakuSync sync = context.getDanmakuSync();
        if (sync != null && sync.isSyncPlayingState()) {
            return started && sync.getSyncState() == AbsDanmakuSync.SYNC_STATE_PLAYING;
        }
        return started && !paused;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = getCurrentTime();
        // The shared timer is updated first so that items and the callback read this frame's time.
        timer.update(now);
        long duration = context.getScrollDuration();
        int width = getWidth();
        int maxLines = context.getMaxLines(DanmakuFactory.TYPE_SCROLL_RL);
        // A limit at or near Integer.MAX_VALUE is not doubled, so the multiplication cannot
        // overflow.
        if (fullscreen && maxLines < Integer.MAX_VALUE / 2) {
            maxLines *= 2;
        }
        List<float[]> lineTails = new ArrayList<>();
        List<DanmakuItem> visible = new ArrayList<>();
        synchronized (items) {
            // The list is sorted by time, so the first item not yet started ends the scan. Expired
            // items lose their line and cache, which also keeps them out of hit tests.
            for (DanmakuItem item : items) {
                long start = item.getTime();
                if (item.isHeld() || (start <= now && now < start + duration)) {
                    visible.add(item);
                } else if (start > now) {
                    break;
                } else {
                    item.layout(-1, 0, 0, 0, 0);
                    releaseCache(item);
                }
            }
        }
        for (DanmakuItem item : visible) {
            paint.setTextSize(item.textSize > 0 ? item.textSize : 36f);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float textHeight = fm.descent - fm.ascent;
            float itemWidth = paint.measureText(item.text) + item.extraWidth;
            float lineHeight = textHeight + item.paddingTop + item.paddingBottom;
            // The left edge moves from width at the start time to -itemWidth at the end of the
            // duration. Example: width 1000, item 200, duration 8000 and 2000 ms in give 1000 -
            // 0.25 * 1200 = 700.
            float left = item.isHeld() && item.getLine() >= 0 ? item.getLeft()
                    : width - (now - item.getTime()) / (float) duration * (width + itemWidth);
            int line = item.getLine();
            // Only items without a line look for one; shownCount and danmakuShown fire when a line
            // is given.
            if (line < 0) {
                line = findFreeLine(lineTails, maxLines, left);
                if (line < 0) {
                    // With no free line the item is skipped this frame and tried again on the
                    // next.
                    continue;
                }
                context.shownCount.incrementAndGet();
                if (callback != null) {
                    callback.danmakuShown(item);
                }
            }
            // Unused lines are padded with negative infinity so that they count as free.
            while (lineTails.size() <= line) {
                lineTails.add(new float[]{Float.NEGATIVE_INFINITY});
            }
            // Each line's tail is the rightmost right edge drawn on it so far this frame.
            lineTails.get(line)[0] = Math.max(lineTails.get(line)[0], left + itemWidth);
            float top = context.getMarginTop() + line * (lineHeight + context.getDanmakuMargin());
            item.layout(line, left, top, left + itemWidth, top + lineHeight);
            drawItem(canvas, item, left, top, itemWidth, lineHeight, fm);
        }
        if (callback != null) {
            callback.updateTimer(timer);
        }
        if (showFps) {
            long frame = SystemClock.uptimeMillis();
            paint.setColor(Color.WHITE);
            paint.setTextSize(24f);
            // fps is 1000 divided by the frame gap, for example 16 ms gives 62. A zero gap prints
            // 0 instead of dividing by zero.
            canvas.drawText("fps " + (frame > lastFrameUptime ? 1000 / (frame - lastFrameUptime) : 0), 10, getHeight() - 10, paint);
            lastFrameUptime = frame;
        }
        // The loop only continues while running and visible; otherwise it waits for resume,
        // invalidate or a new item.
        if (isRunning() && getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }

    private int findFreeLine(List<float[]> lineTails, int maxLines, float left) {
        for (int line = 0; line < maxLines; line++) {
            if (line >= lineTails.size() || lineTails.get(line)[0] < left - context.getDanmakuMargin()) {
                return line;
            }
        }
        return context.isOverlappingPrevented(DanmakuFactory.TYPE_SCROLL_RL) || maxLines == 0 ? -1 : 0;
    }

    private void drawItem(Canvas canvas, DanmakuItem item, float left, float top, float w, float h, Paint.FontMetrics fm) {
        if (cacheEnabled) {
            if (item.cache == null) {
                // The bitmap is at least 1x1 and painted at its origin; it is reused until
                // releaseCache drops it.
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) Math.ceil(w)), Math.max(1, (int) Math.ceil(h)), Bitmap.Config.ARGB_8888);
                paintItem(new Canvas(bitmap), item, 0, 0, w, h, fm);
                item.cache = new DrawingCache(bitmap);
            }
            // The item's alpha is already in the bitmap, so the paint's alpha left by an earlier
            // paintItem is reset to 255.
            paint.setAlpha(255);
            canvas.drawBitmap(item.cache.get(), left, top, paint);
        } else {
            paintItem(canvas, item, left, top, w, h, fm);
        }
    }

    private void paintItem(Canvas canvas, DanmakuItem item, float left, float top, float w, float h, Paint.FontMetrics fm) {
        // The ascent is negative, so subtracting it puts the baseline one ascent below the top
        // padding.
        float baseline = top + item.paddingTop - fm.ascent;
        // The 2-pixel border is inset by 1 so that the stroke stays inside the item's box.
        if (item.borderColor != 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2f);
            paint.setColor(item.borderColor);
            canvas.drawRect(left + 1, top + 1, left + w - 1, top + h - 1, paint);
        }
        if (item.strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            // The outline is drawn first at double width, so the fill on top leaves strokeWidth of
            // shadow color on each side.
            paint.setStrokeWidth(item.strokeWidth * 2f);
            paint.setColor(item.textShadowColor);
            canvas.drawText(item.text, left, baseline, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        // The color is forced opaque so that item.alpha alone sets the transparency.
        paint.setColor(item.textColor | 0xFF000000);
        paint.setAlpha(item.alpha);
        canvas.drawText(item.text, left, baseline, paint);
        if (item.showDiggNum) {
            // The digg count is drawn in the extraWidth added to the item's width on the right.
            canvas.drawText(" " + item.diggCount, left + w - item.extraWidth, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a listener, every event is consumed so that ACTION_UP arrives. The hit is the last
        // matching item in list order, using the bounds of the last layout.
        if (clickListener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float ex = event.getX();
            float ey = event.getY();
            DanmakuItem hit = null;
            synchronized (items) {
                for (DanmakuItem item : items) {
                    if (item.getLine() >= 0 && ex >= item.getLeft() && ex <= item.getRight()
                            && ey >= item.getTop() && ey <= item.getBottom()) {
                        hit = item;
                    }
                }
            }
            boolean handled = hit != null ? clickListener.onDanmakuClick(hit, ex, ey) : clickListener.onViewClick(this);
            // When the listener does not use the tap, it falls back to the view's normal click
            // handling.
            if (!handled) {
                performClick();
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
