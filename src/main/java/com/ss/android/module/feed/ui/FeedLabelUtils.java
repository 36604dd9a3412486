/*
 * Colors feed labels and source icons from integer style codes. applyLabelBackground turns a
 * GradientDrawable into an outline: a transparent fill with a half-dip stroke whose color
 * getLabelBackgroundColor picks from labelType. setSourceIconColor instead fills the TextView's
 * own background drawable with a solid color. Every color is resolved with the night-mode flag set
 * to false.
 */
package com.ss.android.module.feed.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

/**
 * 文章标签及来源图标的样式工具类
 */

public class FeedLabelUtils {


    public static void applyLabelBackground(Context context, int labelType, GradientDrawable backgroundDrawable) {
        if(backgroundDrawable == null || context == null){
            Logger.alertErrorInfo("backgroundDrawable or context is null!!!");
        }
        int backgroundColor = getLabelBackgroundColor(context,labelType);
        // Half a dip is converted to pixels and truncated to an int.
        int strokeWidth = (int) UIUtils.dip2Px(context,0.5f);
        // A transparent fill leaves only the colored stroke visible.
        backgroundDrawable.setColor(Color.TRANSPARENT);
        backgroundDrawable.setStroke(strokeWidth, backgroundColor);
    }



    /**
     * 根据不同的{@param labelType}，获取{@param context}背景颜色
     */
    public static int getLabelBackgroundColor(Context context,int labelType){
        int tempColorId;
        // A null context is logged and returns 0, which is a fully transparent color.
        if(context == null){
            Logger.alertErrorInfo("context is null!!!");
            return 0;
        }
        // Codes 1, 10, 11 and 12 share one color, as do 3 and 6. Code 9, 0, negatives and any
        // other unlisted code fall to label_bg_tuiguang.
        switch (labelType){
            case 1:
                tempColorId = R.color.label_bg_zhuanti;
                break;
            case 2:
                tempColorId = R.color.label_bg_yaowen;
                break;
            case 3:
                tempColorId = R.color.label_bg_gif;
                break;
            case 4:
                tempColorId = R.color.label_bg_manhua;
                break;
            case 5:
                tempColorId = R.color.label_bg_duanzi;
                break;
            case 6:
                tempColorId = R.color.label_bg_gif;
                break;
            case 7:
                tempColorId = R.color.label_bg_difang;
                break;
            case 8:
                tempColorId = R.color.label_bg_meitu;
                break;
            case 10:
                tempColorId = R.color.label_bg_zhuanti;
                break;
            case 11:
                tempColorId = R.color.label_bg_zhuanti;
                break;
            case 12:
                tempColorId = R.color.label_bg_zhuanti;
                break;
            default:
                tempColorId = R.color.label_bg_tuiguang;
                break;
        }
        return ColorUtils.getColor(context, tempColorId,false);
    }

    /**
     * 根据{@param styleType}更新作者(Icon)背景颜色
     * @param avatarView
     * @param styleType 1-红 2-蓝 3-灰 4-紫 5-绿 6-橙 其余为红
     */
    public static void setSourceIconColor(TextView avatarView, int styleType) {
        int backgroundColor;
        // Unlisted codes fall back to the same color as code 1.
        switch (styleType) {
            case 1:
                backgroundColor = R.color.source_icon_color_style_red;
                break;
            case 2:
                backgroundColor = R.color.source_icon_color_style_blue;
                break;
            case 3:
                backgroundColor = R.color.source_icon_color_style_grey;
                break;
            case 4:
                backgroundColor = R.color.source_icon_color_style_violet;
                break;
            case 5:
                backgroundColor = R.color.source_icon_color_style_green;
                break;
            case 6:
                backgroundColor = R.color.source_icon_color_style_orange;
                break;
            default:
                backgroundColor = R.color.source_icon_color_style_red;
                break;
        }
        ((GradientDrawable) avatarView.getBackground()).setColor(ColorUtils.getColor(avatarView.getContext(), backgroundColor,false));
    }


}
