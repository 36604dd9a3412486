/*
 * A standalone ad call-to-action button that inflates its own layout into itself and acts on a
 * ButtonAd. bindAd checks the ad, fills a default label when none is given and shows the button;
 * for "app" ads it also sets up a DownloadController at once. Rejected ads hide the button
 * instead. Clicks on the inflated layout go to a listener built around this view, and onAdClick
 * routes by mBtnType to the download controller, a logged phone call or a logged link opening.
 * adData and downloadHandler are shared by these paths, and an Activity given to setContextRef is
 * preferred for dialing, opening links and downloads.
 */
package com.ss.android.article.base.ui.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.ad.model.AdAction;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.feature.ad.AdItem;
import com.ss.android.article.base.feature.ad.AdItemFactory;
import com.ss.android.article.base.feature.ad.DownloadController;
import com.ss.android.article.base.feature.model.ButtonAd;
import com.ss.android.common.applog.AppLogger;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.newmedia.ad.AdLogHelper;
import com.zenretor.android.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class NewAdButtonLayout extends RelativeLayout {
    protected Context context;
    /**
     * Held weakly so this view does not keep an Activity alive; getDisplayContext falls back to
     * context once it is cleared or was never set.
     */
    protected WeakReference<Context> contextRef;
    protected TextView buttonTextView;
    protected TextView progressView = null;
    protected RelativeLayout buttonLayout = null;
    protected ButtonAd adData;
    /**
     * Created by startDownload and reused while the bound ad keeps the same id; hideAdButton
     * pauses it and performDownloadAction asks it to act.
     */
    private DownloadController downloadHandler;
    DownloadStatusListener statusListener;
    /**
     * A field initializer runs after super() returns and before initView, so the listener already
     * exists when initView attaches it.
     */
    final View.OnClickListener clickListener = new AdButtonClickListener2(this);
    public NewAdButtonLayout(Context context) {
        super(context);
        initView(context);
    }

    public NewAdButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewAdButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        if (buttonLayout == null) {
            // Inflating with this as root attaches the layout and returns this view, which is why
            // the result can be cast to RelativeLayout; the null check keeps a second call from
            // inflating again.
            buttonLayout = (RelativeLayout) LayoutInflater.from(this.context).inflate(getInflateLayoutId(), this);
            buttonLayout.setOnClickListener(clickListener);
            buttonTextView = (TextView) buttonLayout.findViewById(R.id.tv_btn_ad);
            progressView = (TextView) buttonLayout.findViewById(R.id.btn_ad_progress_tv);
        }
    }

    protected int getInflateLayoutId() {
        return R.layout.new_btn_ad_layout;
    }

    public boolean bindAd(BaseAd adData) {
        // A rejected ad hides the button but leaves the previous adData in place.
        if (adData == null || !(adData instanceof ButtonAd)) {
            hideAdButton();
            return false;
        }
        if (adData.mId <= 0) {
            hideAdButton();
            return false;
        }
        this.adData = (ButtonAd) adData;
        // A label supplied with the ad wins; only an empty one is replaced, and only for the three
        // known types.
        if (StringUtils.isEmpty(this.adData.mBtnAdText)) {
            if ("app".equals(this.adData.mBtnType)) {
                this.adData.mBtnAdText = context.getResources().getString(R.string.download_now);
            } else if ("action".equals(this.adData.mBtnType)) {
                this.adData.mBtnAdText = context.getResources().getString(R.string.call_now);
            } else if ("web".equals(this.adData.mBtnType)) {
                this.adData.mBtnAdText = context.getResources().getString(R.string.ad_label_detail);
            }
        }
        buttonTextView.setTextColor(context.getResources().getColor(R.color.material_blue2));
        progressView.setTextColor(context.getResources().getColor(R.color.material_black_38));
        showAdButton();
        // The controller is set up during binding, before any click, so a later download click has
        // a handler to act on.
        if ("app".equals(this.adData.mBtnType)) {
            startDownload();
        }
        return true;
    }

    void showAdButton() {
        UIUtils.setText(buttonTextView, adData.mBtnAdText);
        UIUtils.setViewVisibility(buttonLayout, VISIBLE);
        UIUtils.setViewVisibility(buttonTextView, VISIBLE);
    }

    public void hideAdButton() {
        // buttonLayout is this view, so INVISIBLE keeps its space while the text is removed from
        // layout; the right padding is then zeroed.
        UIUtils.setViewVisibility(buttonLayout, INVISIBLE);
        UIUtils.setViewVisibility(buttonTextView, GONE);
        if (downloadHandler != null)
            downloadHandler.onPause();
        setPadding(getPaddingLeft(), getPaddingTop(), 0, getPaddingBottom());
    }

    public void startDownload() {
        adData.mClickTimeStamp = System.currentTimeMillis();

        AdItem adItem = AdItemFactory.createFromAppAd(adData);
        // Reuse needs both an existing controller and a matching id: rebinding ad 42 after
        // hideAdButton resumes its controller, while binding another ad replaces it. The AdItem is
        // built on every call but only used for a new controller.
        if (downloadHandler != null && downloadHandler.getId() == adData.mId) {
            downloadHandler.onResume();
        } else {
            downloadHandler = new DownloadController(getDisplayContext(), adItem, 2,
                    new AdButtonDownloadListener(this));
        }
    }

    /**
     * Nothing happens when no ad is bound or its type is not one of the three known ones.
     */
    void onAdClick() {
        if (adData != null) {
            if ("app".equals(adData.mBtnType)) {
                // need download
                performDownloadAction(2);
            } else if ("action".equals(adData.mBtnType)) {
                onCallAction();
            } else if ("web".equals(adData.mBtnType)) {
                // open url
                openAdUrl();
            }
        }
    }

    private void performDownloadAction(int eventType) {
        // Without a network only a toast is shown and mClickTimeStamp is left unchanged; with one,
        // the timestamp is updated even when there is no controller.
        if (!LoginHelper.isNetworkAvailable()) {
            UIUtils.displayToast(context, R.string.ss_error_no_connections);
            return;
        }
        if (downloadHandler != null) {
            downloadHandler.handleAction(eventType);
        }
        adData.mClickTimeStamp = System.currentTimeMillis();
    }

    private void onCallAction() {
        JSONObject extra = new JSONObject();
        // A failure while building extra is swallowed, so the click is still logged with whatever
        // fields were added.
        try {
            extra.put("log_extra", TextUtils.isEmpty(adData.mLogExtra) ? "" : adData.mLogExtra);
            AdLogHelper.appendCommonParams(extra);
        } catch (Exception e) {
        }
        AppLogger.logEvent(
                context,
                getEventName(),
                "click",
                adData.mId,
                adData.mActionType,
                extra);
        // Only action type 1 with a non-empty phone number goes on to log click_call and dial;
        // otherwise only the click above is logged.
        switch (adData.mActionType) {
            case 1:
                if (!StringUtils.isEmpty(adData.mPhoneNumber)) {
                    AppLogger.logEvent(
                            context,
                            getEventName(),
                            "click_call",
                            adData.mId,
                            adData.mActionType,
                            extra);
                    AppInstallUtils.dial(getDisplayContext(), adData.mPhoneNumber);
                }
                break;
        }
    }


    private void openAdUrl() {
        // Logging errors are printed and do not stop the link from opening below.
        try {
            JSONObject extra = new JSONObject();
            extra.put("log_extra", TextUtils.isEmpty(adData.mLogExtra) ? "" : adData.mLogExtra);
            AdLogHelper.appendCommonParams(extra);

            EventTracker.trackEvent(context, getEventName(), "click",
                    adData.mId, 0, extra);
            AppLogger.logEvent(
                    context,
                    getEventName(),
                    "ad_click",
                    adData.mId, adData.mActionType,
                    extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdAction.AdEventTracker tracker = new AdAction.AdEventTracker(context, "detail_ad_list", null,
                adData.mId, adData.mLogExtra);

        // The link opens through the display context, so an Activity given to setContextRef is
        // used while it is still alive.
        AdAction.openAdLink(getDisplayContext(), adData.mOpenUrl, adData.mWebUrl, adData.mWebTitle,
                adData.mOrientation, true, tracker);
    }

    protected String getEventName() {
        // For example "action" and "web" both map to "detail_ad_list", and an unknown type maps to
        // an empty name; adData must be bound first.
        return "app".equals(adData.mBtnType) ? "detail_download_ad" :
                "action".equals(adData.mBtnType) ? "detail_ad_list" :
                        "web".equals(adData.mBtnType) ? "detail_ad_list" : "";
    }

    private Context getDisplayContext() {
        return (contextRef != null && contextRef.get() != null) ? contextRef.get() : context;
    }

    public void setContextRef(Context context) {
        // Only an Activity is kept, and only the first one: once contextRef is set, later calls
        // are ignored even if its referent has been cleared.
        if (context instanceof Activity) {
            if (contextRef == null)
                contextRef = new WeakReference<Context>(context);
        }
    }

    public void setIDownLoadStatusListener(DownloadStatusListener downLoadStatusListener) {
        statusListener = downLoadStatusListener;
    }

    /**
     * Receives whether a download is in progress; setIDownLoadStatusListener stores it in
     * statusListener.
     */
    public interface DownloadStatusListener {
        void onStatusChanged(boolean isDownloading);
    }
}
