/*
 * Handles the three title bar buttons BrowserActivity wires to it. The more button builds a popup
 * menu, hides the operations recorded as hidden and shows the menu only if an item is left. Back
 * goes through the activity's history-aware onBackPressed, while close-all calls goBack and leaves
 * the page directly.
 */
package com.ss.android.newmedia.activity.browser;

import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.View;

import com.zenretor.android.R;

class ToolbarClickListener implements View.OnClickListener {

    final BrowserActivity activity;

    ToolbarClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.right_text) {
            try {
                // Any error while building or showing the menu is swallowed, so a tap that fails
                // does nothing.
                PopupMenu popupMenu = new PopupMenu(activity, activity.rightTextView);
                popupMenu.inflate(R.menu.browser_more);
                popupMenu.setOnMenuItemClickListener(activity.menuClickListener);
                Menu menu = popupMenu.getMenu();
                activity.hideMenuItem(menu, BrowserActivity.OperationButton.refresh.viewId);
                activity.hideMenuItem(menu, BrowserActivity.OperationButton.copylink.viewId);
                activity.hideMenuItem(menu, BrowserActivity.OperationButton.openwithbrowser.viewId);
                // If every item is hidden, no empty popup appears.
                if (menu.hasVisibleItems()) {
                    popupMenu.show();
                }
            } catch (Throwable e) {
            }
        } else if (id == R.id.back) {
            activity.onBackPressed();
        } else if (id == R.id.close_all_webpage) {
            activity.goBack();
        }
    }
}
