package com.alvabex.feature.detail.widget;

/**
 * Detail action callbacks. openCommentInput tells whether to open the emoticon board.
 */
public interface DetailActionListener
{
    void openCommentInput(boolean emoticon);

    void onBackClicked();

    void onMoreClicked();

    void onCloseWebpageClicked();

    void onAvatarClicked();

    void onFavoriteClicked();

    void onViewCommentClicked();

    void onShareClicked();
}
