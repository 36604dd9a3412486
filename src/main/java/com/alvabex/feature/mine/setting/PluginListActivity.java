/*
 * Shows the installed plugin package names in a vertical list, each row with its installed version
 * from PluginPackageManager. In debug mode it also writes the installed, existing and
 * base-attribute plugin lists, plus kingPackageName, to the debug log.
 */
package com.alvabex.feature.mine.setting;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

import com.bytedance.frameworks.plugin.dependency.BaseAttribute;
import com.bytedance.frameworks.plugin.pm.PluginPackageManager;
import com.ss.android.article.base.ui.adapter.BaseRecyclerAdapter;
import com.ss.android.article.base.ui.adapter.RecyclerViewHolder;
import com.ss.android.common.ui.view.recyclerview.ExtendLinearLayoutManager;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.newmedia.activity.TitleBarActivity;
import com.zenretor.android.R;

import java.util.List;

/**
 * 插件列表
 */
public class PluginListActivity extends TitleBarActivity {

    private ExtendRecyclerView mPluginListView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plugin_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mPluginListView = (ExtendRecyclerView) findViewById(R.id.plugin_list);
        mPluginListView.setLayoutManager(new ExtendLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The same package-name list backs both the base adapter and the adapter's own count.
        mPluginListView.setAdapter(new PluginPackageAdapter(this, PluginPackageManager.getInstalledPackageNames()));

        logPluginInfo();
    }

    /**
     * Runs only in debug mode; each list is logged between Start and End marker lines that carry
     * its label.
     */
    private void logPluginInfo() {
        if (ActivityUtils.isDebugMode()) {
            List<String> installPackageNames = PluginPackageManager.getInstalledPackageNames();
            List<BaseAttribute> baseAttributesList = PluginPackageManager.getAllPluginBaseAttribute();
            List<String> existedPackageNames = PluginPackageManager.getExistedPluginPackageNames();
            String kingPackageName = PluginPackageManager.getKingPluginPackageName();

            logPluginList("InstalledPackageName", installPackageNames);
            logPluginList("PluginBaseAttributes", baseAttributesList);
            logPluginList("ExistedPluginPackageName", existedPackageNames);
            Log.d("PluginListActivity", "kingPackageName = " + kingPackageName);
        }
    }

    /**
     * The list must not be null, since the loop would throw. Only String items and BaseAttribute
     * items produce log lines; any other item is skipped silently.
     */
    private void logPluginList(String type, List list) {
        Log.d("PluginListActivity", "\n======================Start " + type + "======================");
        for (Object object : list) {
            if (object instanceof String) {
                Log.d("PluginListActivity", (String) object);
            }
            if (object instanceof BaseAttribute) {
                Log.d("PluginListActivity", "PackageName = " + ((BaseAttribute) object).mPackageName + ", VersionCode = " + ((BaseAttribute) object).mVersionCode);
            }
        }
        Log.d("PluginListActivity", "======================End " + type + "======================\n");
    }

    private class PluginPackageAdapter extends BaseRecyclerAdapter<String> {

        private List<String> packageNames;

        public PluginPackageAdapter(Context context, List<String> packageNames) {
            super(R.layout.plugin_item, packageNames);

            this.context = context;
            this.packageNames = packageNames;
        }

        @Override
        protected void bindItem(RecyclerViewHolder holder, String item) {
            holder.setText(R.id.plugin_package_name, item);
            // Each row queries the installed version for its package at bind time, so the version
            // is looked up again whenever the row is rebound.
            holder.setText(R.id.plugin_version_code, String.valueOf(PluginPackageManager.getInstalledPluginVersion(item)));
        }

        @Override
        public int getItemCount() {
            // Counts from the list held here and returns 0 when the list is null.
            return packageNames != null ? packageNames.size() : 0;
        }
    }
}
