package com.ss.android.common.ui.view;

/** Clicks on a CommonTitleBar; a listener overrides the ones it handles. */
public interface TitleBarActionListener {

    default void onBackClick() {
    }

    default void onLeftClick() {
    }

    default void onTitleClick() {
    }

    default void onRightClick() {
    }

    default void onConfirmClick() {
    }

    class SimpleListener implements TitleBarActionListener {
    }
}
