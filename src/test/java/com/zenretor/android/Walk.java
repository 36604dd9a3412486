/*
 * Gathers what a screen shows so a test can check it. look idles the main looper, writes dump's
 * tree of each shown view with its window position and size, then draws the root into a PNG. dump
 * and touch both add to the static faults list, which nothing in this class clears, so entries
 * pile up over every call in the process. touch taps a view's centre through the root and uses
 * touched, which reads ViewGroup's private touch-target chain, to see which view took the tap.
 */
package com.zenretor.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLooper;

/** A person's look at a screen: each shown view's size and place (target/walk/NAME.txt) and its picture
 *  (target/walk/NAME.png), and a finger's tap; a control that is 0 px, off the screen or not reached is a fault. */
final class Walk {
    private Walk() {
    }

    /**
     * Each entry is "screen: Class#id "text" flags" from dump, or a "touch on … went to …" line
     * from touch.
     */
    static final List<String> faults = new ArrayList<>();

    static void look(String name, View root) throws Exception {
        StartApp.keepTime();
        // Runs the main looper's pending work before anything is measured, so sizes and positions
        // are current.
        ShadowLooper.idleMainLooper();
        File dir = new File("target/walk");
        dir.mkdirs();
        StringBuilder out = new StringBuilder();
        dump(root, root, 0, out, false, name);
        java.nio.file.Files.write(new File(dir, name + ".txt").toPath(), out.toString().getBytes("UTF-8"));
        // Bitmap.createBitmap throws on a width or height of 0, so a root that has not been laid
        // out still gives a 1x1 picture.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream o = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    /**
     * Gives "" for a view without an id and "#" plus the resource entry name otherwise; if the
     * resources cannot name the id, the raw number is used instead.
     */
    static String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return "";
        }
        try {
            return "#" + v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "#" + v.getId();
        }
    }

    /**
     * An unshown view returns before anything is written, so its whole subtree is left out.
     * scrolled is true under a scrolling container, where children may sit past the viewport, and
     * it turns off the !OFF and !PART checks.
     */
    static void dump(View root, View v, int depth, StringBuilder out, boolean scrolled, String screen) {
        if (!v.isShown()) {
            return;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (v instanceof ImageView && ((ImageView) v).getDrawable() == null && v.getBackground() == null) {
            text += " [no image]";
        }
        // A control is anything clickable or any TextView with text; only controls get flags.
        boolean control = v.isClickable() || (v instanceof TextView && ((TextView) v).getText().length() > 0);
        String flag = "";
        View parent = v.getParent() instanceof View ? (View) v.getParent() : null;
        // && binds tighter than ||, so !ZERO needs a parent with a real size or no parent at all;
        // inside a collapsed parent only that parent is flagged.
        if (control && (v.getWidth() <= 0 || v.getHeight() <= 0) && (parent == null || parent.getWidth() > 0 && parent.getHeight() > 0)) {
            flag += " !ZERO";
        }
        // With a 1080x1920 root, a 100 px wide view at x=1100 gets !OFF because it starts past the
        // right edge. At x=1000 it gets !PART because 1000+100 > 1080. The else makes the two
        // flags exclusive.
        if (control && !scrolled && (at[0] + v.getWidth() <= 0 || at[1] + v.getHeight() <= 0
                || at[0] >= root.getWidth() || at[1] >= root.getHeight())) {
            flag += " !OFF";
        } else if (control && !scrolled && (at[0] < 0 || at[1] < 0 || at[0] + v.getWidth() > root.getWidth()
                || at[1] + v.getHeight() > root.getHeight())) {
            flag += " !PART";
        }
        if (!flag.isEmpty()) {
            faults.add(screen + ": " + v.getClass().getSimpleName() + idName(v) + text + flag);
        }
        out.append("  ".repeat(depth)).append(v.getClass().getSimpleName()).append(idName(v))
                .append(" [").append(at[0]).append(',').append(at[1]).append(' ').append(v.getWidth()).append('x')
                .append(v.getHeight()).append(']').append(v.isClickable() ? " click" : "").append(text).append(flag)
                .append('\n');
        if (v instanceof ViewGroup) {
            // Also true for any view already marked scrolled, so the flag reaches every
            // descendant.
            boolean s = scrolled || v instanceof android.widget.AdapterView || v instanceof android.support.v7.widget.RecyclerView
                    || v instanceof android.widget.ScrollView || v instanceof android.widget.HorizontalScrollView
                    || v instanceof android.support.v4.view.ViewPager || v instanceof android.support.v4.widget.NestedScrollView;
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(root, ((ViewGroup) v).getChildAt(i), depth + 1, out, s, screen);
            }
        }
    }

    /** A finger's tap at the middle of the view, dispatched from its window's root as the device does; fails when
     *  the touch goes to a view that is neither the target nor inside it (covered, off the screen). */
    static void touch(View target) throws Exception {
        // a person's taps come more than half a second apart (the app drops a tap within 500 ms of the last one)
        settle(600);
        View root = target.getRootView();
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // The centre in window coordinates, which is where the down and up events are placed.
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(down);
        // Read between down and up because a ViewGroup clears its touch targets on ACTION_UP.
        View got = touched(root);
        MotionEvent up = MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(up);
        // Lets the click that the view posts on ACTION_UP run before the result is checked.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        // a finger on a word of a cell taps the cell
        View tapped = target;
        // Climbs to the nearest clickable ancestor. If no view is clickable, this ends at the
        // root, which any touch passes.
        while (!tapped.isClickable() && tapped.getParent() instanceof View) {
            tapped = (View) tapped.getParent();
        }
        // Passes when the touched view is tapped or inside it. A word in a clickable cell that
        // sends the touch to the cell passes; a covering view fails.
        for (View v = got; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == tapped) {
                return;
            }
        }
        faults.add("touch on " + target.getClass().getSimpleName() + idName(target) + " went to "
                + (got == null ? "nothing" : got.getClass().getSimpleName() + idName(got)));
    }

    /** The view that took the touch that is going on: the end of the touch-target chain from the root. */
    static View touched(View root) throws Exception {
        // Follows only the head of each ViewGroup's private TouchTarget list, one child per level,
        // down to the deepest view.
        java.lang.reflect.Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
        first.setAccessible(true);
        View v = root;
        while (v instanceof ViewGroup) {
            Object target = first.get(v);
            if (target == null) {
                break;
            }
            java.lang.reflect.Field child = target.getClass().getDeclaredField("child");
            child.setAccessible(true);
            v = (View) child.get(target);
        }
        // A root with no target chain that is not pressed means nothing took the touch, which
        // gives null.
        return v == root && !root.isPressed() ? null : v;
    }

    static String data() throws Exception {
        // Reads the sample data file as UTF-8.
        return new String(java.nio.file.Files.readAllBytes(new File("stubs/localserver/sample.json").toPath()), "UTF-8");
    }

    /**
     * Sleeps ms/100 steps of 100 ms of real time, calling keepTime after each. 600 gives 6 steps,
     * 650 also gives 6, and anything under 100 does not wait.
     */
    static void settle(int ms) throws Exception {
        for (int i = 0; i < ms / 100; i++) {
            Thread.sleep(100);
            StartApp.keepTime();
        }
    }

    /**
     * Like Jobs.find, but a missing view fails at once with the id or text it was looking for.
     */
    static View find(View root, Object idOrText) {
        View v = Jobs.find(root, idOrText);
        if (v == null) {
            throw new AssertionError("no shown " + idOrText);
        }
        return v;
    }
}
