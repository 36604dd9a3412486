/*
 * Picks the pair of window animations an activity plays on opening and closing from an integer
 * type, and passes each pair to TransitionActivity.overrideTransition; opening and closing use
 * mirrored slides but the same fade pair.
 */
package com.ss.android.newmedia.helper;

import com.ss.android.newmedia.activity.TransitionActivity;
import com.zenretor.android.R;

/**
 * Window animations of TransitionActivity by transition type: 0 slides from the right, 1 has no
 * animation, 3 takes the intent's custom_trans_animation pair, 4 fades.
 */
public class TransitionHelper {
    /**
     * Any type other than 1, 3 or 4, such as 0 or 2, gets the slide from the right.
     */
    public static void applyEnter(TransitionActivity activity, int type) {
        switch (type) {
            case 1:
                activity.overrideTransition(0, 0);
                break;
            case 3:
                applyCustom(activity, 0);
                break;
            case 4:
                activity.overrideTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            default:
                activity.overrideTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
        }
    }

    /**
     * Mirrors applyEnter: the default slides back towards the right, and type 3 reads the second
     * pair of the custom array.
     */
    public static void applyExit(TransitionActivity activity, int type) {
        switch (type) {
            case 1:
                activity.overrideTransition(0, 0);
                break;
            case 3:
                applyCustom(activity, 2);
                break;
            case 4:
                activity.overrideTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            default:
                activity.overrideTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
        }
    }

    /**
     * custom_trans_animation holds enter and exit animations for opening, then for closing.
     */
    private static void applyCustom(TransitionActivity activity, int offset) {
        int[] anims = activity.getIntent() != null ? activity.getIntent().getIntArrayExtra("custom_trans_animation") : null;
        // The offset picks the pair: 0 reads elements 0 and 1, and 2 reads elements 2 and 3; a
        // three-element array animates the opening but gives no animation on closing, since 3 < 4.
        if (anims != null && anims.length >= offset + 2) {
            activity.overrideTransition(anims[offset], anims[offset + 1]);
        } else {
            activity.overrideTransition(0, 0);
        }
    }
}
