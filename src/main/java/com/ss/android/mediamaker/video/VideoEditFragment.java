/*
 * Lets the user preview a video attachment, set its title, hashtags and cover, and publish it. The
 * attachment arrives through AttachmentCache and drives the preview player, the size and duration
 * labels and each publish step. Publishing is a chain of callbacks. startPublish checks the file,
 * login and title, then SettingsCallback checks upload settings and TitleCheckCallback checks the
 * title for spam. prepareCoverAndPublish then publishes at once or first captures a cover on a
 * worker thread, whose failure returns through handler to handleMsg. progressDialog is shared
 * across that chain, and publishVideo hands the entity to SdkVideoUploadStrategy and closes the
 * activity.
 */
package com.ss.android.mediamaker.video;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.article.common.api.ServiceCreator;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.retrofit2.b_2;
import com.ss.android.account.SpipeData;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.settings.VideoSettingsManager;
import com.ss.android.article.base.ui.tagview.TagLayout;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.res.ContextResUtils;
import com.ss.android.common.ui.view.CommonTitleBar;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.WeakProxyFactory;
import com.ss.android.dialog.DialogFactory;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.media.editor.VideoEditor;
import com.ss.android.media.model.VideoAttachment;
import com.ss.android.media.video.widget.LoadingDialog;
import com.ss.android.media.video.widget.VideoView;
import com.ss.android.mediamaker.MediaMakerApi;
import com.ss.android.mediamaker.entity.MediaVideoEntity;
import com.ss.android.mediamaker.entity.SpammerEntity;
import com.ss.android.mediamaker.upload.SdkVideoUploadStrategy;
import com.ss.android.newmedia.activity.model.TitleInfo;
import com.alvabex.storage.cache.AttachmentCache;
import com.alvabex.storage.utils.FileUtils2;
import com.zenretor.android.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Acts as its own listener for player events, clicks and handler messages. The helper classes in
 * this package read and call the package-private members below directly.
 */
public class VideoEditFragment extends BaseFragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, View.OnClickListener, MessageHandler.MessageCallback, VideoView.OnStartedListener {
    private static final String TAG = VideoEditFragment.class.getSimpleName();

    //控件
    private ViewGroup previewLayout;
    VideoView videoView;
    private NightModeAsyncImageView coverView;
    private TextView playButton;
    private TextView durationView;
    private TextView sizeView;
    private TextView coverButton;
    private TextView uploadButton;
    EditText titleInput;
    private CommonTitleBar titleBar;
    TagLayout tagLayout;
    /**
     * Created anew by each startPublish call and dismissed by whichever later step stops the flow:
     * SettingsCallback, TitleCheckCallback or handleMsg.
     */
    LoadingDialog progressDialog;
    //数据
    VideoAttachment attachment;
    /**
     * Title from an earlier visit, restored into titleInput when it passes isTitleInvalid;
     * onBackPressed returns it under the same key.
     */
    private String lastEditTitle;

    /**
     * Lets onPrepared auto-start playback only once; later prepare callbacks leave the player as
     * it is.
     */
    private boolean firstPlay = true;
    /**
     * True only after a cover-check success message reaches handleMsg, and false again once the
     * user picks a new cover. publishVideo sends it as thumb source 1 or 0.
     */
    private boolean coverValidated = false;
    /**
     * Formats a millisecond duration as minutes and seconds, in UTC (set in updateVideoInfo) so no
     * local offset is added; 95000 ms shows 01:35. Hours are not shown, so 3,700,000 ms shows
     * 01:40.
     */
    private final SimpleDateFormat durationFormat = new SimpleDateFormat("mm:ss");
    private VideoEditor mediaHelper;

    /**
     * Delivers messages to handleMsg; CoverCheckRunnable posts message 2 here from its worker
     * thread.
     */
    MessageHandler handler = new MessageHandler(this);
    boolean busy = false;

