/*
 * Bottom-sheet dialog for reporting an item. It lists reasons in a ReasonAdapter, records the
 * selected reason ids, and submits them through ReportController. The first reasons come from the
 * JSON passed in, falling back to built-in comment reasons. ReasonLoader callbacks replace them,
 * falling back to video reasons when they deliver nothing or fail. Choosing the last reason opens
 * a CommentReportDialog whose callback submits the ids with the typed comment. Several fields are
 * package-visible because the click and callback classes read them directly.
 */
package com.alvabex.feature.littlevideo.detail.report;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alvabex.feature.littlevideo.detail.report.listener.ReasonListener;
import com.alvabex.feature.littlevideo.detail.report.listener.ReportResultListener;
import com.alvabex.feature.littlevideo.detail.report.model.ReportReason;
import com.alvabex.feature.littlevideo.detail.report.task.ReasonLoader;
import com.alvabex.feature.littlevideo.detail.report.task.ReportController;
import com.alvabex.feature.littlevideo.detail.report.widget.MeasureLinearLayoutManager;
import com.ss.android.common.ui.view.BaseDialog;
import com.ss.android.common.ui.view.recyclerview.DividerItemDecoration;
import com.ss.android.common.util.ToastUtils;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.List;

public class ReportDialog extends BaseDialog
        implements ReasonListener, ReportResultListener, ReasonAdapter.ReasonSelectListener {

    private TextView titleView;
    private List<ReportReason> reasons;
    private RecyclerView reasonList;
    private ReasonAdapter adapter;

    /**
     * Report target and origin, read by SubmitClickListener and CommentReportCallback when calling
     * submitUser.
     */
    long itemId;
    long groupId;
    String source;
    private ReasonLoader reasonPresenter;
    ReportController reportPresenter;
    Context context;
    TextView submitButton;

    private String[] reasonNames = new String[0];
    /**
     * Comma-joined reason types of the current selection, updated by onSelectionChanged; an empty
     * string means nothing is selected, which SubmitClickListener checks.
     */
    String selectedIds = "";
    private String selectedLabels = "";
    private int[] reasonTypes = new int[0];
    private CommentReportDialog commentDialog;


    /**
     * Builds the content view immediately through showReasons, before the dialog is shown; the
     * comment dialog is created up front so onOtherReasonSelected can simply show it.
     */
    public ReportDialog(Activity activity, long groupId, long itemId, String source, String reasonsJson) {
        super(activity, R.style.report_dialog);
        Log.d("LogLogLog", "ReportDialog init");
        this.context = activity;

        this.groupId = groupId;
        this.itemId = itemId;
        this.source = source;

        this.reportPresenter = new ReportController(this);
        this.reasonPresenter = new ReasonLoader(this);


        commentDialog = new CommentReportDialog(getContext());
        // A null or empty parse result falls back to the comment reason resources.
        reasons = ReasonParser.parse(reasonsJson);
        if (reasons == null || reasons.size() <= 0) {
            reasons =  defaultCommentReasons();
        }
        // this.reasons already refers to this same list, so the null adapter is what makes
        // showReasons create the first one.
        showReasons(reasons);


    }

    @Override
    public void onSuccess() {
        Log.d("LogLogLog", "ReportDialog reportSuccess");
        ToastUtils.showToast(context, R.string.report_sucess);
    }

    @Override
    public void onFailure(Exception e) {
        Log.d("LogLogLog", "ReportDialog reportFailure");
        ToastUtils.showToast(context, R.string.report_fail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("LogLogLog", "ReportDialog onCreate");
    }

    /**
     * Redoes the content and window setup on every call. The adapter is created on the first
     * call and rebuilt whenever a different list is passed.
     */
    private void showReasons(List<ReportReason> reasons) {
        // Inflates a fresh layout on each call, so the item decoration below goes onto a new
        // RecyclerView instead of stacking on the old one.
        setContentView(R.layout.report_dialog);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);//设置对话框位置为屏幕底部
        window.setWindowAnimations(R.style.report_dialog_animation);  //添加动画

        titleView = (TextView) findViewById(R.id.txt_adapter_header_title);
        titleView.setText(getContext().getResources().getString(R.string.report_comment));
        reasonList = (RecyclerView) findViewById(R.id.recycler_view);
        MeasureLinearLayoutManager layoutManager = new MeasureLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        reasonList.setLayoutManager(layoutManager);
        reasonList.addItemDecoration(new DividerItemDecoration(
            context, LinearLayoutManager.VERTICAL, R.drawable.list_divider));
        if (reasons!=null) {
            for (ReportReason report : reasons) {
                Log.d("LogLogLog", "reason  " + report.getText());
            }
        }
        // Compares by identity: a new list object rebuilds the adapter and so clears all selection
        // flags, while the same list keeps the current selection.
        if (adapter == null || reasons != this.reasons) {
            this.reasons = reasons;
            adapter = new ReasonAdapter(reasons, this);
        }
        reasonList.setAdapter(adapter);
        submitButton = (TextView) findViewById(R.id.txt_done);
        // A new listener on each call, because the button is a freshly inflated view.
        submitButton.setOnClickListener(new SubmitClickListener(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }



    @Override
    public void onReasonsLoaded(List<ReportReason> reasons) {
        Log.d("LogLogLog", "loadReasonSuccess");
        if (reasons!=null && !reasons.isEmpty()) {
            showReasons(reasons);
            Log.d("LogLogLog", "mReportItems change 2");
        } else {
            showReasons(defaultVideoReasons());
            Log.d("LogLogLog", "mReportItems change 1");
        }
    }

    @Override
    public void onReasonsError(Exception e) {
        e.printStackTrace();
        Log.d("LogLogLog", "loadReasonFailure");
        showReasons(defaultVideoReasons());
    }

    private List<ReportReason> defaultVideoReasons() {
        Log.d("LogLogLog", "getDefaultReasonData");
        // Also overwrites the reasonTypes and reasonNames fields.
        reasonTypes = getContext().getResources().getIntArray(R.array.video_report_reason_type);
        reasonNames = getContext().getResources().getStringArray(R.array.video_report_reasons);
        return buildReasons(reasonTypes, reasonNames);
    }

    private List<ReportReason> defaultCommentReasons() {
        Log.d("LogLogLog", "getDefaultReasonData");
        reasonTypes = getContext().getResources().getIntArray(R.array.comment_report_reason_type);
        reasonNames = getContext().getResources().getStringArray(R.array.comment_report_reasons);
        return buildReasons(reasonTypes, reasonNames);
    }

    /**
     * Pairs types and names by index. If the arrays differ in length, for example 5 types and 4
     * names, it returns an empty list rather than a partial one.
     */
    private List<ReportReason> buildReasons(int[] reasonTypes, String[] reasonNames) {
        List<ReportReason> reports = new ArrayList<>();
        if (reasonTypes.length == reasonNames.length) {
            for (int i = 0; i < reasonTypes.length; i++) {
                reports.add(new ReportReason(reasonTypes[i], reasonNames[i]));
            }
        }
        return reports;
    }

    @Override
    public void onSelectionChanged(String ids, String labels) {
        this.selectedIds = ids;
        this.selectedLabels = labels;
    }

    @Override
    public void onOtherReasonSelected() {
        if (null != commentDialog) {
            // The listener is set right after show; both steps run on the main thread, so no click
            // arrives in between. Each call replaces the previous callback.
            commentDialog.show();
            commentDialog.setListener(new CommentReportCallback(this));
        }

    }




}
