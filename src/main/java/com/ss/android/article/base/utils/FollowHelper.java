/*
 * Builds a toast view in code: a rounded, translucent black row with an optional avatar and white
 * text. The text is a fixed prefix, then the name, then, on a new line, the author's verification
 * text. The toast is shown centred for a short time.
 */
package com.ss.android.article.base.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.android.image.AsyncImageView;
import com.ss.android.model.CommonUserAuthInfo;

/**
 * Tells the user that following worked: a short toast with the author's avatar, name and, for a
 * verified author, the verification text.
 */
public class FollowHelper {

    public static void onFollowSuccess(Context context, String name, String avatarUrl, CommonUserAuthInfo authInfo) {
        if (context == null) {
            return;
        }
        // The views and the toast are built on the application context, so nothing here keeps a
        // reference to the caller's context.
        Context app = context.getApplicationContext();
        float density = app.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(app);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        // The avatar's right margin is half the padding: at density 2 that is 24px of padding and
        // a 12px gap.
        int pad = (int) (12 * density);
        content.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xcc000000);
        background.setCornerRadius(6 * density);
        content.setBackground(background);
        // With no avatar url no image view is added, and the text starts at the left padding.
        if (!TextUtils.isEmpty(avatarUrl)) {
            AsyncImageView avatar = new AsyncImageView(app);
            int size = (int) (32 * density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = pad / 2;
            content.addView(avatar, params);
            avatar.setUrl(avatarUrl);
        }
        TextView text = new TextView(app);
        text.setTextColor(0xffffffff);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The prefix is always shown, even when the name is empty.
        StringBuilder message = new StringBuilder("\u5df2\u5173\u6ce8 ");
        if (!TextUtils.isEmpty(name)) {
            message.append(name);
        }
        if (authInfo != null && !TextUtils.isEmpty(authInfo.authInfo)) {
            message.append('\n').append(authInfo.authInfo);
        }
        text.setText(message);
        content.addView(text);
        Toast toast = new Toast(app);
        toast.setView(content);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
