/*
 * Runs a dialog that holds a text input plus an emoticon board and switches between three modes.
 * In HIDDEN, nothing is shown. In KEYBOARD, the emoticon board view is shown and the soft keyboard
 * is hidden. In EMOTICON_BOARD, the input is focused and the soft keyboard is shown. setMode is
 * the single place that changes mode. It records the previous mode, which updateViewVisibility
 * reads, then resizes the window and the board. onStart forces HIDDEN first so that displayMode is
 * always reapplied, and onStop cancels any delayed window work queued by adjustSoftInput.
 */
package com.alvabex.feature.detail.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.emoticon.view.EmojiBoard;
import com.ss.android.account.widget.DebouncedClickListener;
import com.ss.android.account.widget.LoginNavigator;
import com.ss.android.common.app.LifecycleCallbacks;
import com.ss.android.common.app.LifecycleHost;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.ui.view.BaseDialog;
import com.ss.android.common.util.KeyboardHelper;
import com.ss.android.messagebus.MessageBus;

public abstract class EmoticonKeyboardDialog extends BaseDialog {
    public int displayMode = EMOTICON_BOARD;
    /**
     * Static, so one value is shared by every instance; a positive value replaces the default
     * board height in initHeight.
     */
    static int cachedHeight = 0;
    public static final int EMOTICON_BOARD = 1;
    public static final int KEYBOARD = 2;
    private static final int HIDDEN = 3;
    int mode = HIDDEN;
    private int previousMode = HIDDEN;
    int lastHeight;
    protected boolean hideAll;
    int keyboardHeight;
    Handler handler = new Handler();
    /**
     * The same debounced listener serves both the keyboard button and the toggle button.
     */
    private DebouncedClickListener clickListener = new EmoticonClickListener(this, 700);
    private LifecycleCallbacks lifecycleCallback;

    public EmoticonKeyboardDialog(Context context, int theme) {
        super(context, theme);
        initHeight();
    }

    private void initHeight() {
        // For example, with no cached height on a density-2.0 screen, the board is 263dp, which is
        // 526px.
        keyboardHeight = cachedHeight <= 0 ? (int) UIUtils.dip2Px(getContext(), 263f) : cachedHeight;
    }

    void showEmoticonBoard() {
        AppLogger2.onEvent("comment_emoticon_keyboard");
        // adjustSoftInput later compares keyboardHeight against this snapshot.
        lastHeight = keyboardHeight;
        setMode(EMOTICON_BOARD);
    }

    public void setHidden(boolean hidden) {
        hideAll = hidden;
        updateViewVisibility(mode);
    }

    /**
     * When hideAll is set, it wins over any mode. Otherwise the container is shown, and only the
     * buttons and the board change with the mode.
     */
    public void updateViewVisibility(int mode) {
        if (!isViewValid()) {
            return;
        }

        if (hideAll) {
            UIUtils.setViewVisibility(getToggleButton(), View.GONE);
            UIUtils.setViewVisibility(getKeyboardButton(), View.GONE);
            UIUtils.setViewVisibility(getContainerView(), View.GONE);
            UIUtils.setViewVisibility(getEmoticonBoardView(), View.GONE);
            return;
        }
        if (mode == EMOTICON_BOARD || mode == HIDDEN) {
            UIUtils.setViewVisibility(getToggleButton(), View.GONE);
            UIUtils.setViewVisibility(getKeyboardButton(), View.VISIBLE);
            // The board stays visible only when EMOTICON_BOARD follows a non-HIDDEN mode, such as
            // KEYBOARD. Entering EMOTICON_BOARD from HIDDEN, or being in HIDDEN, removes it.
            if (mode != EMOTICON_BOARD || previousMode == HIDDEN) {
                UIUtils.setViewVisibility(getEmoticonBoardView(), View.GONE);
            }
        } else if (mode == KEYBOARD) {
            UIUtils.setViewVisibility(getToggleButton(), View.VISIBLE);
            UIUtils.setViewVisibility(getKeyboardButton(), View.GONE);
            UIUtils.setViewVisibility(getEmoticonBoardView(), View.VISIBLE);
        }
        UIUtils.setViewVisibility(getContainerView(), View.VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the dialog itself is consumed and closes it, keyboard included.
        onBackPressed();
        return true;
    }

    /**
     * onCreate calls the input field, backdrop, keyboard and toggle getters directly, and setMode
     * reads the board's layout params. These views must therefore exist once initViews has run.
     */
    public abstract EditText getInputField();

    public abstract View getToggleButton();

    public abstract View getKeyboardButton();

    public abstract View getContainerView();

    public abstract View getBackdropView();

    public abstract View getEmoticonBoardView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set before initViews so that subclasses can find their views.
        setContentView(getLayoutId());
        Context ctx = getContext();
        if (ctx instanceof LifecycleHost) {
            ((LifecycleHost) ctx).registerLifecycleCallbacks(lifecycleCallback = new PanelLifecycleTask(this));
        }

        initViews();
        // mode is still HIDDEN here, so the first pass hides the board.
        updateViewVisibility(this.mode);
        // Making the backdrop clickable lets it consume the touches it receives.
        getBackdropView().setClickable(true);
        getInputField().setOnTouchListener(new HideOnTouchListener(this));
        getKeyboardButton().setOnClickListener(clickListener);
        getToggleButton().setOnClickListener(clickListener);
        Window window = getWindow();
        if (null != window) {
            // The window fills the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.getDecorView().setOnTouchListener(new NoOpTouchListener(this));

            window.getDecorView().addOnLayoutChangeListener(new KeyboardLayoutListener(this, window));
        }
    }

