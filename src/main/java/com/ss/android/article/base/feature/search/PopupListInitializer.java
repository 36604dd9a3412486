/*
 * Runs when the search input's dropdown shows and attaches a touch listener to the popup's list.
 * Touches on the list then hide the keyboard.
 */
package com.ss.android.article.base.feature.search;

import android.view.View;
import android.widget.ListPopupWindow;

import com.bytedance.common.utility.reflect.Reflector;

class PopupListInitializer implements SSAutoCompleteTextView.OnShowListener {

    final SearchFragment searchFragment;

    PopupListInitializer(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onShow() {
        ListPopupWindow viewRoot = null;
        // The dropdown popup is a private field of the text view, so it is read by reflection.
        try {
            viewRoot = (ListPopupWindow) Reflector.of(searchFragment.searchInput).getField("mPopup", new Class[]{ListPopupWindow.class});
        } catch (Throwable th) {
        }
        if (viewRoot != null) {
            View listView = viewRoot.getListView();
            // The list view can be null before the popup has built it, and then nothing is
            // attached.
            if (listView != null) {
                listView.setOnTouchListener(new PopupTouchListener(this));
            }
        }
    }
}
