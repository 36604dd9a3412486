/*
 * Builds and shows a scrollable alert dialog with selectable text; callers chain with(activity),
 * setContent(...) and show(), and show() reads the stored content only when it runs.
 */
package com.ss.android.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A dialog that shows a text that can be selected and copied.
 */
public class TextDisplayDialog {
    private final Activity activity;
    private CharSequence content;

    private TextDisplayDialog(Activity activity) {
        this.activity = activity;
    }

    public static TextDisplayDialog with(Activity activity) {
        return new TextDisplayDialog(activity);
    }

    public TextDisplayDialog setContent(CharSequence content) {
        this.content = content;
        return this;
    }

    public void show() {
        // Returns without a dialog when there is no activity or it is finishing, so nothing is
        // attached to an activity that is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        TextView text = new TextView(activity);
        // 16 dp in pixels: at density 2.0 the padding is 32 px on each side.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setTextIsSelectable(true);
        text.setText(content);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(text);
        new AlertDialog.Builder(activity).setView(scroll).setPositiveButton(android.R.string.ok, null).show();
    }
}
