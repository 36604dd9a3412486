/*
 * Table from DetailTitleBar.TitleBarStyle ordinals to case numbers: NORMAL is 1 and DELETED is 2.
 * Other styles stay 0, and each entry tolerates a missing constant.
 */
package com.alvabex.feature.detail.widget;

class TitleBarStyleMap
{
    static final int[] styleSwitchMap = new int[DetailTitleBar.TitleBarStyle.values().length];

    static {
        try {
            styleSwitchMap[DetailTitleBar.TitleBarStyle.NORMAL.ordinal()] = 1;
        } catch (NoSuchFieldError e1) {
        }
        try {
            styleSwitchMap[DetailTitleBar.TitleBarStyle.DELETED.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
    }
}
