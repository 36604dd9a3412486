/*
 * Static helpers for account forms: checks on phone-number text, password length and emptiness,
 * reading the phone number and SIM state with every error swallowed, press feedback for views, and
 * recognition of default avatar URLs and default nicknames.
 */
package com.ss.android.account.widget;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.common.utility.device.TelephonyUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountUtils {

    /**
     * Checks length only: at least 11 characters not starting with '+', or at least 14 characters.
     * For example, "+8613800000000" (14 characters) passes and "+861380000000" (13) fails. A null
     * argument throws.
     */
    public static boolean isPhoneLike(CharSequence s) {
        return (s.length() >= 11 && s.charAt(0) != '+') || s.length() >= 14;
    }

    public static boolean isChinaMobile(CharSequence s) {
        boolean ret = false;
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        // An optional +86 or 86 prefix, then exactly 11 digits starting with 1, matched against
        // the whole string. For example, "8613812345678" matches and "23812345678" does not.
        Pattern p = Pattern.compile("^((\\+86)|(86))?(1\\d{10})$");
        Matcher m = p.matcher(s);
        ret = m.matches();
        return ret;
    }

    public static String getPhoneNumber(Context context) {
        String phoneNum = "";
        // Any Throwable leaves the empty string as the result.
        try {
            phoneNum = TelephonyUtils.getPhoneNumber((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        } catch (Throwable e) {
            // ignore it
        }

        return phoneNum;
    }

    public static boolean hasSim(Context context) {
        boolean sim = false;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Only SIM_STATE_READY counts as having a SIM; every other state, and any exception,
            // gives false.
            sim = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
        } catch (Throwable e) {

        }
        return sim;
    }

    public static boolean isValidPasswordLength(CharSequence s) {
        // A minimum of 4 characters with no upper bound; null gives false.
        return s != null && s.length() >= 4;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !TextUtils.isEmpty(s);
    }

    public static void setTouchFeedback(View view) {
        view.setOnTouchListener(new TouchAlphaListener());
    }

    public static boolean isDefaultAvatar(String url) {
        // An exact string match against a fixed list; null or empty gives false.
        return !TextUtils.isEmpty(url) && ("http://s0.image-cdn.example/image/avatar.png".equals(url) ||
                "http://p0.image-cdn.example/origin/3791/5035712059".equals(url) ||
                "http://p0.image-cdn.example/origin/3795/3033762272".equals(url) ||
                "http://p0.image-cdn.example/origin/3792/5112637127".equals(url) ||
                "http://p0.image-cdn.example/origin/3791/5070639578".equals(url) ||
                "http://p0.image-cdn.example/origin/3797/2889309425".equals(url) ||
                "http://p0.image-cdn.example/origin/3793/3114521287".equals(url) ||
                "http://p0.image-cdn.example/origin/3796/2975850990".equals(url) ||
                "http://p0.image-cdn.example/origin/3795/3044413937".equals(url) ||
                "http://p0.image-cdn.example/origin/3795/3047680722".equals(url) ||
                "http://p0.image-cdn.example/origin/3793/3131589739".equals(url));
    }

    public static boolean isDefaultNickname(String name) {
        // Only 用户 or 手机用户 followed by three or more digits and nothing else matches, so "用户123"
        // matches and "用户12" does not.
        return !TextUtils.isEmpty(name) && (name.matches("^用户\\d{3,}$") || name.matches("^手机用户\\d{3,}$"));
    }
}
