/*
 * Shows a read-only list of app, build, account, device and network facts for developers. The list
 * is built once, on the first visible hint or resume that finds the view already created:
 * collectDeviceInfo fills infoItems, then refreshInfo binds them to a recycler view with item
 * click and long-click listeners. The recycler view is made in code from an attribute set read
 * through a layout parser, which is closed as soon as the view has been constructed.
 */
package com.alvabex.feature.mine.developer;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.baselib.network.http.HttpParams;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.ui.adapter.RecyclerViewHolder;
import com.ss.android.article.base.ui.adapter.BaseRecyclerAdapter;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.ui.view.recyclerview.ExtendLinearLayoutManager;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.ui.view.recyclerview.RecyclerViewHelper;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.CpuInfo;
import com.zenretor.android.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关于信息界面
 */
public class DeveloperInfoFragment extends BaseFragment {

    /**
     * Read once in onCreate; supplies the release info and the last version code used for the
     * new-install line.
     */
    private AppData appSettings;
    /**
     * Captured in onCreate and used for the package name, signature, window metrics, screen size
     * and system services.
     */
    Activity activity;
    /**
     * Replaced by a new list on each collectDeviceInfo call and then passed to the adapter.
     */
    private List<String> infoItems;
    private ExtendRecyclerView recyclerView;
    private BaseRecyclerAdapter.OnItemClickListener itemClickListener = new CopyItemClickListener(this);
    private BaseRecyclerAdapter.OnItemLongClickListener itemLongClickListener = new CopyItemLongClickListener(this);
    /**
     * Set before the list is built so the work runs at most once per fragment instance, even when
     * both setUserVisibleHint and onResume fire.
     */
    private boolean dataLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appSettings = AppData.getInstance();
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parser is closed only after the ExtendRecyclerView constructor has read the
        // attributes, since the AttributeSet is backed by that parser.
        Pair<AttributeSet, XmlResourceParser> pair = RecyclerViewHelper.createAttributeSet(getContext());
        recyclerView = new ExtendRecyclerView(getContext(), pair.first);
        RecyclerViewHelper.closeParser(pair.second);
        return recyclerView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // In a view pager this hint can arrive before the view exists; refreshInfo then returns
        // without setting dataLoaded, so onResume or a later hint can still build the list.
        if (isVisibleToUser) {
            refreshInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshInfo();
    }


    private void refreshInfo() {
        // Without the view check recyclerView could still be null; without the flag each resume
        // would collect every value again and install a new adapter.
        if (dataLoaded || !isViewCreated()) {
            return;
        }
        dataLoaded = true;
        collectDeviceInfo();

        // The data and adapter are fixed once bound here, so the recycler view is told its size
        // does not change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new ExtendLinearLayoutManager(activity));
        DeveloperInfoAdapter adapter = new DeveloperInfoAdapter(infoItems);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnItemLongClickListener(itemLongClickListener);
        recyclerView.setAdapter(adapter);
    }

    private void collectDeviceInfo() {
        // Each fact becomes one "label: value" string in display order; values are joined by
        // string concatenation, so a null from any getter shows as the text null.
        infoItems = new ArrayList<>();

        BaseApplication application = (BaseApplication) BaseApplication.getInstance();
        String packageName = activity.getApplication().getPackageName();
        infoItems.add("应用包名: " + packageName);
        infoItems.add("ManifestVersion: " + application.getManifestVersionCode());
        infoItems.add("SSVersion: " + application.getVersionCode());
        infoItems.add("UpdateVersion: " + application.getUpdateVersionCode());
        infoItems.add("Debuggable: " + application.isDebuggable());
        String signature = AppLog.getSignature(activity);
        infoItems.add("应用签名: " + signature);
        // Compares the signature with a fixed hex string ignoring case; a null signature yields
        // the failure text because equalsIgnoreCase(null) is false.
        infoItems.add("签名校验: " + ("aea615ab910015038f73c47e45d21466".equalsIgnoreCase(signature) ? "成功" : "失败"));
        infoItems.add("代码混淆: " + isProguard());
        infoItems.add("渠道号: " + application.getSsid());
        infoItems.add("构建信息: " + appSettings.getReleaseInfo());
        // A last version code of 0 or below is shown as true, for example a stored value of 0
        // prints "新装用户: true".
        infoItems.add("新装用户: " + (appSettings.getLastVersionCode() <= 0));
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // putCommonIds fills this map so the install_id and openudid lines below can read it; a
        // key it did not add prints as null.
        Map<String, String> extras = new HashMap<>();
        AppLog.putCommonIds(extras);
        infoItems.add("UID: " + SpipeData.getInstance().getUserId());
        infoItems.add("IID: " + extras.get("install_id"));
        infoItems.add("DID: " + AppLog.getDeviceId());
        infoItems.add("AID: " + application.getAppId());
        infoItems.add("openudid: " + extras.get("openudid"));
        infoItems.add("ab_version: " + application.getSessionId());
        infoItems.add("ab_client: " + application.getAppName());
        infoItems.add("ab_group: " + application.getUserAgent());
        infoItems.add("ab_feature: " + application.getPackageName2());
        infoItems.add("abflag: " + application.getLaunchTime());
        infoItems.add("IMEI: " + application.getVersionName());
        infoItems.add("densityDpi: " + String.valueOf(dm.densityDpi));
        infoItems.add("density: " + String.valueOf(dm.density));
        infoItems.add("屏幕像素: " + UIUtils.getScreenResolution(activity));
        infoItems.add("SDK版本: " + String.valueOf(Build.VERSION.SDK_INT));
        infoItems.add("系统版本: " + Build.VERSION.RELEASE);
        infoItems.add("制造厂商: " + Build.MANUFACTURER);
        infoItems.add("手机型号: " + Build.MODEL);
        infoItems.add("UserAgent: " + HttpParams.getUserAgent());
        try {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            // When this throws the phone number line is left out entirely, so the list can be one
            // item shorter on some devices.
            infoItems.add("本机号码: " + tm.getLine1Number());
        } catch (Throwable t) {
            // 缺少权限时忽略
        }
        infoItems.add("IP 地址: " + ActivityUtils.getIpAddress());
        infoItems.add("CPU_ABI: " + Build.CPU_ABI);
        CpuInfo cpuInfo = CpuInfo.getInstance();
        // Processor and feature text are joined with a CRLF so this single item shows as two
        // lines.
        infoItems.add("CPU 信息: " + "Processor = " + cpuInfo.processors + "\r\n" + "Features = " + cpuInfo.features);
    }

    // 混淆后本方法名不再是 isProguard，据此判断是否已混淆
    private boolean isProguard() {
        // getDeclaredMethods returns only this class's own methods, so methods inherited from
        // BaseFragment cannot affect the result.
        Method[] methods = getClass().getDeclaredMethods();
        for (Method method : methods) {
            if (TextUtils.equals(method.getName(), "isProguard")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Binds each string to the content view of the developer_info_item layout; it keeps no state
     * beyond the list the fragment hands it.
     */
    static class DeveloperInfoAdapter extends BaseRecyclerAdapter<String> {
        DeveloperInfoAdapter(List<String> data) {
            super(R.layout.developer_info_item, data);
        }

        @Override
        protected void bindItem(RecyclerViewHolder holder, String item) {
            holder.setText(R.id.content, (CharSequence) item);
        }
    }
}
