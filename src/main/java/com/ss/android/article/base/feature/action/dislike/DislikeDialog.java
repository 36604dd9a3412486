/*
 * Shows a bottom-anchored dialog that lists filter words the user can tick before confirming a
 * dislike. Rows come from FilterWordAdapter. A tap goes to ItemBindListener, which restyles the
 * row and then calls toggleWord and updateButtonText. The OK button goes through OkClickListener,
 * which dismisses the dialog and notifies the DislikeListener. The dialog registers with
 * MessageBus in onCreate and unregisters in dismiss, and both cancel and the drawer's dismissal
 * callback end in dismiss.
 */
package com.ss.android.article.base.feature.action.dislike;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.app.event.OrientationChangedEvent;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.FilterWord;
import com.ss.android.article.base.ui.ResolverDrawerLayout;
import com.ss.android.article.base.ui.adapter.BaseRecyclerAdapter;
import com.ss.android.article.base.ui.adapter.BaseRecyclerAdapter.OnItemClickListener;
import com.ss.android.article.base.ui.adapter.RecyclerViewHolder;
import com.ss.android.common.ui.view.BaseDialog;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.messagebus.Subscriber;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.List;

public class DislikeDialog extends BaseDialog {

    private Context context;
    /**
     * Holds the dialog's own list, whose contents setFilterWords replaces. The FilterWord objects
     * themselves are the caller's, so selection flags set here show on the caller's objects too.
     */
    private List<FilterWord> filterWords = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView     okButton;
    private ResolverDrawerLayout drawerLayout;

    /**
     * One listener instance serves every row and is attached to each adapter built in
     * setupRecycler.
     */
    private OnItemClickListener itemCallback = new ItemBindListener(this);
    Resources resources;
    DislikeListener listener;

    public DislikeDialog(Activity activity, CellRef data) {
        super(activity, R.style.detail_more_dlg);
        // initView must run before setFilterWords, because setFilterWords does nothing while
        // context or recyclerView is still null.
        initView(activity);
        setFilterWords(data.filterWords, data.key);
    }

    public DislikeDialog(Activity activity, List<FilterWord> filterwords, long behotTime) {
        super(activity, R.style.detail_more_dlg);
        initView(activity);
        // Concatenating the long always gives a non-empty key, for example 1500 becomes "1500", so
        // the empty-key check in setFilterWords does not block this constructor.
        setFilterWords(filterwords, "" + behotTime);
    }

    public void setListener(DislikeListener listener) {
        this.listener = listener;
    }

