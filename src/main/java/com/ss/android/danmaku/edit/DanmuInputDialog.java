/*
 * Bottom-anchored dialog that hosts a copy of an edit block for typing danmaku, and tracks its
 * current instance through a static weak reference. displayInput dismisses any tracked dialog
 * before showing a new one, and dismissInput closes the tracked one. The constructor copies the
 * template block and its text, then forces the copy's state to selected and enabled. When the
 * dialog is dismissed, a listener hands the typed text back to the weakly held confirm listener.
 */
package com.ss.android.danmaku.edit;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ss.android.common.ui.view.BaseDialog;
import com.ss.android.common.util.ObjectUtils;
import com.ss.android.module.danmaku.DanmakuActionState;
import com.zenretor.android.R;

import java.lang.ref.WeakReference;

public class DanmuInputDialog extends BaseDialog {
    /**
     * Weak, so this static field does not by itself keep a dialog, or the activity it holds,
     * reachable. Null when no dialog is tracked.
     */
    private static WeakReference<DanmuInputDialog> currentDialog = null;
    final DanmuEditBlock editBlock;
    Activity activity;
    /**
     * Held weakly, so the dismiss listener must check for null before delivering text.
     */
    final WeakReference<InputConfirmListener> listenerRef;

    public interface InputConfirmListener {
        void onTextConfirmed(CharSequence charSequence);
    }

    public static void displayInput(Activity activity, InputConfirmListener listener, DanmuEditBlock block) {
        DanmuInputDialog input = ObjectUtils.getReferent(currentDialog);
        if (input != null) {
            input.dismiss();
        }
        // Cleared even when no new dialog is created, so a null activity leaves nothing tracked.
        currentDialog = null;
        if (activity != null) {
            input = new DanmuInputDialog(activity, listener, block);
            input.show();
            currentDialog = new WeakReference<>(input);
        }
    }

    public static void dismissInput() {
        DanmuInputDialog input = ObjectUtils.getReferent(currentDialog);
        if (input != null) {
            input.dismiss();
            currentDialog = null;
        }
    }

    public DanmuInputDialog(Activity activity, InputConfirmListener acceptor, DanmuEditBlock template) {
        super(activity);
        this.activity = activity;
        // The dialog edits a copy of the block. The template's current text is carried over
        // explicitly, and the receiver writes the result back on dismiss.
        this.editBlock = DanmuEditBlock.copy(template);
        this.editBlock.setInputText(template.getInputEditTxt().getText());
        this.listenerRef = new WeakReference<>(acceptor);
        DanmakuActionState actionState = this.editBlock.getConfig();
        actionState.selected = true;
        actionState.enabled = true;
        this.editBlock.applyConfig(actionState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Without a window nothing can be laid out, so the dialog closes itself at once.
        if (window == null) {
            dismiss();
            return;
        }
        // A zero dim amount leaves whatever is behind the dialog at full brightness.
        window.setDimAmount(0.0f);
        window.setWindowAnimations(R.style.danmaku_input_dialog_animation);
        setContentView(this.editBlock);
        setCanceledOnTouchOutside(true);
        // Pan rather than resize, so the keyboard moves the fixed-height window up instead of
        // shrinking it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The keyboard is opened from onShow rather than here, once the dialog is actually
        // showing.
        addOnDismissListener(new DanmuInputDismissListener(this));
        addOnShowListener(new DanmuInputShowListener(this));
        // The host activity's window is switched to fullscreen while the dialog is being created.
        this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        Window window = getWindow();
        if (window != null) {
            // Full width, a fixed height from the dimen, and pinned to the bottom. This runs after
            // setContentView.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getContext().getResources().getDimensionPixelSize(R.dimen.danmu_edit_blick_height));
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
