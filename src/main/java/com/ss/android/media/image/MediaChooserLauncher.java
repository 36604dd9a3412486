/*
 * Opens MediaChooserActivity from a fragment for a result, passing the chooser's mode and options
 * as intent extras. Image mode sets "choose_type" to 1 and adds a count limit, an event name,
 * preselected paths and a config. Audio mode sets "choose_type" to 2 and adds an optional
 * preselected path.
 */
package com.ss.android.media.image;

import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class MediaChooserLauncher {
    public static void startImageChooser(Fragment fragment, int maxCount, String eventName, ArrayList<String> paths, int requestCode, MediaChooserConfig imageChooserConfig, int activityTransType) {
        Intent intent = new Intent(fragment.getActivity(), MediaChooserActivity.class);
        intent.putExtra("choose_type", 1);
        intent.putExtra("max_image_count", maxCount);
        intent.putExtra("event_name", eventName);
        intent.putStringArrayListExtra("selected_images", paths);
        // A negative transition type leaves the extra out entirely, so the activity receives no
        // value rather than a negative one.
        if (activityTransType >= 0) {
            intent.putExtra("activity_trans_type", activityTransType);
        }
        // A null config is replaced by a default-built one, so image mode always carries a config
        // extra.
        if (imageChooserConfig != null) {
            intent.putExtra("media_chooser_config", imageChooserConfig);
        } else {
            intent.putExtra("media_chooser_config", MediaChooserConfig.Builder.newBuilder().build());
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startAudioChooser(Fragment fragment, int requestCode, String selectedAudioPath) {
        Intent intent = new Intent(fragment.getActivity(), MediaChooserActivity.class);
        intent.putExtra("choose_type", 2);
        if (selectedAudioPath != null) {
            intent.putExtra("selectedAudioPath", selectedAudioPath);
        }
        fragment.startActivityForResult(intent, requestCode);
    }
}
