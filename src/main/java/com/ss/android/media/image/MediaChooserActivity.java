package com.ss.android.media.image;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ss.android.newmedia.activity.TransitionActivity;

/**
 * Hosts the media chooser: the music list for choose_type 2, else the video list. The intent's
 * extras become the fragment's arguments, and the fragment sets the activity's result.
 */
public class MediaChooserActivity extends TransitionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment = getIntent().getIntExtra("choose_type", 0) == 2
                    ? new MusicChooserFragment() : new MaterialMediaChooserFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss();
        }
    }
}
