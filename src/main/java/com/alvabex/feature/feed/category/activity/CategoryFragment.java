/*
 * Web-bridge fragment hosting a category page, used for type 5 categories. It reads the category
 * key and JS flag from its arguments, registers itself with the fragment host, and keeps a
 * selected flag that drives tab removal and canClose; when its activity is a TabFragmentHost,
 * visibility tracking and tab updates go through that host.
 */
package com.alvabex.feature.feed.category.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.feature.app.helper.WebBridgeFragment;
import com.ss.android.article.base.feature.main.TabFragmentHost;
import com.ss.android.article.base.feature.main.UriSelectionHolder;

import java.util.Set;

/**
 * Fragment used to host Category Page.
 */
public class CategoryFragment extends WebBridgeFragment implements UriSelectionHolder {
    private String category;
    private boolean supportJs = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without a fragmentHost the fragment is simply not registered.
        if (fragmentHost != null) {
            fragmentHost.attachFragment((Fragment) this);
        }

        Bundle args = getArguments();
        if (args != null) {
            // Arguments are read after the super call, so the parent's onActivityCreated sees the
            // field defaults.
            supportJs = args.getBoolean("support_js");
            category = args.getString("category");
        }
    }

    @Override
    public boolean isVisibilityTracked() {
        FragmentActivity activity = getActivity();
        // Outside a TabFragmentHost tracking is always on; inside one it depends on whether
        // tryAddItem accepts this fragment.
        return activity instanceof TabFragmentHost ? ((TabFragmentHost) activity).tryAddItem(this) : true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisibilityTracked()) {
            visibleFlag = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (StringUtils.isEmpty(category)) {
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        updateTabItem();
    }

    private void updateTabItem() {
        // Fragments without a category key never touch the tab host.
        if (StringUtils.isEmpty(category)) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof TabFragmentHost) {
            ((TabFragmentHost) activity).removeItem(this);
        }
    }

    @Override
    public void onSelect(int flags) {
        // Tab updates happen only on a real change of selection; repeated onSelect calls just
        // forward to super.
        if (!selected) {
            selected = true;
            updateTabItem();
        }
        super.onSelect(flags);
    }

    @Override
    public void onUnselect() {
        if (selected) {
            selected = false;
            updateTabItem();
        }
        super.onUnselect();
    }

    @Override
    public boolean canClose() {
        // The fragment can be closed only while selected.
        return selected;
    }

    @Override
    public Set<Uri> getSelectedUris() {
        return null;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

}
