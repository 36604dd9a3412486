/*
 * Screen for viewing and editing stored app settings. Settings load the first time the page is
 * visible: grouped items are flattened into (description, item) pairs, sorted by key and bound to
 * a recycler list. Search text reaches filterSettings, which narrows the list by key or
 * description. Each row's save button writes its edited value back, and a changed value enables
 * the restart button, which applies the changes by restarting the app.
 */
package com.alvabex.feature.mine.developer;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvabex.storage.sp.setting.GroupPref;
import com.alvabex.storage.sp.item.SharedPrefItem;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.ui.adapter.BaseRecyclerAdapter;
import com.ss.android.article.base.ui.adapter.RecyclerViewHolder;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.ui.view.recyclerview.ExtendDividerDecoration;
import com.ss.android.common.ui.view.recyclerview.ExtendLinearLayoutManager;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.util.DimenUtils;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DeveloperSettingsFragment extends BaseFragment {
    private SettingsAdapter mAdapter;
    /**
     * Guards the one-time load; reset to false each time the view is created, so a new view is
     * loaded again.
     */
    private boolean mLoaded;
    private ExtendRecyclerView mRecyclerView;
    /**
     * Full sorted list; filterSettings always filters from this rather than the adapter's current
     * rows, so clearing the search brings every row back.
     */
    private List<Pair<String, SharedPrefItem<?>>> mSettingItems;
    /**
     * Package-visible so SettingSaveClickListener can enable it after a changed save; each new
     * view starts with it disabled.
     */
    TextView mRestartButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_developer_settings, container, false);
        this.mRecyclerView = (ExtendRecyclerView) root.findViewById(R.id.recycler_view);
        EditText mSearchEdit = (EditText) root.findViewById(R.id.settings_search_edit);
        this.mRestartButton = (TextView) root.findViewById(R.id.restart_button);
        this.mRestartButton.setEnabled(false);
        this.mRestartButton.setOnClickListener(new RestartClickListener(this));
        mSearchEdit.addTextChangedListener(new SearchTextWatcher(this));
        ViewCompat.setElevation(root.findViewById(R.id.action_bar_layout), DimenUtils.dpToPx(4.0f));
        this.mLoaded = false;
        // If the page is already visible when the view is created, replaying the hint runs the
        // load now, since an earlier call found no recycler view and skipped it.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loading waits for the first time the page becomes visible and runs once per view; mAdapter and
        // mSettingItems, which filterSettings relies on, are assigned only here.
        if (!this.mLoaded && isVisibleToUser && this.mRecyclerView != null) {
            this.mLoaded = true;
            this.mRecyclerView.setHasFixedSize(true);
            this.mRecyclerView.setLayoutManager(new ExtendLinearLayoutManager(getContext()));
            // Descriptions keyed by setting key; each becomes the first element of a pair and the
            // second field searched by filterSettings.
            Map<String, String> descriptions = AppSettings.getInstance().getAnnotatedValues();
            List<SharedPrefItem<?>> settingList = AppSettings.getInstance().loadSettings();
            ArrayList<Pair<String, SharedPrefItem<?>>> result = new ArrayList();
            collectSettings(result, descriptions, settingList);
            // Sorted by key ignoring case, e.g. "abc" before "Bcd".
            Collections.sort(result, new SettingNameComparator(this));
            this.mSettingItems = result;
            this.mAdapter = new SettingsAdapter(result);
            this.mRecyclerView.setAdapter(this.mAdapter);
            this.mRecyclerView.addItemDecoration(new ExtendDividerDecoration(getContext(), 1, R.drawable.gui_item_decoration_detail_open));
        }
    }

    /**
     * An empty filter shows every item; otherwise a pair is kept when its key contains the text,
     * or else when its non-empty description does, case-sensitive. E.g. "cache" keeps key
     * "image_cache_size" and also key "x" described "clear cache". Needs the first load to have
     * run, as mAdapter is null until then.
     */
    void filterSettings(CharSequence filterText) {
        if (TextUtils.isEmpty(filterText)) {
            this.mAdapter.setData(this.mSettingItems);
            return;
        }
        List<Pair<String, SharedPrefItem<?>>> result = new ArrayList();
        for (Pair<String, SharedPrefItem<?>> item : this.mSettingItems) {
            // Null pairs and pairs without an item are skipped.
            if (!(item == null || item.second == null)) {
                if (((SharedPrefItem) item.second).getKey().contains(filterText)) {
                    result.add(item);
                } else if (!TextUtils.isEmpty(item.first) && item.first.contains(filterText)) {
                    result.add(item);
                }
            }
        }
        this.mAdapter.setData(result);
    }

    /**
     * Depth-first flattening: a GroupPref is replaced by its children, recursively, so only leaf
     * items reach dest, in source order. With no description map each description is an empty
     * string; a key missing from the map gives null, which bindItem and filterSettings treat like
     * empty.
     */
    private void collectSettings(List<Pair<String, SharedPrefItem<?>>> dest, Map<String, String> descriptions, List<SharedPrefItem<?>> sourceList) {
        if (dest != null && sourceList != null) {
            for (SharedPrefItem<?> item : sourceList) {
                if (item instanceof GroupPref) {
                    collectSettings(dest, descriptions, (List) ((GroupPref) item).getItems());
                } else {
                    String key = item.getKey();
                    dest.add(Pair.create(descriptions != null ? descriptions.get(key) : "", item));
                }
            }
        }
    }

    /**
     * Binds each pair to a row showing "key | description", or just the key when the description
     * is empty, plus an editable field holding the current value.
     */
    class SettingsAdapter extends BaseRecyclerAdapter<Pair<String, SharedPrefItem<?>>> {
        /**
         * Lets SettingSaveClickListener reach the fragment's restart button.
         */
        final DeveloperSettingsFragment owner = DeveloperSettingsFragment.this;

        SettingsAdapter(List<Pair<String, SharedPrefItem<?>>> list) {
            super(R.layout.test_setting_item2, list);
        }

        @Override
        protected void bindItem(RecyclerViewHolder bindHolder, Pair<String, SharedPrefItem<?>> itemModel) {
            String key = ((SharedPrefItem) itemModel.second).getKey();
            bindHolder.setText(R.id.txt_test_text, key + (TextUtils.isEmpty(itemModel.first) ? "" : " | " + itemModel.first));
            EditText mTestEditText = (EditText) bindHolder.getView(R.id.test_edit_text);
            Object value = ((SharedPrefItem) itemModel.second).getValue();
            mTestEditText.setText(value != null ? value.toString() : "");
            // A null value shows an empty field with the hint "null", telling it apart from an
            // empty string value.
            mTestEditText.setHint(value == null ? "null" : "");
            // A fresh listener per bind captures this row's field and pair, so a recycled view
            // saves to the item it currently shows.
            bindHolder.getView(R.id.test_edit_ok).setOnClickListener(new SettingSaveClickListener(this, mTestEditText, itemModel));
            // Row taps do nothing; only the save button acts.
            bindHolder.itemView.setOnClickListener(null);
        }
    }
}