    /**
     * Starting at -1 lets the first upload tap pass isClickIntervalPassed.
     */
    private long lastClickTime = -1;
    private View tagContainer;
    private AccountLoginDialog.Position loginPosition;
    List<TitleInfo> hashTagList = new ArrayList<>();
    /**
     * Joined with commas by joinHashTags for the publish event's hashtag field.
     */
    List<String> hashTags = new ArrayList<>();
    private View.OnClickListener tagClickListener = new TagSelectClickListener(this);
    private View.OnTouchListener videoTouchListener = new PreviewTouchListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_edit_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run first, because initViews, initVideoPlayer and updateVideoInfo all read
        // attachment and lastEditTitle.
        loadArguments();

        initTitleBar(view);
        initViews(view);

        initVideoPlayer();
        updateVideoInfo();

        onInitDone();
        // Runs after initViews because it styles playButton.
        initStyles(view);

        // The upload button starts greyed; it turns white below when the restored title is valid.
        setUploadButtonEnabled(false);
        // The editor opened here is closed in onDestroyView.
        mediaHelper = VideoEditor.getInstance();
        if (attachment != null) {
            mediaHelper.open(attachment.getVideoPath());
        }

        if (!isTitleInvalid(lastEditTitle)) {
            titleInput.setText(lastEditTitle);
            setUploadButtonEnabled(true);
        }

        loadHashTags();

