/*
 * Hosts the red packet dialog. On the first resume it opens a RedPacketDialog for the group_id
 * intent extra, and the dialog finishes this activity when it is dismissed.
 */
package com.ss.android.article.base.feature.redpacket;

import android.content.Intent;
import android.os.Bundle;

import com.ss.android.newmedia.activity.TransitionActivity;

public class RedPacktActivity extends TransitionActivity{

    private boolean firstShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // transType is set before super.onCreate so the base class already sees it when its own
        // onCreate runs.
        transType = 1;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // firstShow stops later resumes from opening another dialog over the first.
        if (firstShow) {
            firstShow = false;
            Intent intent = getIntent();
            String groupId = intent.getStringExtra("group_id");
            new RedPacketDialog(this, groupId).show();
        }
    }
}
