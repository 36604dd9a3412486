/*
 * Colors keyword matches inside a string with one foreground color and returns the styled text, or
 * the original string when there is no content or no keyword to apply.
 */
package com.alvabex.feature.detail.highlight;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.bytedance.common.utility.StringUtils;

import java.util.List;

public class KeywordHighlighter {
    public static CharSequence highlightKeywords(String content, List<String> keywords, int color) {
        if (StringUtils.isEmpty(content) || keywords == null || keywords.isEmpty()) {
            return content;
        }
        SpannableString spannable = new SpannableString(content);
        // Keywords are matched case-sensitively with indexOf; for content "red apple" and keyword
        // "apple", start is 4 and the span covers offsets 4 to 9.
        for (String keyword : keywords) {
            if (!StringUtils.isEmpty(keyword)) {
                // only the first occurrence of each keyword is colored
                int start = content.indexOf(keyword);
                if (start > -1) {
                    spannable.setSpan(new ForegroundColorSpan(color), start, keyword.length() + start,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannable;
    }
}
