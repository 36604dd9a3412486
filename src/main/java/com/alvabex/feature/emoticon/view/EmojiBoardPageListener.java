/*
 * Page-change listener for EmojiBoard that logs a "comment_emoticon_slide" event whenever a page
 * becomes selected; the scrolling and scroll-state callbacks do nothing. It keeps a reference to
 * the board it was created for.
 */
package com.alvabex.feature.emoticon.view;

import android.support.v4.view.ViewPager;

import com.ss.android.common.applog.AppLogger2;

class EmojiBoardPageListener implements ViewPager.OnPageChangeListener {

    final EmojiBoard board;

    EmojiBoardPageListener(EmojiBoard board) {
        this.board = board;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    @Override
    public void onPageSelected(int position) {
        AppLogger2.onEvent("comment_emoticon_slide");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
