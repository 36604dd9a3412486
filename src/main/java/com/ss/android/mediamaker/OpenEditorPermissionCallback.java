/*
 * Reopens a saved upload model in VideoEditActivity once the permissions requested by
 * MediaMakerDependAdapter.retry are granted. The video attachment is passed through
 * AttachmentCache under a fixed key instead of the intent, while the last title goes in the intent
 * extras.
 */
package com.ss.android.mediamaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alvabex.storage.cache.AttachmentCache;
import com.ss.android.bus.model.VideoUploadModel;
import com.ss.android.common.app.permission.PermissionCallback;
import com.ss.android.media.model.VideoAttachment;
import com.ss.android.mediamaker.video.VideoEditActivity;

class OpenEditorPermissionCallback extends PermissionCallback {
    final MediaMakerDependAdapter adapter;
    final VideoUploadModel model;
    final Context context;
    /**
     * A positive value starts the editor for a result; zero or less starts it with a plain
     * startActivity.
     */
    final int requestCode;

    OpenEditorPermissionCallback(MediaMakerDependAdapter mediaMakerDependAdapter, VideoUploadModel videoUploadModel, Context context, int requestCode) {
        this.adapter = mediaMakerDependAdapter;
        this.model = videoUploadModel;
        this.context = context;
        this.requestCode = requestCode;
    }

    @Override
    public void onGranted() {
        VideoAttachment createVideoAttachment = VideoAttachment.createVideoAttachment(this.model);
        // Cached models are marked with the create type share.
        if (this.model.cached) {
            createVideoAttachment.setCreateType("share");
        }
        String title = this.model.title;
        Intent intent = new Intent(this.context, VideoEditActivity.class);
        Bundle bundle = new Bundle();
        // Stored before the activity starts, so the key video_attachment already holds the
        // attachment when the editor runs.
        AttachmentCache.put("video_attachment", createVideoAttachment);
        bundle.putString("video_last_edit_title", title);
        intent.putExtras(bundle);
        if (this.requestCode > 0) {
            ((Activity) this.context).startActivityForResult(intent, this.requestCode);
        } else {
            this.context.startActivity(intent);
        }
    }

    @Override
    public void onDenied(String permission) {
        // For a cached model, a denial finishes the calling Activity; otherwise nothing happens.
        if (this.model.cached) {
            ((Activity) this.context).finish();
        }
    }
}