    @SuppressLint("InflateParams")
    public void initView(Activity activity) {
        this.context = activity;
        resources = activity.getResources();
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's XML layout params are not applied; the window
        // layout set below supplies the size instead.
        drawerLayout = (ResolverDrawerLayout) inflater.inflate(R.layout.dislike_dialog_layout, null);
        findViews();
        okButton.setOnClickListener(new OkClickListener(this));
        setContentView(drawerLayout);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        final Window w = getWindow();
        if (w != null) {
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            w.setGravity(Gravity.BOTTOM);
            // The animation is set only if the window attributes report bottom gravity after the
            // call above.
            if (w.getAttributes().gravity == Gravity.BOTTOM) {
                w.setWindowAnimations(R.style.bottom_dialog_animation);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (drawerLayout != null) {
            drawerLayout.setOnDismissedListener(new DismissListener(this));
        }
        // Paired with the unregister call in dismiss(); cancel() and the drawer's dismissal both
        // route through dismiss(), so each way of closing removes the registration.
        MessageBus.register(this);
    }

    private void findViews() {
        if (drawerLayout != null) {
            recyclerView = (RecyclerView) drawerLayout.findViewById(R.id.video_dislike_dialog_recycle);
            okButton = (TextView) drawerLayout.findViewById(R.id.title_ok_btn);
        }
    }

    void onConfirmed() {
    }

    /**
     * Flips the row view's selected state and the FilterWord's isSelected flag together, keeping
     * view and model in step. The tag comes from bindItem; views with no tag, or a tag of another
     * type, are ignored.
     */
    void toggleWord(View view) {
        if (null != view) {
            Object tag = view.getTag();
            if (tag instanceof FilterWord) {
                FilterWord item = (FilterWord) tag;
                boolean isSelected = view.isSelected();
                view.setSelected(!isSelected);
                item.isSelected = !isSelected;
            }
        }
    }

    @Override
    public void dismiss() {
        MessageBus.unregister(this);
        super.dismiss();
    }

    @Override
    public void cancel() {
        // Routes back-press and outside-touch cancels through dismiss() so the MessageBus
        // registration is removed on those paths as well.
        dismiss();
    }

    void updateButtonText() {
        if (null != resources && null != okButton) {
            int selectedCount = 0;
            for (FilterWord fw : filterWords) {
                if (fw.isSelected) {
                    selectedCount++;
                }
            }
            // Recounted on every toggle. For example, 2 of 5 words selected shows the
            // dislike_dlg_btn_ok text, and 0 selected shows dislike_dlg_btn_delete.
            okButton.setText(selectedCount > 0 ? R.string.dislike_dlg_btn_ok : R.string.dislike_dlg_btn_delete);
        }
    }

    public void setFilterWords(List<FilterWord> filterWords, String cellKey) {
        // The call is silently ignored when the dialog is not initialised, the list is null or the
        // key is empty; the key is only checked and is not stored.
        if (null != context && null != filterWords && null != recyclerView
                && !StringUtils.isEmpty(cellKey)) {
            if (this.filterWords != null) {
                this.filterWords.clear();
            } else {
                this.filterWords = new ArrayList<>(filterWords.size());
            }
            this.filterWords.addAll(filterWords);
            setupRecycler();
        }
    }

    private void setupRecycler() {
        // An empty list leaves the RecyclerView without an adapter, so no rows appear.
        if (this.filterWords == null || this.filterWords.size() == 0 || recyclerView == null) {
            return;
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        FilterWordAdapter adapter = new FilterWordAdapter(this.filterWords);
        adapter.setOnItemClickListener(itemCallback);
        recyclerView.setAdapter(adapter);
    }

    private static class FilterWordAdapter extends BaseRecyclerAdapter<FilterWord> {

        FilterWordAdapter(List<FilterWord> words) {
            super(R.layout.video_dislike_dialog_item, words);
        }

        @Override
        protected void bindItem(RecyclerViewHolder holder, FilterWord item) {
            holder.setText(R.id.video_dislike_text, (CharSequence) item.name);
            // The tag links the row view to its FilterWord so toggleWord can reach the model when
            // the row is clicked.
            holder.itemView.setTag(item);
        }

        @Override
        protected RecyclerViewHolder createItemHolder(ViewGroup parent, int viewType) {
            RecyclerViewHolder holder = super.createItemHolder(parent, viewType);
            // New rows start unselected, which matches the material_black_87 title colour set in
            // styleItemView.
            holder.itemView.setSelected(false);
            styleItemView(holder.itemView);
            return holder;
        }

        private void styleItemView(View view) {
            final Resources res = context.getResources();
            UIUtils.updateLayout(view, -3, context.getResources().getDimensionPixelSize(R.dimen.material_setting_horizon_height));
            int titlePadding = res.getDimensionPixelSize(R.dimen.activity_horizontal_margin);
            // The horizontal margin dimension is applied to the left and right sides, with no
            // vertical padding.
            view.setPadding(titlePadding, 0, titlePadding, 0);
            TextView titleView = (TextView) view.findViewById(R.id.video_dislike_text);
            // This is the same colour ItemBindListener restores when a row is deselected.
            titleView.setTextColor(res.getColor(R.color.material_black_87));
            // setTextSize(float) interprets 17 as scaled pixels.
            titleView.setTextSize(17);
            TextView cancelView = (TextView) view.findViewById(R.id.cancel);
            cancelView.setTextColor(res.getColor(R.color.material_red));
            cancelView.setTextSize(17);
        }
    }

    public static interface DislikeListener {
        void onConfirm();
    }

    @Subscriber
    public void onOrientationChangedEvent(OrientationChangedEvent event) {
        if (event != null && isViewValid() && isShowing()) {
            // Dismisses only when the orientation value is 0, and only while the dialog is showing
            // and its view is valid; any other value leaves it open.
            if (event.orientation == 0) {
                dismiss();
            }
        }
    }
}
