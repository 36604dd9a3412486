/*
 * Full-screen player for a local video handed over as a file URI. onCreate sets window features
 * and a bare FrameLayout container. The first onResume reads the path and asks for storage read
 * permission when it is missing. initVideoContainer then checks the file and posts
 * LocalVideoLoadTask, which gets the controller that getVideoController creates lazily. Playback
 * pauses in onPause, and hiding the video is handled as a back press.
 */
package com.ss.android.article.base.feature.link;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.module.container.ModuleContainer;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.module.video.BaseVideoActivity;
import com.ss.android.module.video.VideoControllerProvider;
import com.ss.android.module.video.api.IXGVideoController;

import java.io.File;

public class LocalVideoActivity extends BaseVideoActivity {

    /**
     * Set from the intent URI on the first resume; package-private so LocalVideoLoadTask can read
     * it when starting playback.
     */
    String videoPath;
    /**
     * Limits the setup in onResume to the first resume, so coming back to the activity does not
     * repeat the permission check or restart playback.
     */
    private boolean firstResume = true;
    /**
     * Parent view for the controller; getVideoController returns null until it exists.
     */
    protected FrameLayout container;

    /** A local video plays without a title bar and keeps the screen on. Called before setContentView. */
    protected void initWindowFeatures() {
        supportRequestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initWindowFeatures();
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setSwipeBackEnabled(false);
        setContentView(container);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            Intent intent = getIntent();
            if (intent != null && intent.getData() != null) {
                Uri uri = intent.getData();
                // Only file URIs set the path; any other scheme leaves videoPath null, and
                // initVideoContainer then finishes.
                if (uri != null && "file".equalsIgnoreCase(uri.getScheme())) {
                    videoPath = uri.getPath();
                    if (TextUtils.isEmpty(videoPath)) {
                        finish();
                        return;
                    }
                }
            }
            // The check runs only from API 16, where READ_EXTERNAL_STORAGE exists; after the user
            // answers, the callback either continues setup or finishes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                    && !(PermissionManager.getInstance().hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE))) {
                PermissionManager.getInstance().requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new LocalVideoPermissionCallback(this));
            } else {
                initVideoContainer();
            }
        }
    }

    /**
     * Finishes when the path is empty, the file cannot be read, or File access throws; otherwise
     * it uses the file name as the title and posts loading to the UI thread.
     */
    void initVideoContainer() {
        if (TextUtils.isEmpty(videoPath)) {
            finish();
            return;
        }
        String title;
        try {
            File file = new File(videoPath);
            if (!file.canRead()) {
                finish();
                return;
            }
            title = file.getName();
        } catch (Throwable e) {
            finish();
            return;
        }
        runOnUiThread(new LocalVideoLoadTask(this, title));
    }

    @Override
    public IXGVideoController getVideoController() {
        // Created once, on first request, and only after the container exists.
        if(videoController == null && container != null){
            videoController = ModuleContainer.getModule(VideoControllerProvider.class).createVideoController(this, container, true);
            videoController.setControllerListener(getControllerListener());
        }

        return videoController;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(videoController != null) {
            // Pauses only when the video is playing, preparing or buffering, so an idle controller
            // is left untouched.
            if(videoController.isVideoPlaying() || videoController.isVideoPreparing() || videoController.isVideoBuffering()) {
                videoController.pauseVideo();
            }
        }
    }

    @Override
    protected boolean interceptBack() {
        super.interceptBack();
        return false;
    }

    @Override
    protected void onVideoVisibilityChanged(boolean visibility) {
        super.onVideoVisibilityChanged(visibility);
        // Hiding the video is treated as a back press.
        if(!visibility) {
            onBackPressed();
        }
    }
}
