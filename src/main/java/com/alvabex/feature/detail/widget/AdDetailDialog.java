/*
 * Shows an ad landing page in a bottom-anchored dialog that is attached over a video view or an
 * activity's root and hosts a browser fragment. The constructor registers the dialog with its
 * context as video listener and lifecycle observer. showInRoot binds the ad button, logs
 * "detail_show", sizes the container and attaches it. onCreate starts the enter animation, and
 * when it ends attachBrowserFragment places the fragment in the FrameLayout built by
 * createContentView. dismiss unbinds the button, logs "close" and plays the exit animation, while
 * onShow and onDismiss post a DialogConfig on the MessageBus.
 */
package com.alvabex.feature.detail.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.bytedance.common.utility.Logger;
import com.bytedance.module.container.ServiceContainer;
import com.alvabex.feature.detail.DetailView;
import com.alvabex.feature.detail.VideoDetailPage;
import com.alvabex.feature.detail.event.DialogConfig;
import com.ss.android.BrowserFragmentProvider;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.page.BasePage;
import com.ss.android.article.base.ui.ad.AdButtonDetailLayout;
import com.ss.android.article.common.BaseArticleFragment;
import com.ss.android.common.ui.view.VideoContainerLayout;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.app.LifecycleCallbacks;
import com.ss.android.common.app.LifecycleObservable;
import com.ss.android.common.dialog.AttachableDialog;
import com.ss.android.common.dialog.DialogContainer;
import com.ss.android.common.dialog.RelativeDialogContainer;
import com.ss.android.common.event.EventTracker;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.module.detail.ArticleDetailInfo;
import com.ss.android.module.video.api.VideoListener;
import com.ss.android.newmedia.activity.browser.BrowserFragmentHost;
import com.zenretor.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDetailDialog extends AttachableDialog implements BaseArticleFragment.DialogCallback, VideoListener {
    private CloseListener closeListener;
    private long groupId;

    private Context context;
    private FragmentManager fragmentManager;
    /**
     * Package-private, like adButtonLayout, so DialogLifecycleListener can rebind the ad on
     * resume.
     */
    BaseAd ad;
    AdButtonDetailLayout adButtonLayout;
    /**
     * Written into the container's layout params in showInRoot; setDialogHeight replaces it only
     * with a positive value.
     */
    private int dialogHeight;
    /**
     * Non-null while a fragment is attached. attachBrowserFragment does nothing while it is set,
     * and detachBrowserFragment clears it only after a successful remove.
     */
    private BaseArticleFragment browserFragment;
    private String logExtra;
    private ArticleDetailInfo.VideoExtendLink adData;
    private ArticleDetailInfo.AdVideoInfo appInfo;

    private LifecycleCallbacks lifecycleListener;

    public AdDetailDialog(Context context, int dialogHeight, ArticleDetailInfo.VideoExtendLink adData,
                          ArticleDetailInfo.AdVideoInfo appInfo, BaseAd ad,
                          String logExtra, Activity activity, FragmentManager fragmentManager, CloseListener closeListener, long groupId) {
        super(activity);
        this.context = context;
        this.dialogHeight = dialogHeight;
        this.ad = ad;
        this.fragmentManager = fragmentManager;
        this.adData = adData;
        this.logExtra = logExtra;
        this.closeListener = closeListener;
        this.appInfo = appInfo;
        this.groupId = groupId;

        // When the context is a DetailView, full-screen changes of its video reach
        // onFullScreenChanged.
        if (context instanceof DetailView) {
            ((DetailView) context).setVideoListener(this);
        }

        // These callbacks rebind the ad on resume and, on destroy, dismiss a showing dialog
        // without animation.
        if (context instanceof LifecycleObservable) {
            LifecycleObservable articleFragmentLifeCycle = (LifecycleObservable) context;
            lifecycleListener = new DialogLifecycleListener(this);
            articleFragmentLifeCycle.registerLifecycleCallbacks(lifecycleListener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loading the browser fragment waits until this enter animation ends, through
        // ShowAnimationListener.
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.input_method_enter);
        anim.setAnimationListener(new ShowAnimationListener(this));
        contentView.startAnimation(anim);
    }

    /**
     * Creates and attaches the browser fragment only when none is attached yet.
     */
    protected void attachBrowserFragment() {
        if (browserFragment == null) {
            // Without the link data, fragment manager, ad and app info there is nothing to load,
            // so the dialog stays empty.
            if (adData == null || fragmentManager == null || ad == null || appInfo == null) {
                return;
            }

            // A fragment from the provider is used only if it is a BaseArticleFragment, because
            // setDialogCallback below needs that type; otherwise a plain BaseArticleFragment is
            // created.
            BrowserFragmentProvider appData = ServiceContainer.getService(BrowserFragmentProvider.class);
            if (appData != null) {
                BrowserFragmentHost browserFragmentHost = appData.createBrowserFragment();
                if (browserFragmentHost instanceof BaseArticleFragment) {
                    browserFragment = (BaseArticleFragment) browserFragmentHost;
                } else {
                    browserFragment = new BaseArticleFragment();
                }
            } else {
                browserFragment = new BaseArticleFragment();
            }

            Bundle bundle = new Bundle();
            // The link's log extra and id are put first; the download branch below overwrites both
            // keys with the ad's own values.
            bundle.putString("bundle_download_app_log_extra", logExtra);
            bundle.putLong("ad_id", adData.extendId);

            bundle.putString("bundle_url", adData.url);
            bundle.putString("bundle_app_name", appInfo.name);
            bundle.putString("bundle_app_icon_url", appInfo.iconUrl);
            bundle.putBoolean("show_toolbar", false);
            bundle.putBoolean("bundle_user_webview_title", false);
            bundle.putString("bundle_app_ad_title", adData.wapTitle);
            bundle.putBoolean("bundle_is_from_detail_dialog", true);

            // With the in-app download manager enabled, the page also receives the ad's download
            // URL, app name, package and id.
            if (com.ss.android.article.base.app.AppData.getInstance().isInsideDownloadManagerEnabled()) {
                bundle.putBoolean("bundle_is_from_app_ad", true);
                bundle.putInt("bundle_app_ad_from", 2);
                bundle.putString("bundle_download_url", ad.mDownloadUrl);
                bundle.putString("bundle_download_app_name", ad.mAppName);
                bundle.putString("bundle_download_app_extra", String.valueOf(ad.mId));
                bundle.putString("bundle_download_app_log_extra", ad.mLogExtra);
                bundle.putString("package_name", ad.mPackage);
                bundle.putString("bundle_app_package_name", ad.mPackage);
                bundle.putLong("ad_id", ad.mId);
            }
            browserFragment.setArguments(bundle);
            // Registers this dialog so the fragment can hand over its ad button layout and request
            // a close.
            browserFragment.setDialogCallback(this);


            try {
                // The fragment replaces into the FrameLayout that createContentView gave this
                // container id. commitAllowingStateLoss avoids the IllegalStateException a plain
                // commit throws after the host's state is saved, and any other failure is only
                // printed.
                fragmentManager.beginTransaction().replace(R.id.browser_dialog_fragment_container, browserFragment).commitAllowingStateLoss();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }

    }

    @Override
    public void setAdButtonLayout(AdButtonDetailLayout adButtonDetailLayout) {
        adButtonLayout = adButtonDetailLayout;
        if (adButtonLayout != null) {
            adButtonLayout.bindAd(ad);
        }

    }

    @Override
    public void requestClose() {
        close();
    }

    @Override
    public void onClosed() {
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (context instanceof VideoDetailPage) {
            ((VideoDetailPage) context).finish();
        }
        return true;
    }

    /**
     * Non-positive values are ignored. A positive value is stored for the next showInRoot and,
     * when the container already has layout params, written into them directly.
     */
    public void setDialogHeight(int dialogHeight) {
        if (dialogHeight > 0) {
            this.dialogHeight = dialogHeight;
            if (container != null) {
                if (container.getLayoutParams() != null) {
                    container.getLayoutParams().height = dialogHeight;
                }
            }
        }
    }

    /**
     * Unlike setDialogHeight, this assumes the container and its layout params already exist.
     */
    public void showInRoot() {
        if (adButtonLayout != null) {
            adButtonLayout.bindAd(ad);
        }

        if (adData != null) {
            // This is sent before the attach target is resolved, so it is logged even when the
            // branch below returns without showing.
            sendAdEvent("detail_show", adData.extendId);
        }
        container.getLayoutParams().height = dialogHeight;

        ViewGroup viewGroup;
        // BasePage is tested before Activity, so a context that is both attaches to the video view
        // rather than to the root.
        if (context instanceof BasePage) {
            viewGroup = (ViewGroup) ((BasePage) context).getVideoView();
            // inside a wrapper layout the dialog is attached to its second child
            if (viewGroup instanceof VideoContainerLayout) {
                viewGroup = (ViewGroup) viewGroup.getChildAt(1);
            }
        } else if (context instanceof Activity) {
            viewGroup = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(R.id.root);
        } else {
            return;
        }
        ((RelativeDialogContainer) container).attachTo(viewGroup);
        show();
    }

    /**
     * Tracks a "detail_landingpage" event with the ad id as value and the group id as extra value.
     * The JSON extra marks it as an ad event and carries logExtra when it is non-empty.
     */
    public void sendAdEvent(String eventName, long adId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_ad_event", "1");
            if (!TextUtils.isEmpty(logExtra)) {
                jsonObject.put("log_extra", logExtra);
            }
        } catch (JSONException e) {

        }

        EventTracker.onEvent(getContext(), "detail_landingpage", eventName, adId, groupId, jsonObject);
    }


    @Override
    protected void onShow() {
        // The two-argument DialogConfig marks a show; onDismiss posts the one-argument form.
        super.onShow();
        MessageBus.post(new DialogConfig(this, true));
    }

    @Override
    public void onDismiss(int id) {
        super.onDismiss(id);
        MessageBus.post(new DialogConfig(this));
    }

    @Override
    public void dismiss(int first, boolean anim) {
        // The ad button is unbound before the base dismiss. The close event is sent on every
        // dismiss while adData is set, including the lifecycle-driven one with id -1.
        if (adButtonLayout != null) {
            adButtonLayout.unbind();
        }

        if (adData != null) {
            sendAdEvent("close", adData.extendId);
        }

        // The exit animation is started on the content view before the base class handles the
        // dismiss.
        if (anim) {
            Animation anim1 = AnimationUtils.loadAnimation(getContext(), R.anim.input_method_exit);
            contentView.startAnimation(anim1);
        }
        super.dismiss(first, anim);

        switch (first) {
            default:
                break;
        }

    }

    /**
     * Removes the fragment with the same state-loss-tolerant commit used for attaching. A failure
     * goes to Logger.throwException and leaves browserFragment set, so a later attach is skipped.
     */
    public void detachBrowserFragment() {
        if (fragmentManager != null) {
            if (browserFragment != null) {
                try {
                    fragmentManager.beginTransaction().remove(browserFragment).commitAllowingStateLoss();
                    browserFragment = null;
                } catch (Throwable th) {
                    Logger.throwException(th);
                }
            }
        }
    }


    @Override
    public DialogContainer createContainer() {
        // Uses the application context and no parent view; showInRoot attaches the container to
        // its real parent later.
        return new AdDialogContainer(this, BaseApplication.getInstance(), null);
    }

    @Override
    public ViewGroup createContentView() {
        // Cached, so every call returns the same FrameLayout and the fragment container id stays
        // on a single view.
        if (contentView != null) {
            return contentView;
        }
        contentView = new FrameLayout(getContext());
        contentView.setId(R.id.browser_dialog_fragment_container);
        return contentView;
    }


    @Override
    public void onFullScreenChanged(boolean isFullScreen) {
        if (isShowing()) {
            if (isFullScreen) {
                hide();
            } else {
                show();
            }
        }
    }

    /**
     * Notified from onClosed after the dialog has closed.
     */
    public interface CloseListener {
        void onClose();
    }
}
