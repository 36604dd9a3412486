package com.alvabex.feature.detail.widget;

/**
 * Detail action callbacks. onToggle reports whether to show or hide.
 */
public interface DetailActionListener
{
    void onToggle(boolean show);

    void onActionA();

    void onActionX();

    void onActionY();

    void onActionZ();

    void onActionB();

    void onActionC();

    void onActionD();
}
