/*
 * Bottom-sheet dialog that lets the user pick report reasons for a feed item, a detail item or an
 * ad, and sends the report in the background. The mode field (3 feed, 4 detail, 5 ad) chooses the
 * option list loaded in the constructor and, through the click listeners, which submit method
 * runs. Chosen reason codes live in the static selectedTags map, which the item listener shares.
 * The row with code 0 opens a free-text panel whose publish button submits code 0 with the typed
 * text. Report threads reply through handler, and each reply shows a toast and closes the dialog.
 */
package com.ss.android.article.base.feature.action.report;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.action.ActionData;
import com.ss.android.article.base.feature.app.event.OrientationChangedEvent;
import com.ss.android.article.base.feature.model.AppAdv18;
import com.ss.android.article.base.ui.ResolverDrawerLayout;
import com.ss.android.article.base.ui.adapter.RecyclerViewHolder;
import com.ss.android.article.base.ui.adapter.BaseRecyclerAdapter;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.res.ContextResUtils;
import com.ss.android.common.ui.view.BaseDialog;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.newmedia.activity.model.RouteInfo;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class VideoReportDialog extends BaseDialog implements WeakHandler.IHandler {

    private Context context;
    private int position;
    private ActionData feedItem;
    private List<RouteInfo> dislikeItems;
    /**
     * Read by the click listeners to pick the submit path: 3 feed, 4 detail, 5 ad.
     */
    int mode;
    private long groupId;
    private long itemId;
    private long aggregateType;
    private long adId;
    /**
     * Set in onCreate and read by ReportItemClickListener for row text colors.
     */
    Resources resources;
    InputMethodManager inputMethodManager;

    private String fromPage = "";
    private String eventTag;
    private ReportListener reportListener;


    /**
     * Passed to every report thread; the 1034 and 1035 result messages arrive in handleMsg.
     */
    private WeakHandler handler = new WeakHandler(this);
    private TextView confirmButton;
    private BaseRecyclerAdapter.OnItemClickListener itemClickListener = new ReportItemClickListener(this);
    private View.OnClickListener confirmClickListener = new ReportClickListener(this);

    /**
     * Codes sent with a report. It is reset to null in initDislikeData and left unchanged when
     * collectSelectedTypes dismisses on an empty selection, and each submit path sends nothing
     * while it is null.
     */
    private Integer[] reportTypes;
    View mainLayout;
    View materialRootView;
    TextView shareEditText;
    private AppAdv18 adInfo;
    private TextView publishButton;

    /**
     * Static, so every dialog instance shares it. It maps each reason code to its RouteInfo, so a
     * code is stored at most once, and it is cleared in each constructor and when the free-text
     * row is tapped.
     */
    static WeakHashMap<Integer, Object> selectedTags = new WeakHashMap<>();
    /**
     * Detail constructor: mode is fixed to 4, and the ids are kept for submitDetailReport.
     */
    public VideoReportDialog(Activity context, long groupId, long itemId,  long aggregateType,  long adId, String from) {
        super(context, R.style.detail_more_dlg);
        this.context = context;
        this.mode =  4;
        this.groupId = groupId;
        this.itemId = itemId;
        this.aggregateType = aggregateType;
        this.adId = adId;
        inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        this.fromPage = from;
        initDislikeData();
    }


    /**
     * Feed constructor with a mode chosen by the caller. Position 1 is logged as "list" and any
     * other value as "detail".
     */
    public VideoReportDialog(Activity context, ActionData feedItem,int position,int mode,String event, String from) {
        super(context, R.style.detail_more_dlg);
        this.context = context;
        this.position = position;
        this.feedItem = feedItem;
        this.mode =  mode;
        this.eventTag = event;
        inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        this.fromPage = from;
        initDislikeData();
    }

    /**
     * Ad constructor with mode fixed to 5; the position is logged the same way as for feed
     * reports.
     */
    public VideoReportDialog(Activity context, AppAdv18 ad,int position,String event, String from) {
        super(context, R.style.detail_more_dlg);
        this.context = context;
        this.position = position;
        this.adInfo = ad;
        this.mode =  5;
        this.eventTag = event;
        inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        this.fromPage = from;
        initDislikeData();
    }


    public void setReportListener(ReportListener reportListener) {
        this.reportListener = reportListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initDislikeList and initViews, which look up views in it.
        // resources must be set before any row can be tapped, because the item listener reads it.
        View roottView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(roottView);
        if (roottView instanceof ResolverDrawerLayout) {
            ((ResolverDrawerLayout)roottView).setOnDismissedListener(new ResolverDismissListener(this));
        }
        if(getWindow()!=null) {
            // The window resizes and the text panel stays above the keyboard.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        resources = context.getResources();
        initDislikeList();
        initViews();

        Window win = this.getWindow();
        if (win != null) {
            win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            win.setGravity(Gravity.BOTTOM);
            // The bottom slide animation is applied only when the bottom gravity actually took
            // effect.
            if (win.getAttributes().gravity == Gravity.BOTTOM)
                win.setWindowAnimations(R.style.bottom_dialog_animation);
        }
        // Registration for orientation events, balanced by the unregister in dismiss.
        MessageBus.register(this);
    }


    private void initDislikeList() {

        // A missing or empty option list leaves the recycler with no adapter, so no rows show.
        if (dislikeItems == null || dislikeItems.size() == 0) {
            return;
        }
        RecyclerView recycler = (RecyclerView) findViewById(R.id.video_report_dialog_recycle);
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new LinearLayoutManager(context));

        ReportOptionAdapter adapter = new ReportOptionAdapter(dislikeItems);
        adapter.setOnItemClickListener(itemClickListener);
        recycler.setAdapter(adapter);
    }


    /**
     * Feed path: it skips a missing item or negative ids, collects the codes, logs a tip_off event
     * and starts ReportThread. The thread gets the item's ids, ad id, video id and source page.
     */
    void submitFeedReport(boolean confirmType) {
        if (feedItem == null || feedItem.getGroupId() < 0 || feedItem.getItemId() < 0) {
            return;
        }

        collectSelectedTypes(confirmType);

        if (null != reportTypes) {

            JSONObject params = new JSONObject();
            try {
                if (position == 1) {
                    params.put("position", "list");
                } else {//详情
                    params.put("position", "detail");
                }
                params.put("tip_off_reason", TextUtils.join(",", reportTypes));
            } catch (Exception e) {
                e.printStackTrace();
            }

            EventTracker.onEvent(context, "tip_off", eventTag + "_done", feedItem.getItemId(), 0, params);

            // Holds the feed item's ad id, passed as ReportThread's adId argument.
            long groupId = feedItem.getAdId();
            String reportContent = null;
            // Text is attached only when the input field is visible and holds non-blank text, and
            // it is sent trimmed.
            if (shareEditText != null && shareEditText.getVisibility() == View.VISIBLE && !"".equals(shareEditText.getText().toString().trim())) {
                reportContent = shareEditText.getText().toString().trim();
            }
            ReportThread reportThread = new ReportThread(context, handler, reportTypes, reportContent,
                    new ItemIdInfo(feedItem.getItemId(), feedItem.getGroupId(), feedItem.getAggrType()), "",
                    groupId, feedItem.getVideoId(), fromPage);
            reportThread.start();
        }
    }


    /**
     * Detail path: it builds the social ReportThread with the constructor's groupId. It then sets
     * the thread's groupId, commentId and updateId fields to aggregateType, itemId and adId before
     * starting it.
     */
    void submitDetailReport(boolean confirmType) {

        collectSelectedTypes(confirmType);

        if (null != reportTypes) {

            String reportContent = null;
            if (shareEditText != null && shareEditText.getVisibility() == View.VISIBLE && !"".equals(shareEditText.getText().toString().trim())) {
                reportContent = shareEditText.getText().toString().trim();
            }
            com.ss.android.article.base.feature.user.social.ReportThread reportThread =
                    new com.ss.android.article.base.feature.user.social.ReportThread(context, handler, reportTypes, reportContent, groupId);
            reportThread.groupId = aggregateType;
            reportThread.commentId = itemId;
            reportThread.updateId = adId;
            reportThread.start();
        }
    }

    /**
     * Ad path: with codes collected and an ad present, it logs the event and reports with the ad's
     * id and video id. Otherwise it falls back to submitFeedReport, which collects the codes again
     * and needs feedItem.
     */
    void submitAdReport(boolean confirmType) {

        collectSelectedTypes(confirmType);

        if (null != reportTypes &&  null!=adInfo) {

            JSONObject params = EventParamsBuilder.build("position", position == 1 ? "list" : "detail");
            params = EventParamsBuilder.append(params, "tip_off_reason", TextUtils.join(",", reportTypes));

            EventTracker.onEvent(context, "tip_off", eventTag + "_done", adInfo.mId, 0, params);

            long groupId = adInfo.mId;
            String reportContent = null;
            if (shareEditText != null && shareEditText.getVisibility() == View.VISIBLE && !"".equals(shareEditText.getText().toString().trim())) {
                reportContent = shareEditText.getText().toString().trim();
            }
            ReportThread reportThread = new ReportThread(context, handler, reportTypes, reportContent,
                    new ItemIdInfo(adInfo.mId, 0, 0), "",
                    groupId, adInfo.mVideoId, fromPage);
            reportThread.start();
        } else {
            submitFeedReport(confirmType);
        }
    }


    void showInputPanel() {
        // Swaps the option list for the text panel, then focuses the field and opens the keyboard
        // on it.
        UIUtils.setViewVisibility(mainLayout, View.GONE);
        UIUtils.setViewVisibility(materialRootView, View.VISIBLE);

        if (shareEditText != null) {
            shareEditText.requestFocus();
            inputMethodManager.showSoftInput(shareEditText, 0);
        }
    }


    /**
     * With confirmType true the codes are just {0}, the free-text code. With false they are the
     * keys of selectedTags in map iteration order, for example tags 2 and 5 give {2, 5} or {5, 2}.
     * An empty selection dismisses the dialog and returns without assigning anything.
     */
    private void collectSelectedTypes(boolean confirmType) {

        Integer[] tmpRequestType = {0};

        if (!confirmType) {
            if (selectedTags.size() == 0) {
                dismiss();
                return;
            } else {
                tmpRequestType = new Integer[selectedTags.size()];
            }
            int index = 0;
            for (Map.Entry<Integer, Object> entry : selectedTags.entrySet()) {
                tmpRequestType[index++] = entry.getKey();
            }
        }
        reportTypes = tmpRequestType;
    }

    /**
     * Must run after setContentView. The publish button starts disabled until updatePublishButton
     * finds non-blank text.
     */
    private void initViews() {

        mainLayout =  findViewById(R.id.main_layout);

        confirmButton = (TextView) findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(confirmClickListener);

        materialRootView =  findViewById(R.id.material_root_view);

        publishButton = (TextView) findViewById(R.id.material_publish_btn);
        publishButton.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextResUtils.getDrawable(context, R.drawable.material_detail_send_comment), null);
        shareEditText = (EditText) findViewById(R.id.material_ss_share_text);

        publishButton.setEnabled(false);
        publishButton.setOnClickListener(new ReportConfirmClickListener(this));
        shareEditText.addTextChangedListener(new ReportTextWatcher(this));
    }

    /**
     * Runs in each constructor, clearing codes left in the shared map by an earlier dialog. Modes
     * 3 and 4 load the same video list, mode 5 loads the ad list, and any other mode leaves
     * dislikeItems null, so no rows show.
     */
    private void initDislikeData() {

        reportTypes = null;
        selectedTags.clear();

        if (mode == 3) {
            dislikeItems = AppData.getInstance().getVideoReportItems();
        } else if (mode == 4) {
            dislikeItems = AppData.getInstance().getVideoReportItems();
        } else if( mode == 5){
            dislikeItems = AppData.getInstance().getAdReportItems();
        }
    }

    private int getLayoutId() {
        return R.layout.video_report_dialog;
    }

    void refreshPublishState() {
        updatePublishButton();
    }


    private void updatePublishButton() {
        // Only non-blank text enables publishing, so spaces alone keep the button disabled.
        boolean enable = shareEditText.getText().toString().trim().length() > 0;
        publishButton.setEnabled(enable);
    }

    /**
     * Flips the row's selected state and mirrors it in selectedTags under the row's code. The
     * confirm button reads finish while any tag is selected and cancel otherwise.
     */
    void toggleSelection(View item) {
        if( item != null ){
            Object value = item.getTag();
            if( value instanceof RouteInfo) {
                RouteInfo tagItem = ((RouteInfo)value);
                boolean selected = item.isSelected();
                item.setSelected(!selected);

                if( selected ){
                    selectedTags.remove( tagItem.code);
                }else{
                    selectedTags.put(tagItem.code,value);
                }

                if( confirmButton != null) {
                    confirmButton.setText( selectedTags.size() > 0 ?  R.string.finish : R.string.cancel );
                }
            }
        }

    }

    /**
     * Every close path comes through here: drawer dismiss, empty confirm, report result and
     * orientation change. This keeps the MessageBus registration from onCreate balanced.
     */
    @Override
    public void dismiss() {
        MessageBus.unregister(this);
        super.dismiss();
    }

    @Override
    public void handleMsg(Message msg) {
        // The keyboard is hidden for every message, including the codes that are not handled
        // below.
        if( inputMethodManager != null && materialRootView != null) {
            inputMethodManager.hideSoftInputFromWindow(materialRootView.getWindowToken(), 0);
        }
        switch (msg.what) {
            // Success shows a toast, closes the dialog and then notifies the listener, if one is
            // set.
            case 1034: {
                UIUtils.displayToast(context, R.string.toast_report_ok);
                dismiss();
                if( reportListener != null){
                    reportListener.onReported();
                }
            }
            break;
            case 1035: {
               UIUtils.displayToast(context, R.string.toast_report_fail );
               dismiss();
            }
            break;
        }
    }

    /**
     * Binds each RouteInfo as a row, using its url field as the label and the RouteInfo itself as
     * the row tag. The item listener and toggleSelection read that tag. The code 0 row gets a
     * fixed input label and a chevron instead.
     */
    private class ReportOptionAdapter extends BaseRecyclerAdapter<RouteInfo> {
        ReportOptionAdapter(List<RouteInfo> items) {
            super(R.layout.video_dislike_dialog_item, items);
        }

        @Override
        protected void bindItem(RecyclerViewHolder helper, RouteInfo item) {
            helper.setText(R.id.video_dislike_text, (CharSequence) item.url);
            helper.itemView.setTag(item);
            TextView dislikeText = (TextView) helper.itemView.findViewById(R.id.video_dislike_text);
            dislikeText.setIncludeFontPadding(false);
            if (item.code == 0) {
                helper.setText(R.id.video_dislike_text, (CharSequence) mContext.getResources().getString(R.string.report_to_input));
                dislikeText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextResUtils.getDrawable(mContext, ColorUtils.resolveResId(R.drawable.material_ic_chevron_right)), null);
                dislikeText.setCompoundDrawablePadding((int) UIUtils.dip2Px(mContext, 4));
            }
        }

        /**
         * New rows start unselected, with the same undimmed text color that the item listener
         * restores on deselection.
         */
        @Override
        protected RecyclerViewHolder createItemHolder(ViewGroup parent, int viewType) {
            RecyclerViewHolder helper = super.createItemHolder(parent, viewType);
            helper.itemView.setSelected(false);
            applyItemStyle(helper.itemView);
            return helper;
        }

        private void applyItemStyle(View targetView) {
            Resources resources = mContext.getResources();

            UIUtils.updateLayout(targetView, -3, mContext.getResources().getDimensionPixelSize(R.dimen.material_setting_horizon_height));

            int dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin);
            targetView.setPadding(dimensionPixelSize, 0, dimensionPixelSize, 0);

            TextView dislkeText = (TextView) targetView.findViewById(R.id.video_dislike_text);
            dislkeText.setTextColor(resources.getColor(R.color.material_black_87));
            dislkeText.setTextSize(17);

            TextView cancel = (TextView) targetView.findViewById(R.id.cancel);
            cancel.setTextColor(resources.getColor(R.color.material_red));
            cancel.setTextSize(17);
        }

    }
    /**
     * Closes the dialog on an orientation event whose value is 0, but only while it is showing and
     * its view is valid.
     */
    @Subscriber
    public void onOrientationChangedEvent(OrientationChangedEvent event) {
        if (event != null && isViewValid() && isShowing()) {
            if (event.orientation == 0) {
                dismiss();
            }
        }
    }

    /**
     * A dialog listener
     */
    public interface ReportListener {
        /**
         * Called from handleMsg after a successful report, once the dialog has been dismissed.
         */
        public void onReported();
    }

}
