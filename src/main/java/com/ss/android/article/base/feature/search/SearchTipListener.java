/*
 * Receives callbacks from the web view host. A tapped tip is logged as a hot keyword with
 * is_no_result "1", searched, and written into the input with the cursor at its end. Shadow
 * changes toggle the title bar shadow, and keyword changes are stored on the fragment.
 */
package com.ss.android.article.base.feature.search;

import android.text.TextUtils;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.app.jsbridge.WebViewHost;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.zenretor.android.R;

import org.json.JSONObject;

class SearchTipListener extends WebViewHost.SearchTipCallback {

    final SearchFragment searchFragment;

    SearchTipListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onTipClicked(String tip, String media, JSONObject tipsJson) {
        // Stays 0 when the input is empty after setText, which puts the cursor at the start.
        int len = 0;
        if (!TextUtils.isEmpty(tip)) {
            JSONObject paramsJson;
            // The section goes into the event only when the tip JSON has one.
            if (tipsJson == null || !tipsJson.has("section")) {
                paramsJson = EventParamsBuilder.build("keyword", tip, "is_no_result", "1");
            } else {
                paramsJson = EventParamsBuilder.build("keyword", tip, "is_no_result", "1", "section", tipsJson.optString("section", ""));
            }
            EventTracker.onEvent(searchFragment.context, "search_tab", "hot_keyword", 0, 0, paramsJson);
            searchFragment.search(tip, media, tipsJson, true);
            searchFragment.searchInput.setText(tip);
            if (searchFragment.searchInput.getText() != null && !TextUtils.isEmpty(searchFragment.searchInput.getText().toString())) {
                len = searchFragment.searchInput.getText().toString().length();
            }
            searchFragment.searchInput.setSelection(len);
            // The dropdown is dismissed last, so a dropdown that setText may open is closed again.
            searchFragment.searchInput.dismissDropDown();
        }
    }

    @Override
    public void onShadowVisibilityChanged(boolean visible) {
        // Ignored until the fragment's view exists, because the shadow view is looked up inside
        // it.
        if (searchFragment.isViewCreated()) {
            UIUtils.setViewVisibility(searchFragment.findViewById2(R.id.material_title_bar_shadow), visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onKeywordChanged(String keyword) {
        searchFragment.mediaTab = keyword;
    }
}