    public abstract int getLayoutId();

    protected abstract void initViews();

    public void setDisplayMode(boolean mode) {
        // This only stores the choice; it takes effect at the next onStart.
        displayMode = mode ? KEYBOARD : EMOTICON_BOARD;
    }

    public void requestInputFocus() {
        if (getWindow() != null) {
            if (mode != KEYBOARD) {
                // Any mode other than KEYBOARD asks for a visible soft keyboard on the focused
                // input; KEYBOARD asks for it to stay hidden.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                getInputField().requestFocus();
                LoginNavigator.showKeyboard(getContext(), getInputField());
            } else {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // setMode ignores a call whose mode equals the current one, so going through HIDDEN first
        // makes the next call run in full. It also leaves previousMode as HIDDEN when displayMode
        // is EMOTICON_BOARD or KEYBOARD.
        setMode(HIDDEN);
        setMode(displayMode);
        requestInputFocus();
        MessageBus.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops any pending softInputRunnable so that it can't touch the window after the dialog
        // stops.
        handler.removeCallbacksAndMessages(null);
        MessageBus.unregister(this);
        KeyboardHelper.hideKeyboard(getWindow());
    }

    void setMode(int mode) {
        if (this.mode == mode) {
            return;
        }
        // previousMode must be updated before updateViewVisibility, which branches on it.
        previousMode = this.mode;
        this.mode = mode;
        updateViewVisibility(mode);
        WindowManager.LayoutParams params;
        if (this.mode == HIDDEN) {
            params = getWindow().getAttributes();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(params);
            KeyboardHelper.hideKeyboard(getWindow());
        } else if (this.mode == KEYBOARD) {
            params = getWindow().getAttributes();
            // A fixed height instead of MATCH_PARENT, for example 1920 - 60 = 1860px for the
            // screen height minus the status bar.
            params.height = UIUtils.getScreenHeight(getContext()) - UIUtils.getStatusBarHeight(getContext());
            getWindow().setAttributes(params);
            // The board is given the keyboard's height so that it fills the space the soft
            // keyboard leaves.
            int boardHeight = keyboardHeight;
            if (getEmoticonBoardView() instanceof EmojiBoard) {
                ((EmojiBoard) getEmoticonBoardView()).setHeight(boardHeight);
            } else {
                ViewGroup.LayoutParams boardParams = getEmoticonBoardView().getLayoutParams();
                boardParams.height = boardHeight;
                getEmoticonBoardView().setLayoutParams(boardParams);
            }

            KeyboardHelper.hideKeyboard(getWindow());
        } else if (mode == EMOTICON_BOARD) {
            // Coming from KEYBOARD keeps the fixed window height; only coming from HIDDEN restores
            // MATCH_PARENT.
            if (previousMode == HIDDEN) {
                params = getWindow().getAttributes();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                getWindow().setAttributes(params);
            }
            int boardHeight = keyboardHeight;
            if (getEmoticonBoardView() instanceof EmojiBoard) {
                ((EmojiBoard) getEmoticonBoardView()).setHeight(boardHeight);
            } else {
                ViewGroup.LayoutParams boardParams = getEmoticonBoardView().getLayoutParams();
                boardParams.height = boardHeight;
                getEmoticonBoardView().setLayoutParams(boardParams);
            }
            getInputField().requestFocus();
            LoginNavigator.showKeyboard(getContext(), getInputField());
        }
    }

    Runnable softInputRunnable = new WindowHeightRunnable(this);

    void adjustSoftInput() {
        // Schedules the runnable only for a KEYBOARD to EMOTICON_BOARD switch on a showing dialog
        // whose height has barely changed. For example, 526 against 520 differs by 6, which is
        // under 20, so it is scheduled.
        if (mode == EMOTICON_BOARD && previousMode == KEYBOARD && this.isShowing()
                && Math.abs(keyboardHeight - lastHeight) < 20) {
            // Removing first keeps a single pending post; repeated calls restart the 200ms wait.
            handler.removeCallbacks(softInputRunnable);
            handler.postDelayed(softInputRunnable, 200);
        }
        // Switches to always-hidden only when the window is not already in that mode.
        if (null != getWindow() && getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    @Override
    public void onBackPressed() {
        if (getWindow() != null) {
            // The keyboard is hidden through the decor view before dismiss tears the window down.
            KeyboardHelper.hideKeyboard(getWindow().getDecorView());
        }
        dismiss();
    }

}
