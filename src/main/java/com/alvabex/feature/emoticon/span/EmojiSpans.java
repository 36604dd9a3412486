/*
 * Finds bracketed emoji tokens in text and either renders them as inline images sized to the text
 * or counts them. A token counts only when EmojiRepository returns a positive drawable id for it;
 * other bracketed text stays as written. Image height comes from scaleTextSize, and width comes
 * from the drawable's aspect ratio via scaleDrawableWidth.
 */
package com.alvabex.feature.emoticon.span;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.emoticon.EmojiRepository;
import com.alvabex.feature.emoticon.view.EmojiImageSpan;
import com.ss.android.common.app.BaseApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiSpans {

    /**
     * Matches square brackets around one or more ASCII letters, digits or CJK unified ideographs
     * in the range U+4E00 to U+9FA5.
     */
    private static final Pattern pattern = Pattern.compile("\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]");

    private static float baseTextSize = UIUtils.dip2Px(BaseApplication.getInstance(), 16.0F);
    private static float maxTextSize = UIUtils.dip2Px(BaseApplication.getInstance(), 23.0F);

    public static float scaleTextSize(float textSize, boolean useCurrentFontSize) {
        // With useCurrentFontSize, the size grows by the fixed gap between 23dp and 16dp. At
        // density 2 that gap is 46 - 32 = 14, so 30px becomes 44px.
        return useCurrentFontSize ? textSize + (maxTextSize - baseTextSize) : textSize;
    }

    public static float scaleDrawableWidth(float textSize, Drawable drawable, boolean useCurrentFontSize) {
        // Keeps the drawable's aspect ratio at the scaled height, and 0f + forces float division.
        // A 64x48 drawable at height 44 gives about 58.7, while a null drawable gives 0.
        return drawable != null ? (drawable.getIntrinsicWidth()) / (0f + drawable.getIntrinsicHeight()) * scaleTextSize(textSize, useCurrentFontSize) : 0f;
    }

    /**
     * 替换emoji对应的span段落
     *
     * @param textSize 所在文本原始字号，emoji将保持与文字等高
     */
    public static SpannableString replaceEmojiSpans(Context context, CharSequence text, float textSize, boolean useCurrentFontSize) {
        if (TextUtils.isEmpty(text) || context == null)
            return null;

        // 去掉之前的span，否则可能会重叠
        if (text instanceof Spannable) {
            Spannable spannable = (Spannable) text;
            EmojiImageSpan[] emojiSpans = spannable.getSpans(0, text.length(), EmojiImageSpan.class);
            if (emojiSpans != null && emojiSpans.length > 0) {
                for (EmojiImageSpan span : emojiSpans) {
                    spannable.removeSpan(span);
                }
            }
        }

        SpannableString spannable = SpannableString.valueOf(text);

        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            String group = matcher.group();
            int start = matcher.start();
            int end = matcher.end();
            int resourceId = EmojiRepository.getInstance().getDrawableId(group);
            if (resourceId > 0) {
                Drawable drawable = context.getResources().getDrawable(resourceId);
                if (drawable != null) {
                    // Adding 0.5 before the int cast rounds to the nearest pixel, so 58.7 becomes
                    // 59.
                    int height = (int) (scaleTextSize(textSize, useCurrentFontSize) + 0.5f);
                    int width = (int) (scaleDrawableWidth(textSize, drawable, useCurrentFontSize) + 0.5f);
                    drawable.setBounds(0, 0, width, height);
                    EmojiImageSpan span = new EmojiImageSpan(drawable);
                    span.paddingLeft = 2;
                    span.paddingRight = 2;
                    Object what = span;
                    // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the token outside the
                    // image span.
                    spannable.setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return spannable;
    }

    public static int countEmojis(Context context, CharSequence text) {
        // Unlike replaceEmojiSpans, empty text is accepted here and simply yields zero.
        if (text == null || context == null)
            return 0;
        int count = 0;
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            String group = matcher.group();
            int resourceId = EmojiRepository.getInstance().getDrawableId(group);
            // Only tokens the repository maps are counted, so "[abc]" with no drawable adds
            // nothing.
            if (resourceId > 0) {
                count++;
            }
        }
        return count;
    }
}
