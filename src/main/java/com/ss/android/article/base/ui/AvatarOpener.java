package com.ss.android.article.base.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.image.AsyncImageView;

/**
 * Opens a page with a shared-element transition from a view (an avatar or a cover), and lets the
 * opened page bind its own view to that transition.
 */
public class AvatarOpener {
    private static final String EXTRA_SHARED_ELEMENT = "shared_element_transition";
    private static final String EXTRA_IMAGE_URL = "shared_element_image_url";

    public static void open(Activity activity, Intent intent, View sharedView, String transitionName, String imageUrl) {
        openWithTransition(activity, intent, sharedView, transitionName, imageUrl, -1);
    }

    /**
     * Without a view, or below Lollipop, the page opens without the transition. A negative request
     * code starts it without waiting for a result.
     */
    public static void openWithTransition(Activity activity, Intent intent, View sharedView, String transitionName,
                                          String imageUrl, int requestCode) {
        if (activity == null || intent == null) {
            return;
        }
        intent.putExtra(EXTRA_IMAGE_URL, imageUrl);
        Bundle options = null;
        if (sharedView != null && !TextUtils.isEmpty(transitionName) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.putExtra(EXTRA_SHARED_ELEMENT, true);
            ViewCompat.setTransitionName(sharedView, transitionName);
            options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedView, transitionName).toBundle();
        }
        if (requestCode >= 0) {
            ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
        } else {
            ActivityCompat.startActivity(activity, intent, options);
        }
    }

    public static boolean isOpeningFromAvatar(Activity activity) {
        return activity != null && activity.getIntent() != null
                && activity.getIntent().getBooleanExtra(EXTRA_SHARED_ELEMENT, false);
    }

    /**
     * In the opened page: gives the view the transition name and the image the opener showed.
     * False when the page was not opened with a transition or there is no view.
     */
    public static boolean bind(Activity activity, View view, String transitionName) {
        if (view == null || !isOpeningFromAvatar(activity)) {
            return false;
        }
        ViewCompat.setTransitionName(view, transitionName);
        String imageUrl = activity.getIntent().getStringExtra(EXTRA_IMAGE_URL);
        if (view instanceof AsyncImageView && !TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http")) {
            ((AsyncImageView) view).setUrl(imageUrl);
        }
        return true;
    }
}
