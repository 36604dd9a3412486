/*
 * Bottom-sheet dialog for reporting a video. It lists report reasons, parsed from JSON or taken
 * from resource arrays, and records the reason the user picks. Report submission itself happens in
 * DoneClickListener and DialogCallback. The dialog is the listener for both reason loading and
 * report results. Report outcomes only show toasts, while reason results rebuild the list through
 * showReasons.
 */
package com.alvabex.feature.littlevideo.detail.report.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alvabex.feature.littlevideo.detail.report.CommentReportDialog;
import com.alvabex.feature.littlevideo.detail.report.ReasonAdapter;
import com.alvabex.feature.littlevideo.detail.report.ReasonParser;
import com.alvabex.feature.littlevideo.detail.report.listener.ReasonListener;
import com.alvabex.feature.littlevideo.detail.report.listener.ReportResultListener;
import com.alvabex.feature.littlevideo.detail.report.model.ReportReason;
import com.alvabex.feature.littlevideo.detail.report.task.ReasonLoader;
import com.alvabex.feature.littlevideo.detail.report.task.ReportController;
import com.ss.android.common.ui.view.BaseDialog;
import com.ss.android.common.ui.view.recyclerview.DividerItemDecoration;
import com.ss.android.common.util.ToastUtils;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.List;

public class ReportDialog extends BaseDialog implements ReasonListener, ReportResultListener, ReasonAdapter.ReasonSelectListener{

    /**
     * Package-private so DoneClickListener and DialogCallback can submit through it.
     */
    ReportController reportController;
    private ReasonLoader reasonLoader;

    private TextView title;
    private RecyclerView recyclerView;
    private ReasonAdapter adapter;
    /**
     * Reassigned on every showReasons call, because each call inflates a new layout.
     */
    TextView doneButton;

    /**
     * Despite its name, this is the free-text report dialog shown when "other reason" is chosen.
     */
    private CommentReportDialog loadingDialog;

    Context context;
    private List<ReportReason> reasons;

    /**
     * reasonTexts and reasonTypes keep the resource arrays most recently read by
     * loadDefaultReasons.
     */
    private String[] reasonTexts = new String[]{};
    private int[] reasonTypes = new int[]{};

    /**
     * reportType and content start empty and are set only by onSelectionChanged. DoneClickListener
     * treats an empty reportType as "nothing selected".
     */
    String reportType = "";
    String content = "";
    private long commentId;
    private long userId;
    String groupId;

    /**
     * Builds the whole view here, before onCreate, from the reasons parsed from reasonsJson. A null
     * or empty parse falls back to the resource defaults. The report names commentId, the id of
     * the reported video that the caller passes first, as its group.
     */
    public ReportDialog(Activity context, long commentId, long userId, String reasonsJson) {
        super(context, R.style.report_dialog);
        Log.d("LogLogLog", "ReportDialog init");
        this.context = context;
        this.commentId = commentId;
        this.userId = userId;
        this.groupId = String.valueOf(commentId);
        // Both helpers receive this dialog as their listener, so their results come back into the
        // callbacks below.
        reportController = new ReportController(this);
        reasonLoader = new ReasonLoader(this);
        loadingDialog = new CommentReportDialog(getContext());
        reasons = ReasonParser.parse(reasonsJson);
        // reasons already holds the parsed list, so here only the null adapter causes showReasons
        // to build one.
        showReasons(reasons);
    }

    @Override
    public void onSuccess() {
        Log.d("LogLogLog", "ReportDialog reportSuccess");
        // A result only shows a toast. The dialog's views are left as they are.
        ToastUtils.showToast(context, R.string.report_sucess);
    }

    @Override
    public void onFailure(Exception e) {
        Log.d("LogLogLog", "ReportDialog reportFailure");
        // Any exception produces the same generic failure toast. The exception itself is not
        // logged.
        ToastUtils.showToast(context, R.string.report_fail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("LogLogLog", "ReportDialog onCreate");
    }

    /**
     * Re-inflates the layout on every call. The adapter is created on the first call and rebuilt
     * whenever a different list is passed.
     */
    private void showReasons(List<ReportReason> data){
        // Setting the content view again replaces every view. The title, RecyclerView, layout
        // manager, divider and Done listener are therefore all set up again below.
        setContentView(R.layout.report_dialog);
        setCanceledOnTouchOutside(true);
        final Window win = getWindow();
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.report_dialog_animation); // 添加动画
        title = (TextView)findViewById(R.id.txt_adapter_header_title);
        title.setText(getContext().getResources().getString(R.string.report_video));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        MeasureLinearLayoutManager manager = new MeasureLinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
        // The RecyclerView is new after each setContentView, so it never collects duplicate
        // dividers.
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL, R.drawable.list_divider));
        // The adapter is rebuilt when none exists or the list object differs. loadDefaultReasons
        // returns a new list each time, so the defaults always trigger a rebuild.
        if(adapter == null || data != reasons) {
            reasons = data;
            List<ReportReason> dataList;
            // For a null or empty list the adapter shows the defaults, while reasons keeps the
            // null or empty list that was passed in.
            if(data == null || data.size()<=0) {
                dataList = loadDefaultReasons();
            }else{
                dataList = data;
            }
            adapter = new ReasonAdapter(dataList, this);
        }
        recyclerView.setAdapter(adapter);
        doneButton = (TextView) findViewById(R.id.txt_done);
        // A new listener is needed because doneButton is a newly inflated view.
        doneButton.setOnClickListener(new DoneClickListener(this));
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();

    }

    @Override
    public void onReasonsLoaded(List<ReportReason> data) {
        Log.d("LogLogLog","loadReasonSuccess");
        // Passing the defaults here, rather than letting showReasons substitute them, makes
        // reasons point at the default list.
        if(data == null || data.isEmpty()) {
            showReasons(loadDefaultReasons());
            Log.d("LogLogLog","mReportItems change 1");
        } else {
            showReasons(data);
            Log.d("LogLogLog","mReportItems change 2");
        }

    }

    @Override
    public void onReasonsError(Exception e) {
        e.printStackTrace();
        Log.d("LogLogLog","loadReasonFailure");
        // On failure the user still gets the resource defaults instead of an empty list.
        showReasons(loadDefaultReasons());
    }

    private List<ReportReason> loadDefaultReasons() {
        Log.d("LogLogLog","getDefaultReasonData");
        // reasonTypes and reasonTexts are parallel arrays: index i of each forms one reason.
        reasonTypes = getContext().getResources().getIntArray(R.array.video_report_reason_type);
        reasonTexts = getContext().getResources().getStringArray(R.array.video_report_reasons);

        return buildReasons(reasonTypes, reasonTexts);
    }

    /**
     * Pairs the arrays by index. For example, 3 types with 3 texts yield 3 reasons, but 3 types
     * with 2 texts yield an empty list, leaving the dialog with no reasons to pick.
     */
    private List<ReportReason> buildReasons(int[] typeData, String[] textData) {
        List<ReportReason> result = new ArrayList<ReportReason>();
        if(typeData.length == textData.length) {
            for(int i=0;i<typeData.length;i++){
                result.add(new ReportReason(typeData[i],textData[i]));
            }
        }
        return result;
    }


    @Override
    public void onSelectionChanged(String reportType,String content) {
        this.reportType = reportType;
        this.content = content;
    }

    @Override
    public void onOtherReasonSelected() {
        if (loadingDialog != null) {
            loadingDialog.show();
            loadingDialog.setListener(new DialogCallback(this));
        }
    }

}
