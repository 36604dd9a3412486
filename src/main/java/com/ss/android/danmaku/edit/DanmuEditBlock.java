/*
 * Builds a horizontal danmaku input bar (on/off switch, text field, send and clear buttons) and
 * ties it to the video controller and list view held in a DanmakuActionState. A touch on the bar
 * either focuses the field directly or, once it moves past the touch slop, is cancelled here and
 * replayed as a new gesture on the activity's window. Opening input goes through a fullscreen
 * input dialog, or through a hidden hook EditText plus a KeyboardHeightListener that scrolls the
 * list to keep the playing item above the keyboard. While editing, a wrapper around the window
 * callback offers every window touch to an interceptor, and fullscreen playback is paused, then
 * resumed only if editing paused it.
 */
package com.ss.android.danmaku.edit;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.settings.VideoSettingsManager;
import com.ss.android.common.app.ActivityStack;
import com.ss.android.common.app.AppSettingsService;
import com.ss.android.common.app.BaseActivity;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.res.ContextResUtils;
import com.ss.android.common.ui.view.WindowCallbackWrapper;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.KeyboardHelper;
import com.ss.android.common.util.ObjectUtils;
import com.ss.android.common.util.UrlUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.WeakProxyFactory;
import com.ss.android.module.danmaku.DanmakuActionState;
import com.ss.android.module.danmaku.DanmakuListView;
import com.ss.android.module.feed.FeedItemView;
import com.ss.android.module.video.api.IXGVideoController;
import com.zenretor.android.R;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class DanmuEditBlock extends LinearLayout implements DanmuEditView {

    /**
     * Read once when the class loads, so a later change of the logger's debug flag has no effect
     * here.
     */
    static final boolean debugEnabled = Logger.debug();

    Rect tempRect;
    AppSettingsService accountManager;
    SwitchCompat danmuSwitch;
    EditText danmuEditText;
    ImageView sendButton;
    ImageView clearButton;
    private View sendDisabledView;

    /**
     * Holds the word most recently shown by showPresetWord.
     */
    String presetText;

    InputMethodManager inputMethodManager;

    /**
     * Starts as a fresh DanmakuActionState and applyConfig replaces a null argument with a new
     * one, so it is never null; its weak controller and list references are read throughout.
     */
    DanmakuActionState config;

    /**
     * Set by setFullscreen and carried over by copy; it sends hideEditor to the input dialog and
     * makes setEditing pause and resume playback.
     */
    boolean fullscreenMode;
    /**
     * Strong reference to the installed interceptor: OutsideTouchCallback holds it only weakly, so
     * this field keeps it alive until detachTouchInterceptor clears it.
     */
    private OutsideTouchCallback.TouchInterceptor touchInterceptor;

    /**
     * Set by hideEditor to the activity's KeyboardHelper; the keyboard listener reads it to
     * unregister itself.
     */
    WeakReference<KeyboardHelper> keyboardHelperRef;
    /**
     * Currently registered keyboard listener or null; hideEditor removes the old one before adding
     * a new one, and the listener clears this when it removes itself.
     */
    KeyboardHelper.KeyboardHeightListener keyboardListener;
    DanmuInputDialog.InputConfirmListener softInputListener;
    /**
     * True only when setEditing(true) paused a playing fullscreen video; setEditing(false) uses it
     * to resume and then resets it.
     */
    private boolean pausedByEdit;

    public DanmuEditBlock(Context context) {
        super(context);
        initView(context);
    }

    public DanmuEditBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates the layout into this view with a fixed height from resources and wires all
     * listeners; the field starts with focus disabled so a tap does not open the keyboard until
     * dispatchTouchEvent decides.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.danmu_edit_block, this, true);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.TOP);
        setBackgroundResource(R.color.material_black_87);
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.danmu_edit_blick_height));
        setLayoutParams(layoutParams);

        danmuSwitch = (SwitchCompat) findViewById(R.id.switch_danmu);

        danmuEditText = (EditText) findViewById(R.id.edit_danmu);

        sendButton = (ImageView) findViewById(R.id.send_danmu);

        // EditTextWatcher selects the send button when the field has text, which picks the enabled
        // drawable; the empty state set matches every state, so it has to be added after the
        // selected one.
        StateListDrawable stateListDrawable
                = new StateListDrawable();

        stateListDrawable.addState(new int[] {android.R.attr.state_selected}, ContextResUtils.getDrawable(context, R.drawable.material_send_enable));
        stateListDrawable.addState(new int[] {}, ContextResUtils.getDrawable(context, R.drawable.material_send_disable));
        sendButton.setImageDrawable(stateListDrawable);

        clearButton = (ImageView) findViewById(R.id.clear_button);
        clearButton.setImageDrawable(ContextResUtils.getDrawable(context, R.drawable.material_ic_close_white_30));
        clearButton.setOnClickListener(new DanmuClearClickListener(this));

        accountManager = ModuleContainer.getService(AppSettingsService.class);

        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        config = new DanmakuActionState();

        KeyboardHelper.disableFocus(danmuEditText);
        danmuEditText.addTextChangedListener(textWatcher);
        danmuEditText.setOnFocusChangeListener(focusListener);
        danmuEditText.setOnEditorActionListener(new DanmuEditorActionListener(this));

        sendButton.setOnClickListener(sendClickListener);
        sendDisabledView = findViewById(R.id.send_disabled_view);

        // Syncs the switch and the send-disabled placeholder with current settings before first
        // layout.
        refreshVisibility();

        danmuSwitch.setOnClickListener(new DanmuCancelClickListener(this));

        setClickable(true);
    }

    /**
     * Negative means not read yet; the scaled slop is fetched on the first move from the context's
     * ViewConfiguration.
     */
    private float touchSlop = -1.0f;

    private float downX;
    private float downY;
    /**
     * Down time of the gesture last handed to the window; -1 matches no real gesture, and events
     * carrying the recorded time return false until a new down arrives.
     */
    private long lastDownTime = -1;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = MotionEventCompat.getActionMasked(event);

        // In the selected state the field may take focus on any down and every event passes
        // through unchanged.
        if (config.selected) {
            if (action == MotionEvent.ACTION_DOWN) {
                KeyboardHelper.enableFocus(danmuEditText);
            }
            return super.dispatchTouchEvent(event);
        }

        // a gesture that was handed over to the window is ignored here until the next down
        final long downTime = event.getDownTime();

        if (lastDownTime != downTime) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:

                    downX = event.getRawX();
                    downY = event.getRawY();

                    final IXGVideoController controller = ObjectUtils.getReferent(config.controllerRef);

                    boolean playing = controller != null && controller.isListPlay();
                    BaseActivity activity = ObjectUtils.castTo(ViewUtils.findActivity(this), BaseActivity.class);
                    boolean keyboardShown = activity != null && activity.getKeyboardHelper().isKeyboardShown();

                    // The field takes focus directly only outside fullscreen and when the keyboard
                    // is up or no list video plays; otherwise focus stays off and a tap reaches
                    // editClickListener. Example: list video playing, keyboard down gives focus
                    // disabled.
                    if ((keyboardShown || !playing) && !fullscreenMode) {
                        KeyboardHelper.enableFocus(danmuEditText);
                        danmuEditText.setOnClickListener(null);
                    } else {
                        KeyboardHelper.disableFocus(danmuEditText);
                        danmuEditText.setOnClickListener(editClickListener);
                    }

                    break;

                case MotionEvent.ACTION_MOVE:

                    float rawX = event.getRawX();

                    float rawY = event.getRawY();

                    if (touchSlop < 0) {
                        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    }

                    // past the touch slop: cancel here and replay the gesture on the whole window
                    if (Math.abs(rawX - downX) >= touchSlop || Math.abs(rawY - downY) >= touchSlop) {

                        Activity win = ViewUtils.findActivity(this);

                        if (win != null) {
                            // Example: down at raw (100, 500), move to (100, 530) with slop 24
                            // gives 30 >= 24. The cancel lets children here drop the gesture, the
                            // stored down time blocks its later events, and the event is rewritten
                            // as a down at its raw position for the decor view.
                            event.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(event);
                            lastDownTime = downTime;
                            event.setAction(MotionEvent.ACTION_DOWN);
                            event.setLocation(rawX, rawY);

                            // Errors thrown by the window's dispatch are swallowed so the handover
                            // cannot break this view's touch handling.
                            try {
                                win.getWindow().getDecorView().dispatchTouchEvent(event);
                            } catch (Throwable ignore) {
                            }
                            return false;
                        }
                    }

                    break;
            }

            return super.dispatchTouchEvent(event);
        }

        return false;
    }

    /**
     * When the state is enabled any installed wrapper is removed instead; the instanceof check
     * keeps the window callback from being wrapped twice.
     */
    private void attachTouchInterceptor() {

        if (config.enabled) {
            detachTouchInterceptor();
            return;
        }

        Activity win = ViewUtils.findActivity(this);

        if (win != null) {

            Window.Callback current = win.getWindow().getCallback();
            if (!(current instanceof OutsideTouchCallback)) {

                OutsideTouchCallback callback
                        = new OutsideTouchCallback(current, touchInterceptor = new DanmuOutsideTouchInterceptor(this));

                win.getWindow().setCallback(callback);

                if (debugEnabled) {
                    Logger.d("DanmuEditBlock", "registerInputMethodOutsideTouchListener:" + win.getWindow().getCallback());
                }
            }
        }
    }

    /**
     * Restores the callback the wrapper holds; the interceptor field is cleared only when an
     * activity is found.
     */
    void detachTouchInterceptor() {

        if (touchInterceptor != null) {

            Activity win = ViewUtils.findActivity(this);

            if (win != null) {

                Window.Callback current = win.getWindow().getCallback();

                if (current instanceof OutsideTouchCallback) {
                    win.getWindow().setCallback(((OutsideTouchCallback) current).getWrappedCallback());

                    if (debugEnabled) {
                        Logger.d("DanmuEditBlock", "unregisterInputMethodOutsideTouchListener:" + current);
                    }
                }

                touchInterceptor = null;
            }
        }
    }

    /**
     * Runs only when the list is scrollable and a non-fullscreen list video is playing with a
     * playing item.
     */
    void scrollPlayingItemToTop() {

        DanmakuListView danmakuListView = ObjectUtils.getReferent(config.listViewRef);

        if (danmakuListView != null && danmakuListView.isScrollable()) {

            RecyclerView listView = danmakuListView.getRecyclerView();

            if (listView != null) {

                IXGVideoController controller = ObjectUtils.getReferent(config.controllerRef);

                if (controller != null && controller.getPlayingItem() != null && controller.isListPlay() && !controller.isFullScreen()) {

                    int childCount = listView.getChildCount();
                    Object current = controller.getPlayingItem();
                    RecyclerView.ViewHolder itemView = null;

                    for (int i = 0; i < childCount; i++) {
                        View child = listView.getChildAt(i);
                        RecyclerView.ViewHolder holder = listView.getChildViewHolder(child);

                        if (holder instanceof FeedItemView) {
                            FeedItemView feed = (FeedItemView) holder;
                            CellRef cell = feed.getCellRef();
                            // Matches by identity between the cell's article and the controller's
                            // playing item; the first matching visible holder wins.
                            if (cell != null && cell.article == current) {
                                itemView = holder;
                                break;
                            }
                        }
                    }

                    if (itemView != null) {

                        int delta = itemView.itemView.getTop();

                        // Only an item cut off at the top moves: top -120 gives smoothScrollBy(0,
                        // -120), while top 40 becomes 0 and nothing scrolls.
                        if (delta >= 0) {
                            delta = 0;
                        }

                        listView.smoothScrollBy(0, delta);

                        if (debugEnabled) {
                            Logger.d("DanmuEditBlock", "DanmuEditBlock.feedPlayingItemScrollToTop: scrollY = " + delta);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows or hides the soft input around editing; the list is scrollable only while editing.
     */
    void setEditing(boolean editing) {
        if (editing) {

            pausedByEdit = false;

            if (fullscreenMode) {
                final IXGVideoController controller = ObjectUtils.getReferent(config.controllerRef);
                if (controller != null && controller.isPlaying()) {
                    controller.pause();
                    pausedByEdit = true;
                }
            }

            attachTouchInterceptor();
            inputMethodManager.showSoftInput(danmuEditText, 0);

        } else {

            detachTouchInterceptor();

            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);

            KeyboardHelper.disableFocus(danmuEditText);

            // Resumes only when this block caused the pause and the player is still paused, so a
            // video that was not playing at the start stays as it was.
            if (pausedByEdit && fullscreenMode) {
                final IXGVideoController controller = ObjectUtils.getReferent(config.controllerRef);
                if (controller != null && controller.isPaused()) {
                    controller.resume(false);
                }
            }

            pausedByEdit = false;
        }

        DanmakuListView listView = ObjectUtils.getReferent(config.listViewRef);
        if (listView != null) {
            listView.setScrollable(editing);
        }
    }

    public DanmakuActionState getConfig() {
        return config;
    }

    /**
     * Forwards the new state to the switch listener; the flag is not stored, and the refresh reads
     * settings instead.
     */
    @Override
    public void setInputEnabled(boolean enabled) {

        if (switchChangeListener != null) {
            switchChangeListener.onSwitchToggled(enabled);
        }

        refreshVisibility();
    }

    @Override
    public void hideEditor() {

        BaseActivity activity = ObjectUtils.castTo(ViewUtils.findActivity(danmuEditText), BaseActivity.class);

        // A visible placeholder means sending is disabled in settings, so nothing opens.
        if (activity != null && !UIUtils.isViewVisible(sendDisabledView)) {

            if (fullscreenMode) {
                DanmuInputDialog.displayInput(activity, softInputListener = new DanmuInputConfirmListener(this), this);
            } else {

                View contentView = activity.findViewById(android.R.id.content);

                if (!(contentView instanceof ViewGroup)) {
                    return;
                }

                final KeyboardHelper helper = activity.getKeyboardHelper();

                keyboardHelperRef = new WeakReference<>(helper);

                // With the keyboard already shown the helper reference is kept but no listener is
                // added.
                if (helper.isKeyboardShown()) {
                    return;
                }

                View parent = (View) danmuEditText.getParent();
                parent.getLocationInWindow(new int[2]);

                int offsetFromTop = DimenUtils.getViewOffset(contentView, parent);

                // Space from the top of the field's parent to the bottom of the content view:
                // content height 1800 with parent offset 1500 gives baseTop 300.
                final int baseTop = contentView.getHeight() - offsetFromTop;

                helper.removeListener(keyboardListener);

                helper.addListener(keyboardListener = new KeyboardHeightListener(this, baseTop));

                if (debugEnabled) {
                    Logger.d("DanmuEditBlock", "OnEditClickListener.onClick: register keyboard listener = " + keyboardListener);
                }

                // The invisible 0x0 hook field is created once per activity and found again by id;
                // the keyboard opens on it, while the bar's own field stays without focus until
                // the keyboard listener moves input there.
                EditText editText = (EditText) activity.findViewById(R.id.danmaku_focus_hook_edit_text);
                if (editText == null) {
                    editText = new EditText(BaseApplication.getInstance());
                    editText.setId(R.id.danmaku_focus_hook_edit_text);
                    editText.setAlpha(0f);

                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(0, 0);

                    if (contentView instanceof LinearLayout) {
                        ((ViewGroup) contentView).addView(editText, 0, params);
                    } else {
                        ((ViewGroup) contentView).addView(editText, params);
                    }
                }
                KeyboardHelper.showKeyboard(editText);
            }
        }
    }

    @Override
    public void setEditContent(String text) {
        setInputText(text);
    }

    @Override
    public boolean isInputShown() {
        // A focused empty field counts as shown, as does any text without focus.
        return danmuEditText != null && danmuEditText.getText() != null && (!TextUtils.isEmpty(danmuEditText.getText()) || danmuEditText.hasFocus());
    }

    /**
     * Returns true only when the field is empty, sending is enabled and the word is non-empty; an
     * empty word just clears the field.
     */
    public boolean showPresetWord(String word) {

        if (TextUtils.isEmpty(danmuEditText.getText()) && !UIUtils.isViewVisible(sendDisabledView)) {

            if (TextUtils.isEmpty(word)) {
                setInputText("");
            } else {

                presetText = word;
                setInputTextAnimated(word);

                // The value 2 is the one getMobClickObject checks before adding guid_type to its
                // event data.
                config.setItem(getGroupId(), 2);

                AppLogger2.onEvent("danmaku_guid_show", "group_id", String.valueOf(getGroupId()),
                        "position", isVideoPlaying() ? "list" : "detail",
                        "guid_type", "perset_word");


                if (hideHintRunnable == null) {
                    hideHintRunnable = new PresetWordHideRunnable(this);
                }

                // The hide runnable is created once and posted through a weak proxy 15000 ms
                // later; each successful call posts it again.
                postDelayed(WeakProxyFactory.createWeakProxy(hideHintRunnable), 15000);

                return true;
            }
        }

        return false;
    }

    private Runnable hideHintRunnable;

    private OnFocusChangeListener focusListener = new DanmuFocusChangeListener(this);

    private TextWatcher textWatcher = new EditTextWatcher(this);

    private View.OnClickListener sendClickListener = new DanmuSendClickListener(this);

    //-------------- call back -------------------
    SendDanmuListener sendDanmuListener;


    public void setInputText(CharSequence s) {
        danmuEditText.setText(s);
        // Places the cursor after the text; null or empty text puts it at 0.
        danmuEditText.setSelection(TextUtils.isEmpty(s) ? 0 : s.length());
    }

    /**
     * Pushes the field down by its own height with a top margin, then runs an int from that height
     * to 0 over 400 ms, each value going to InputHeightAnimatorListener; the height is read before
     * the margin changes.
     */
    void setInputTextAnimated(CharSequence s) {
        final int height = danmuEditText.getHeight();

        ValueAnimator va
                = ValueAnimator.ofInt(height, 0);
        va.addUpdateListener(new InputHeightAnimatorListener(this));

        DimenUtils.setMarginsRes(danmuEditText, -3, height, -3, -3);

        setInputText(s);
        va.setDuration(400).start();
    }

    @Override
    public void applyConfig(DanmakuActionState config) {
        // Selected enables focus at once and enabled removes the window interceptor.
        this.config = config == null ? new DanmakuActionState() : config;

        if (this.config.selected) {
            KeyboardHelper.enableFocus(danmuEditText);
        }

        if (this.config.enabled) {
            detachTouchInterceptor();
        }
    }

    public void setFullscreen(boolean isFullscreen) {
        this.fullscreenMode = isFullscreen;

        // Leaving fullscreen closes any input dialog; entering it hides a keyboard visible on the
        // top activity, since fullscreen input goes through the dialog.
        if (!fullscreenMode) {
            DanmuInputDialog.dismissInput();
        } else {
            Activity top = ActivityStack.getTopActivity();
            if (top != null && KeyboardHelper.isKeyboardVisible(top.getWindow())) {
                KeyboardHelper.hideKeyboard(this);
            }
        }
    }

    EditText getInputEditTxt() {
        return danmuEditText;
    }

    public boolean isVideoPlaying() {
        final IXGVideoController controller = ObjectUtils.getReferent(config.controllerRef);
        return controller != null && controller.isListPlay();
    }

    public long getGroupId() {
        final IXGVideoController controller = ObjectUtils.getReferent(config.controllerRef);
        if (controller != null) {
            Article article = controller.getArticle();
            if (article != null) {
                return article.mGroupId;
            }
        }
        // 0 when the controller is gone or has no article.
        return 0;
    }

    public int getVideoPct() {
        final IXGVideoController controller = ObjectUtils.getReferent(config.controllerRef);
        // 0 without a controller, else UrlUtils.getPercent of current position over duration.
        return controller != null ? UrlUtils.getPercent(controller.getCurrentPosition(), controller.getDuration()) : 0;
    }

    public long getVideoTime() {
        final IXGVideoController controller = ObjectUtils.getReferent(config.controllerRef);
        return controller != null ? controller.getCurrentPosition() : 0;
    }

    /**
     * have_guid is 1 when the state's click count is above 0, and guid_type is added only when it
     * is 2; a JSON error is printed and the partly filled object still returned.
     */
    JSONObject getMobClickObject() {

        JSONObject object = new JSONObject();

        try {
            object.put("position", isVideoPlaying() ? "list" : "detail");
            object.put("video_time", getVideoTime());
            object.put("video_pct", getVideoPct());
            int actions = config.getClickCount();
            object.put("have_guid", actions > 0 ? 1 : 0);
            if (actions == 2) {
                object.put("guid_type", "perset_word");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;

    }

    //------------------- Listener & callback -------------------
    private OnClickListener editClickListener = new DanmuEditClickListener(this);

    SwitchChangeListener switchChangeListener;

    public void setSwitchChangeListener(SwitchChangeListener switchChangeListener) {
        this.switchChangeListener = switchChangeListener;
    }

    public void setSendDanmuListener(SendDanmuListener sendDanmuListener) {
        this.sendDanmuListener = sendDanmuListener;
    }

    /**
     * Offers every window touch to a weakly held interceptor first; a touch it consumes never
     * reaches the wrapped callback, and once the interceptor is collected all touches pass
     * through.
     */
    static class OutsideTouchCallback extends WindowCallbackWrapper {

        private WeakReference<TouchInterceptor> interceptorRef;

        public OutsideTouchCallback(Window.Callback target, TouchInterceptor interceptor) {
            super(target);
            this.interceptorRef = new WeakReference<>(interceptor);
        }

        public interface TouchInterceptor {
            boolean interceptTouch(MotionEvent event);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            TouchInterceptor interceptor = ObjectUtils.getReferent(interceptorRef);
            return (interceptor != null && interceptor.interceptTouch(event)) || super.dispatchTouchEvent(event);
        }
    }

    public interface SwitchChangeListener {
        void onSwitchToggled(boolean on);
    }

    public interface SendDanmuListener {
        void onSend(String word);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Becoming visible refreshes so settings changed while hidden are picked up; hiding does
        // nothing.
        if (visibility == VISIBLE) {
            refreshVisibility();
        }
    }

    /**
     * The switch is set only when it differs from the service's flag. Sending counts as enabled
     * when there are no danmaku settings or they don't disable it; otherwise the placeholder
     * replaces both the field and the send button.
     */
    void refreshVisibility() {

        boolean on = !accountManager.isDanmuDisabled();

        if (on != danmuSwitch.isChecked()) {
            danmuSwitch.setChecked(on);
        }

        boolean enabled = VideoSettingsManager.getInstance().getSettings().danmakuSettings == null ||
                !VideoSettingsManager.getInstance().getSettings().danmakuSettings.sendDanmakuDisabled;

        UIUtils.setViewVisibility(sendDisabledView, enabled ? GONE : VISIBLE);
        UIUtils.setViewVisibility(sendButton, enabled ? VISIBLE : GONE);
        UIUtils.setViewVisibility(danmuEditText, enabled ? VISIBLE : GONE);
    }

    /**
     * Null gives null; otherwise a fresh block on the same context shares the listeners and
     * fullscreen flag and gets a copy of the state, while text, preset word and installed keyboard
     * or window hooks stay with the source.
     */
    public static DanmuEditBlock copy(DanmuEditBlock source) {
        if (source == null) {
            return null;
        } else {
            DanmuEditBlock target = new DanmuEditBlock(source.getContext());
            target.switchChangeListener = source.switchChangeListener;
            target.sendDanmuListener = source.sendDanmuListener;
            target.fullscreenMode = source.fullscreenMode;
            target.config = source.config.copy();
            return target;
        }
    }


}
