package com.ss.android.account.activity.mobile.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenretor.android.R;

/**
 * Shows the picture code the server asks for before it sends an SMS code. Tapping the picture
 * asks for a new one.
 */
public class MobileVerifyDialog {
    private final Activity activity;
    private final MobileVerifyCallback callback;
    private AlertDialog dialog;
    private ImageView captchaView;

    public MobileVerifyDialog(Activity activity, MobileVerifyCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * captcha is the base64 picture of the server's reply; a dialog already shown takes the new
     * picture.
     */
    public void show(String captcha, final int dialogId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null || !dialog.isShowing()) {
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            captchaView = new ImageView(activity);
            captchaView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onCodeSkipped();
                }
            });
            final EditText input = new EditText(activity);
            input.setHint(R.string.account_code_hint);
            layout.addView(captchaView);
            layout.addView(input);
            dialog = new AlertDialog.Builder(activity)
                    .setMessage(R.string.account_verify_code_tip)
                    .setView(layout)
                    .setPositiveButton(R.string.ss_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            callback.onCodeVerified(input.getText().toString().trim(), dialogId);
                        }
                    })
                    .setNegativeButton(R.string.ss_cancel, null)
                    .show();
        }
        Bitmap bitmap = null;
        try {
            byte[] bytes = Base64.decode(captcha, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            // a picture that can't be read leaves the box empty; tapping it asks for another
        }
        captchaView.setImageBitmap(bitmap);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
