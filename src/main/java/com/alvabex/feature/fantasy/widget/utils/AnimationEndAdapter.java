package com.alvabex.feature.fantasy.widget.utils;

import com.ss.android.article.base.ui.AnimatorEndListener;

/**
 * An animation listener for subclasses that only care about some of the callbacks.
 */
public class AnimationEndAdapter extends AnimatorEndListener {
}
