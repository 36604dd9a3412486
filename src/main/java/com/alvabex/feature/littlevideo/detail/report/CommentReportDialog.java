/*
 * Bottom-anchored dialog in which the user types a free-text report comment. Once it shows,
 * DialogShowListener posts ShowKeyboardTask, which raises the soft keyboard after showDuration
 * milliseconds. The Done button and the back area both hide the keyboard and post a short-delayed
 * DismissDialogTask. They then tell the CommentReportListener to submit or to cancel. Done is
 * enabled only while the input holds text, which updateDoneEnabled rechecks.
 */
package com.alvabex.feature.littlevideo.detail.report;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenretor.android.R;

import java.lang.ref.WeakReference;

public class CommentReportDialog extends Dialog implements View.OnClickListener {

    EditText commentInput;
    private TextView doneButton;
    private View backLayout;
    /**
     * ShowKeyboardTask reads the context through this reference and does nothing once it has been
     * cleared.
     */
    WeakReference<Context> contextRef;
    private long dismissDuration = 200;
    /**
     * Milliseconds between the dialog showing and the keyboard request; the constructor replaces
     * this initial 250 with a resource value.
     */
    long showDuration = 250;
    private Resources resources;
    private CommentReportListener listener;

    public CommentReportDialog(Context context) {
        super(context, R.style.report_comment_dialog);
        contextRef = new WeakReference<Context>(context);
        resources = context.getResources();
        showDuration = resources.getInteger(R.integer.report_dialog_show_time);
        dismissDuration = resources.getInteger(R.integer.report_dialog_dismiss_time);
        // Uses the main looper, so the delayed keyboard task always runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_comment_dialog);

        // An outside tap cancels the dialog without calling the listener; only back press and the
        // two clicks below report to it.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);//设置对话框位置为屏幕底部
        window.setWindowAnimations(R.style.report_dialog_animation);
        backLayout = findViewById(R.id.layout_dialog_back);
        doneButton = (TextView) findViewById(R.id.txt_done);
        commentInput = (EditText) findViewById(R.id.edit_report_comment);
        commentInput.addTextChangedListener(textWatcher);
        backLayout.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        // Starts disabled because the input starts empty; updateDoneEnabled turns it on once text
        // is present.
        doneButton.setEnabled(false);
        // The keyboard is requested only after the window is showing, and even then only after
        // showDuration.
        setOnShowListener(new DialogShowListener(this));
    }

    @Override
    public void onBackPressed() {
        // Super cancels the dialog first; the listener then receives onCancel so its owner can
        // close as well.
        super.onBackPressed();
        if (listener != null) {
            listener.onCancel();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_done:
                // The dismiss is only posted, so the listener call below runs while the dialog is
                // still showing. The text is trimmed: "  spam " arrives as "spam".
                hideAndDismiss();
                if (listener != null) {
                    listener.onSubmit(commentInput.getText().toString().trim());
                }
                break;
            case R.id.layout_dialog_back:
                hideAndDismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                break;
        }
    }

    /**
     * Hides the keyboard while the input's window token is still attached, then dismisses 5 ms
     * later through the input's message queue.
     */
    private void hideAndDismiss() {
        hideKeyboard();
        commentInput.postDelayed(new DismissDialogTask(this), 5);
    }

    /**
     * Does nothing before onCreate has found the input view.
     */
    private void hideKeyboard() {
        if (commentInput != null) {
            InputMethodManager msg = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            msg.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
        }
    }

    Handler handler;

    private TextWatcher textWatcher = new CommentTextWatcher(this);

    /**
     * Checks the untrimmed text, while onSubmit later receives the trimmed version.
     */
    final void updateDoneEnabled() {
        boolean isEmptyText = TextUtils.isEmpty(commentInput.getText());
        doneButton.setEnabled(!isEmptyText);
    }

    public void setListener(CommentReportListener listener) {
        this.listener = listener;
    }

    /**
     * The owner receives one call per Done or back-area click, plus onCancel on back press.
     */
    public interface CommentReportListener {

        void onCancel();

        void onSubmit(String c);
    }

}
