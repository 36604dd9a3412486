/*
 * Handles the browser popup menu by reading the current WebView URL and passing it to the matching
 * BrowserActivity helper, or by reloading the page. When there is no attached WebView, a tap does
 * nothing.
 */
package com.ss.android.newmedia.activity.browser;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.zenretor.android.R;

class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    final BrowserActivity activity;

    MenuItemClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        WebView webView = activity.getWebView();
        if(webView != null){
            int id = item.getItemId();
            String url = webView.getUrl();
            if(id == R.id.openwithbrowser){
                activity.openInExternalBrowser(url);
            }else if(id == R.id.copylink){
                activity.copyLink(url);
            }else if(id == R.id.refresh){
                activity.refreshPage();
            }
        }
        // Returning true marks every tap as handled, including ids that match no branch.
        return true;
    }
}
