/*
 * Every animator built here passes through track, which files it in a weak map keyed by view and
 * removes it again when it ends. cancelAnimator can then cancel all of a view's tracked animators
 * at once. The show and hide builders add a visibility listener before the caller's, and every map
 * access is synchronized on the map itself.
 */
package com.ss.android.common.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** Property animators of views; the ones made here for a view can be cancelled together. */
public class AnimatorHelper {

    /**
     * Weak keys let a view that is no longer referenced elsewhere drop out together with its list.
     */
    private static final Map<View, List<Animator>> sAnimators = new WeakHashMap<View, List<Animator>>();

    private static Animator track(final View view, final Animator animator) {
        synchronized (sAnimators) {
            List<Animator> list = sAnimators.get(view);
            if (list == null) {
                list = new ArrayList<Animator>();
                sAnimators.put(view, list);
            }
            list.add(animator);
        }
        // onAnimationEnd also fires after cancel, so cancelled animators leave the list too.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                synchronized (sAnimators) {
                    List<Animator> list = sAnimators.get(view);
                    if (list != null) {
                        list.remove(animator);
                    }
                }
            }
        });
        return animator;
    }

    public static void cancelAnimator(View view) {
        List<Animator> list;
        synchronized (sAnimators) {
            // The list is taken out of the map before cancelling, so the end callbacks from cancel
            // find no list and never change the one being iterated.
            list = sAnimators.remove(view);
        }
        if (list != null) {
            for (Animator animator : list) {
                animator.cancel();
            }
        }
    }

    /**
     * The int positions are widened to float pixel translations.
     */
    public static Animator translateYAnimator(View view, int from, int to) {
        return track(view, ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, from, to));
    }

    public static Animator fadeInAnimator(View view) {
        return track(view, ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f));
    }

    public static Animator fadeOutAnimator(View view) {
        return track(view, ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f));
    }

    public static Animator createFadeAnimator(View view, int duration) {
        Animator animator = fadeInAnimator(view);
        animator.setDuration(duration);
        return animator;
    }

    /** Fades the view in, making it visible first. */
    public static Animator createShowAnimator(final View view, Animator.AnimatorListener listener) {
        // Visibility is set when the animation starts, so a delayed animator keeps the view in its
        // current state until it begins.
        return listen(fadeInAnimator(view), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }
        }, listener);
    }

    /** Fades the view out and hides it at the end. */
    public static Animator createHideAnimator(final View view, Animator.AnimatorListener listener) {
        return listen(fadeOutAnimator(view), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        }, listener);
    }

    /** Adds the helper's own listener, then the caller's if any. */
    private static Animator listen(Animator animator, Animator.AnimatorListener own, Animator.AnimatorListener listener) {
        // The helper's listener is added first, so the caller's onAnimationEnd already sees the
        // view GONE after a hide.
        animator.addListener(own);
        if (listener != null) {
            animator.addListener(listener);
        }
        return animator;
    }
}
