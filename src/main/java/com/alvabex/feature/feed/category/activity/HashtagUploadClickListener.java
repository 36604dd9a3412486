/*
 * Debounced click handler for the hashtag screen's upload button: it logs an "upload_button" click
 * event with position "hashtag", then starts the upload flow from the activity.
 */
package com.alvabex.feature.feed.category.activity;

import android.view.View;

import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.DebouncedClickListener;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.ugc.UploadServiceProxy;

class HashtagUploadClickListener extends DebouncedClickListener {

    final CategoryActivity activity;

    HashtagUploadClickListener(final CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View view) {
        EventTracker.onEvent(activity,"upload_button","click",0,0, EventParamsBuilder.of("position","hashtag"));
        UploadServiceProxy.getInstance().startUpload(activity);
    }
}