        // The setup steps above skip their work when there is no attachment, so the screen is
        // built and then closed at once.
        if (attachment == null) {
            finishActivity();
        }
    }


    /**
     * The attachment is taken from AttachmentCache, not from the bundle, and only when arguments
     * exist. Without arguments, attachment, title and login position all stay null.
     */
    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            attachment = (VideoAttachment) AttachmentCache.get("video_attachment");
            lastEditTitle = bundle.getString("video_last_edit_title");

            // Used for the login dialog in startPublish; when it is null, startPublish uses
            // Position.OTHERS.
            loginPosition = (AccountLoginDialog.Position) bundle.getSerializable("event_position");
        }
    }

    private void initTitleBar(View parent) {
        if (parent != null) {
            titleBar = parent.findViewById(R.id.material_title_bar);
            titleBar.setListener(new BackClickListener(this));
            UIUtils.setViewVisibility(titleBar, View.VISIBLE);
        }
    }

    /**
     * Debounces the upload tap: it returns true when at least a full second has passed since the
     * previous call. Integer division drops the remainder, so 999 ms gives 0 and false, while 1000
     * ms gives 1 and true. lastClickTime is updated on every call, so a rapid run of taps keeps
     * failing.
     */
    boolean isClickIntervalPassed() {
        final long currentTimeMillis = System.currentTimeMillis();
        final long timePassed = currentTimeMillis - lastClickTime;
        lastClickTime = System.currentTimeMillis();

        return timePassed / 1000 >= 1;
    }

    private void initStyles(View parent) {
        parent.setBackgroundColor(ContextResUtils.getColor(getContext(), R.color.black));
        parent.findViewById(R.id.content_view).setBackgroundColor(ContextResUtils.getColor(getContext(), R.color.black));
        playButton.setBackgroundDrawable(ContextResUtils.getDrawable(getContext(), R.drawable.material_ic_play_arrow));
    }

    private void initViews(View parent) {
        if (parent != null) {
            previewLayout = parent.findViewById(R.id.video_edit_preview_layout);
            videoView = parent.findViewById(R.id.video_edit_preview_surface);
            coverView = parent.findViewById(R.id.video_edit_preview_cover);
            playButton = parent.findViewById(R.id.video_edit_preview_play);
            durationView = parent.findViewById(R.id.video_edit_preview_duration);
            sizeView = parent.findViewById(R.id.video_edit_preview_size);
            coverButton = parent.findViewById(R.id.video_edit_preview_cover_btn);
            UIUtils.setViewVisibility(titleInput, View.VISIBLE);
            titleInput = parent.findViewById(R.id.material_video_edit_title);

            playButton.setOnClickListener(this);
            coverButton.setOnClickListener(this);
            previewLayout.setOnClickListener(this);

            uploadButton = (TextView) findViewById2(R.id.video_edit_start_upload);
            uploadButton.setOnClickListener(this);

            titleInput.addTextChangedListener(new TitleLengthWatcher(this));

            if (!isTitleInvalid(lastEditTitle)) {
                titleInput.setText(lastEditTitle);

                setUploadButtonEnabled(true);
            }

            tagContainer = parent.findViewById(R.id.video_edit_tag_layout);
            tagLayout = parent.findViewById(R.id.video_tag_layout);
        }
    }

    /**
     * Only switches the text colour between material_white_50 and material_white. The button stays
     * clickable; the isTitleInvalid check in startPublish is what blocks a bad title.
     */
    void setUploadButtonEnabled(boolean enabled) {
        if (!enabled) {
            uploadButton.setTextColor(getResources().getColor(R.color.material_white_50));
        } else {
            uploadButton.setTextColor(getResources().getColor(R.color.material_white));
        }
    }

    /**
     * Runs only when AppData has a cached list. It shows the tag area and adds one tag view for
     * each cached TitleInfo title; otherwise the container keeps its layout visibility.
     */
    private void loadHashTags() {
        if (AppData.getInstance().hasCachedList()) {
            UIUtils.setViewVisibility(tagContainer, View.VISIBLE);
            hashTagList = AppData.getInstance().getHashtagItems();

            if (hashTagList != null) {
                final List<String> singleHashTags = new ArrayList<>();

                for (TitleInfo titleInfo : hashTagList) {
                    singleHashTags.add(titleInfo.title);
                }
                addTagViews(singleHashTags);
            }
        }
    }

    private void addTagViews(List<String> hashTags) {
        if (tagLayout != null) {
            for (String tag : hashTags) {
                final TextView button = createTagView(tag);
                tagLayout.addTag(button, tagClickListener, true);
            }
        }
    }

    /**
     * Returns null for an empty tag. Otherwise it returns a white 13sp chip whose text wraps the
     * tag in hash signs, so travel becomes #travel#.
     */
    private TextView createTagView(String tag) {
        TextView button = null;
        if (!StringUtils.isEmpty(tag)) {
            button = new TextView(getContext());
            button.setLayoutParams(new com.ss.android.article.base.ui.tagview.layout.TagLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            button.setTextSize(13);
            button.setTextColor(ContextResUtils.getColor(getContext(), R.color.white));
            button.setBackgroundResource(R.drawable.video_hash_tag_bg_md);

            button.setText("#" + tag + "#");
            button.setGravity(Gravity.CENTER);
            styleTagView(button);
        }
        return button;
    }

    /**
     * Pads each chip 12dp left and right and 5dp top and bottom. It also sets the layout's spacing
     * to 8dp both ways, applying the same values again for every chip.
     */
    private void styleTagView(TextView button) {
        DimenUtils.updatePadding(button, (int) UIUtils.dip2Px(getContext(), 12), (int) UIUtils.dip2Px(getContext(), 5),
                (int) UIUtils.dip2Px(getContext(), 12), (int) UIUtils.dip2Px(getContext(), 5));

        int horizontalSpace = DimenUtils.dpToPx(8);
        int verticalSpace = DimenUtils.dpToPx(8);
        tagLayout.setHorizontalSpacing(horizontalSpace);
        tagLayout.setVerticalSpacing(verticalSpace);
    }

    /**
     * A path that exists as a file is played directly; anything else is parsed as a URI string.
     * The volume keys are pointed at the music stream so they set the preview's volume. This needs
     * an attached activity.
     */
    protected void initVideoPlayer() {
        if (attachment != null) {
            String filePath = attachment.getVideoPath();
            if (FileUtils2.pathExists(filePath)) {
                videoView.setVideoPath(filePath);
            } else {
                videoView.setVideoURI(Uri.parse(filePath));
            }
            videoView.requestFocus();
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

            videoView.setOnStartedListener(this);
            videoView.setOnPreparedListener(this);
            videoView.setOnCompletionListener(this);
            videoView.setOnErrorListener(this);
            videoView.setOnTouchListener(videoTouchListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume with no cover path starts a new thread running CoverGenerateTask.
        refreshCoverIfMissing();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pausing here also releases audio focus through pausePlayback.
        if (videoView != null && videoView.isPlaying()) {
            pausePlayback();
        }
    }

    /**
     * Returns early when already playing, so focus is requested once per start. It then hides the
     * play button and cover so the video surface shows.
     */
    protected void startPlayback() {
        if (videoView == null || videoView.isPlaying()) {
            return;
        }

        beginLossManagedLayout();

        videoView.start();
        UIUtils.setViewVisibility(playButton, View.GONE);
        UIUtils.setViewVisibility(coverView, View.GONE);
        UIUtils.setViewVisibility(titleBar, View.VISIBLE);
    }

    /**
     * Does nothing unless the video is playing. A caller that needs the cover or play button
     * visible while the video is already stopped must show them itself, as onActivityResult does.
     */
    protected void pausePlayback() {
        if (videoView == null || !videoView.isPlaying()) {
            return;
        }

        videoView.pause();
        endLossManagedLayout();

        UIUtils.setViewVisibility(playButton, View.VISIBLE);
        UIUtils.setViewVisibility(coverView, View.VISIBLE);
        UIUtils.setViewVisibility(titleBar, View.VISIBLE);
    }

    /** Holds audio focus while the preview plays. */
    private void beginLossManagedLayout() {
        // Focus is requested with no change listener, so this screen gets no focus-change
        // callbacks.
        AudioManager audioManager = getContext() != null ? (AudioManager) getContext().getSystemService(android.content.Context.AUDIO_SERVICE) : null;
        if (audioManager != null) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * Releases the focus taken in beginLossManagedLayout; called from pausePlayback and
     * onCompletion.
     */
    private void endLossManagedLayout() {
        AudioManager audioManager = getContext() != null ? (AudioManager) getContext().getSystemService(android.content.Context.AUDIO_SERVICE) : null;
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (videoView != null) {
            videoView.seekTo(0);
        }
        endLossManagedLayout();
        UIUtils.setViewVisibility(coverView, View.VISIBLE);
        UIUtils.setViewVisibility(playButton, View.VISIBLE);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (firstPlay) {
            firstPlay = false;
            startPlayback();
        }
    }


    @Override
    public void onStarted(MediaPlayer mp) {
        UIUtils.setViewVisibility(playButton, View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_edit_preview_play) {
            startPlayback();
        } else if (id == R.id.video_edit_preview_cover_btn) {
            sendLog("edit_cover", "click", null);

            openCoverPicker();
        } else if (id == R.id.video_edit_preview_layout) {
            if (videoView != null && videoView.isPlaying()) {
                pausePlayback();
            } else {
                startPlayback();
            }
        } else if (v == uploadButton) {
            if (!isClickIntervalPassed()) {
                return;
            }
            checkNetworkBeforeUpload();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (attachment == null) {
            return;
        }
        if (1 == requestCode
                && resultCode == Activity.RESULT_OK) {

            if (data == null) {
                if (StringUtils.isEmpty(attachment.getCoverPath())) {
                    startPlayback();
                } else {
                    pausePlayback();
                }
                return;
            }

            final String path = data.getStringExtra("cover_pick_path");
            final int videoWidth = data.getIntExtra("cover_pick_video_width", 0);
            final int videoHeight = data.getIntExtra("cover_pick_video_height", 0);
            final int timestamp = data.getIntExtra("cover_timestamp", 0);
            Logger.d(TAG, "pick cover path : " + path);
            if (StringUtils.isEmpty(path)) {
                if (StringUtils.isEmpty(attachment.getCoverPath())) {
                    startPlayback();
                } else {
                    pausePlayback();
                }
                return;
            }

            // A new cover clears coverValidated, so the upload reports thumb source 0 until a
            // cover check succeeds.
            attachment.setCoverPath(path);
            coverValidated = false;
            // The extras default to 0 when absent, so the dimensions are taken only when both are
            // positive.
            if (videoHeight > 0 && videoWidth > 0) {
                attachment.setWidth(videoWidth);
                attachment.setHeight(videoHeight);
            }
            attachment.setCoverTimeStamp(timestamp);
            // Shown here explicitly because pausePlayback below returns early when the video is
            // already stopped.
            UIUtils.setViewVisibility(coverView, View.VISIBLE);
            showCoverImage(path);
            if (videoView != null) {
                videoView.seekTo(0);
            }
            pausePlayback();
        } else if (1 == requestCode
                && resultCode == Activity.RESULT_CANCELED) {
            if (StringUtils.isEmpty(attachment.getCoverPath())) {
                startPlayback();
            } else {
                pausePlayback();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does nothing before the cover view exists or for an empty path; otherwise the path becomes a
     * file URI for the image view.
     */
    private void showCoverImage(String localPath) {
        if (coverView == null || StringUtils.isEmpty(localPath)) {
            return;
        }

        Uri uri = Uri.fromFile(new File(localPath));
        // drop the cached bitmap so the newly picked cover is shown
        com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getImagePipeline().evictFromCache(uri);
        coverView.setImageURI(uri);
    }

    private void openCoverPicker() {
        // Stores the attachment under the key loadArguments reads, then starts the picker with
        // request code 1, which onActivityResult checks.
        AttachmentCache.put("video_attachment", attachment);
        Intent intent = new Intent(getActivity(), VideoCoverPickActivity.class);
        intent.putExtras(getArguments());
        startActivityForResult(intent, 1);
    }

    private void updateVideoInfo() {
        if (attachment != null) {
            durationFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Date treats the duration as milliseconds. The size is the video file's length,
            // formatted by formatSize.
            durationView.setText(durationFormat.format(new Date(attachment.getDuration())));
            sizeView.setText(formatSize(new File(attachment.getVideoPath()).length()));
        }
    }

    private void onInitDone() {

    }

    private void refreshCoverIfMissing() {
        if (attachment != null && StringUtils.isEmpty(attachment.getCoverPath())) {
            new Thread(new CoverGenerateTask(this)).start();
        }
    }

    /**
     * Converts bytes to megabytes in 1024-based units, keeping at most two decimals: 3,670,016
     * bytes gives 3.5M and 1,048,576 gives 1M.
     */
    private String formatSize(long size) {
        DecimalFormat format = new DecimalFormat("#.##");
        return format.format(size / 1024D / 1024D) + "M";
    }

    /**
     * When shouldFinish is false and the attachment is a localfile, a confirm dialog appears with
     * CoverDeleteClickListener on OK and nothing on Cancel. Every other case finishes now. Before
     * finishing, a non-empty title is returned with RESULT_CANCELED under video_last_edit_title,
     * the key loadArguments reads, together with the cover path when one is set.
     */
    public void onBackPressed(boolean shouldFinish) {
        if (!shouldFinish && attachment != null && "localfile".equals(attachment.getCreateType())) {
            AlertDialogBuilder builder = DialogFactory.createBuilder(getContext());
            builder.setMessage(R.string.video_publish_back_hint);
            builder.setPositiveButton(R.string.ok, new CoverDeleteClickListener(this));
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        } else {
            String title = titleInput.getText().toString();
            if (!StringUtils.isEmpty(title)) {
                Intent intent = new Intent();
                intent.putExtra("video_last_edit_title", title);
                if (attachment != null
                        && !TextUtils.isEmpty(attachment.getCoverPath()))
                    intent.putExtra("video_last_cover_path", attachment.getCoverPath());
                getActivity().setResult(Activity.RESULT_CANCELED, intent);
            }

            finishActivity();
        }
    }

    /**
     * With no network it shows a toast and stops. Off Wi-Fi, a dialog quotes the file size, such
     * as 3.5M, and leaves the choice to CancelClickListener and DismissClickListener. On Wi-Fi,
     * publishing starts at once.
     */
    void checkNetworkBeforeUpload() {
        if (attachment == null) {
            return;
        }
        if (!LoginHelper.isNetworkAvailable()) {
            ToastUtils.showToast(getContext(), R.string.network_unavailable);
            return;
        }
        if (!LoginHelper.isWifi()) {
            AlertDialogBuilder builder = DialogFactory.createBuilder(getContext());
            builder.setMessage(getString(R.string.video_publish_2G_hint, formatSize(new File(attachment.getVideoPath()).length())));
            builder.setPositiveButton(R.string.ok, new CancelClickListener(this));
            builder.setNegativeButton(R.string.cancel, new DismissClickListener(this));
            builder.show();
        } else {
            startPublish();
        }
    }

    /**
     * With no attachment, every title is invalid. A shooting video accepts any title, even an
     * empty or null one. Other types need at least 5 characters after trimming, so "  abc  " trims
     * to 3 and fails while "hello" passes.
     */
    final boolean isTitleInvalid(String title) {
        if (attachment == null) {
            return true;
        }
        if (!"shooting".equals(attachment.getCreateType())) {
            return TextUtils.isEmpty(title)
                    || TextUtils.isEmpty(title.trim())
                    || title.trim().length() < 5;
        }

        return false;
    }

    /**
     * The checks run in order: an attached activity with an attachment, the video file present,
     * the user logged in, then a valid title. The login branch stops here and leaves what follows
     * to LoginResultListener. A progress dialog is created before the title check but shown only
     * once the title passes.
     */
    void startPublish() {
        if (getActivity() == null || attachment == null) {
            return;
        }
        if (!isVideoFileExists(attachment)) {
            ToastUtils.showToast(getContext(), R.string.video_not_exist);
            return;
        }

        // check user login
        if (!SpipeData.getInstance().isLoggedIn()) {
            AccountLoginDialog.Position position = loginPosition != null ? loginPosition : AccountLoginDialog.Position.OTHERS;
            SpipeData.getInstance().showLoginDialogWithCallback(getActivity(), AccountLoginDialog.Source.UPLOAD, position, null,
                    new LoginResultListener(this));
            return;
        }

        progressDialog = new LoadingDialog();
        // The title is trimmed here, so every later step, including the spam check and the upload
        // entity, gets the trimmed text.
        String title = titleInput.getText().toString().trim();
        if (isTitleInvalid(title)) {
            ToastUtils.showToast(getContext(), R.string.video_edit_title_error);
            return;
        }

        progressDialog.setMessage(R.string.video_publish_title_check);
        progressDialog.show(getContext());

        fetchUploadSettings(title);
    }

    private void fetchUploadSettings(String title) {
        VideoSettingsManager.getInstance().checkForUpdate(new SettingsCallback(this, title));
    }

    private boolean isVideoFileExists(VideoAttachment attachment) {
        return FileUtils2.isFile(attachment.getVideoPath());
    }

    /**
     * Sends the title to the MediaMakerApi title check. The response reaches TitleCheckCallback,
     * which dismisses the progress dialog and acts on the status.
     */
    void checkTitleSpam(String title) {
        final MediaMakerApi mediaMakerApi = ServiceCreator.createService("http://service.example", MediaMakerApi.class);
        final b_2<SpammerEntity> call = mediaMakerApi.checkTitle(title, null);
        call.a(WeakProxyFactory.createWeakProxy(resolve(new TitleCheckCallback(this, title))));
    }

    /**
     * Shows the server's tips when present and a default message otherwise. Yes keeps the title
     * and goes on publishing; No only logs.
     */
    void showTitleCheckDialog(String title, String tips) {
        AlertDialogBuilder builder = DialogFactory.createBuilder(getContext());
        if (TextUtils.isEmpty(tips)) {
            builder.setMessage(R.string.video_title_validity_fail);
        } else {
            builder.setMessage(tips);
        }
        builder.setPositiveButton(R.string.media_yes, new TitleCheckConfirmListener(this, title));
        builder.setNegativeButton(R.string.media_no, new TitleCheckCancelListener(this));

        builder.show();

        sendLog("publish", "title_check_show", null);
    }


    /**
     * When a cover is already set, it publishes at once with coverValidated as it stands. Without
     * one, a worker thread first tries to capture a cover, and a failure comes back as message 2.
     */
    void prepareCoverAndPublish(String title) {
        if (attachment == null) {
            return;
        }
        if (StringUtils.isEmpty(attachment.getCoverPath())) {
            Thread thread = new Thread(new CoverCheckRunnable(this, title));
            thread.start();
        } else {
            publishVideo(title);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 1:
                if (attachment != null) {
                    coverValidated = true;
                    if (msg.obj instanceof String) {
                        publishVideo(msg.obj.toString());
                    } else {
                        showCoverImage(attachment.getCoverPath());
                    }
                    sendLogWithParam("log_ugc_tag", "log_ugc_cover_check", "validate", "yes");
                }
                break;
            case 2:
            default:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.showToast(getContext(), R.string.cover_pick_error);
                sendLogWithParam("log_ugc_tag", "log_ugc_cover_check", "validate", "no");
                break;
        }
    }

    /////// 上传 ///////

    @SuppressWarnings("ConstantConditions")
    private void publishVideo(String title) {
        if (attachment == null) {
            return;
        }

        JSONObject extraInfo = new JSONObject();
        try {
            // localfile maps to gallery and share to local_share; any other create type, null
            // included, maps to record.
            String videoType = "localfile".equals(attachment.getCreateType()) ? "gallery" : "share".equals(attachment.getCreateType()) ? "local_share" : "record";
            extraInfo.put("video_type", videoType);

            if (!StringUtils.isEmpty(joinHashTags())) {
                extraInfo.put("hashtag", joinHashTags());
            }
            extraInfo.put("video_duration", attachment.getDuration());
            // The file length is divided by 1024, so the size is logged in whole kilobytes:
            // 2,500,000 bytes logs 2441.
            extraInfo.put("video_size", new File(attachment.getVideoPath()).length() / 1024);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        sendLog("publish", "finish", extraInfo);

        final MediaVideoEntity entity = new MediaVideoEntity();

        if (attachment != null) {
            entity.setCoverPath(attachment.getCoverPath());
            entity.setCoverTimeStamp(attachment.getCoverTimeStamp());
            entity.setVideoPath(attachment.getVideoPath());
            entity.setCompressedVideoPath(attachment.getCompressedVideoPath());
            entity.setTitle(title);
            entity.setThumbSource(coverValidated ? 1 : 0);
            entity.setDuration(attachment.getDuration());
            entity.setWidth(attachment.getWidth());
            entity.setHeight(attachment.getHeight());
            // Source 1 for shooting, 2 for every other create type.
            entity.setVideoSource("shooting".equals(attachment.getCreateType()) ? 1 : 2);
            if (!StringUtils.isEmpty(attachment.getHashTags())) {
                entity.setHashtags(attachment.getHashTags());
            }
        }

        SdkVideoUploadStrategy strategy = new SdkVideoUploadStrategy(handler, entity);
        configureUpload(strategy);
        strategy.start();

        ToastUtils.showToast(getContext(), R.string.video_published_hint);
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
        }
        finishActivity();
    }

    /**
     * Fixed upload tuning: slice size 512, one socket, slice timeout 60 and one file retry. Slices
     * are retried once on Wi-Fi and not at all otherwise.
     */
    private void configureUpload(SdkVideoUploadStrategy strategy) {
        strategy.setSliceSize(512);
        strategy.setSocketNum(1);
        strategy.setSliceTimeout(60);
        strategy.setFileRetryCount(1);
        int retryCount = LoginHelper.isWifi() ? 1 : 0;
        strategy.setSliceRetryCount(retryCount);
    }

    /**
     * Comma-joins the tags with no spaces, so a, b, c gives "a,b,c". A null or empty list gives an
     * empty string, and publishVideo then leaves out the hashtag field.
     */
    private String joinHashTags() {
        if (hashTags == null) {
            return "";
        }
        final int size = hashTags.size();

        if (size == 0) {
            return "";
        }

        final StringBuilder builder = new StringBuilder();

        for (int i = 0; i < size; i++) {
            final String tag = hashTags.get(i);
            builder.append(tag);
            if (i != size - 1) {
                builder.append(",");
            }
        }

        return builder.toString();
    }

    /**
     * Skipped when detached, since EventTracker is given the activity.
     */
    void sendLog(String tag, String label, JSONObject extraInfo) {
        if (getActivity() != null) {
            EventTracker.onEvent(getActivity(), tag, label, 0, 0, extraInfo);
        }
    }

    /**
     * Wraps one key/value pair in a JSON object; if put fails, the event is still sent with an
     * empty object.
     */
    void sendLogWithParam(String tag, String label, String key, String value) {
        JSONObject params = new JSONObject();
        try {
            params.put(key, value);
        } catch (Exception x) {
            x.printStackTrace();
        }
        sendLog(tag, label, params);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mediaHelper != null) {
            mediaHelper.close();
        }
    }
}
