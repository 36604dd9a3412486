/*
 * Shows a bottom-anchored dialog with two horizontal rows of action icons and a cancel button.
 * onCreate measures the screen width, finds the views and calls setupRecyclerViews. That method
 * picks the action lists from the display mode, turns each Action into an ActionItem, and gives
 * each row an ActionAdapter plus a spacing decoration. A tap in either row reaches
 * onActionSelected through the adapter, is forwarded to the caller's ActionCallback with this
 * dialog, and then closes the dialog. The cancel button, the back key and an outside touch each
 * post a ShareEvent with a different source string.
 */
package com.alvabex.feature.littlevideo.detail.share;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bytedance.common.compat.DisplayCompat;
import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.littlevideo.detail.entity.Media;
import com.ss.android.common.ui.view.BaseDialog;
import com.ss.android.messagebus.MessageBus;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

public class BaseActionDialog extends BaseDialog implements ActionCallback {
    protected Resources resources;
    private int screenWidth;
    private Media media;
    protected ActionCallback callback;
    private String shareText;
    /**
     * Set to true once a selection has been forwarded to the callback.
     */
    protected boolean actionTaken = false;

    protected DisplayMode displayMode = DisplayMode.SHARE;
    protected List<Action> primaryActions;
    protected List<Action> secondaryActions;

    protected TextView cancelButton;
    protected RecyclerView primaryRecyclerView;
    protected RecyclerView.ItemDecoration primaryItemDecoration;
    protected RecyclerView secondaryRecyclerView;
    protected RecyclerView.ItemDecoration secondaryItemDecoration;

    protected View contentDivider;
    private View divider;
    /**
     * When this is true at the moment a selection is handled, the dialog stays open;
     * onActionSelected clears it after every selection.
     */
    private boolean skipDismiss;

    private final View.OnClickListener cancelClickListener = new CancelClickListener(this);

    public BaseActionDialog(Activity context, ActionCallback callback, String shareText, DisplayMode displayMode2, EnumSet<CtrlFlag> ctrlFlags, Media media2) {
        super(context, R.style.gift_dialog);
        this.media = media2;
        this.activity = context;
        this.resources = this.activity.getResources();
        this.callback = callback;
        this.shareText = shareText;
        this.displayMode = displayMode2;
        // A cancel, such as a touch outside (enabled in onCreate), posts the "shadow" event; a
        // plain dismiss() does not fire this listener.
        setOnCancelListener(new ShadowCancelListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        setCanceledOnTouchOutside(true);
        // The screen width must be known before setupRecyclerViews runs, because every spacing
        // formula in configureRecyclerView subtracts from it.
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        DisplayCompat.getSize(display, outSize);
        this.screenWidth = outSize.x;
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        // 80 is the value of Gravity.BOTTOM, so the slide-up animation is set only when the bottom
        // gravity took effect.
        if (window.getAttributes().gravity == 80) {
            window.setWindowAnimations(R.style.bottom_dialog_animation);
        }
        this.cancelButton = (TextView) findViewById(R.id.cancel_btn);
        this.primaryRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.secondaryRecyclerView = (RecyclerView) findViewById(R.id.recycler_view2);
        this.contentDivider = findViewById(R.id.content_divider);
        this.divider = findViewById(R.id.divider);
        this.cancelButton.setOnClickListener(this.cancelClickListener);
        // Runs last because it needs the two RecyclerViews and contentDivider found above.
        setupRecyclerViews();
    }

    protected int getLayoutResId() {
        return R.layout.base_action_dialog;
    }

    /**
     * Both modes get the same five primary actions; SHARE puts only the copy-link action in the
     * second row, while MORE puts dislike and report there.
     */
    protected void initActionLists() {
        switch (this.displayMode) {
            case SHARE:
                this.primaryActions = Arrays.asList(new Action[]{Action.wxtimeline, Action.wx, Action.qq, Action.qzone, Action.weibo});
                this.secondaryActions = Arrays.asList(new Action[]{Action.copy_link});
                return;
            case MORE:
                this.primaryActions = Arrays.asList(new Action[]{Action.wxtimeline, Action.wx, Action.qq, Action.qzone, Action.weibo});
                this.secondaryActions = Arrays.asList(new Action[]{Action.dislike, Action.report});
                return;
            default:
                return;
        }
    }

    protected void setupRecyclerViews() {
        initActionLists();
        List<ActionItem> primaryActionItems = buildActionItems(this.primaryActions);
        configureRecyclerView(this.primaryRecyclerView, primaryActionItems, false, false);
        List<ActionItem> secondaryActionItems = buildActionItems(this.secondaryActions);
        // The second row is treated as overflowing when the first row has more than four items,
        // which is true in both modes since each gives it five. It is centred as a single row only
        // when the first row is empty.
        configureRecyclerView(this.secondaryRecyclerView, secondaryActionItems, primaryActionItems != null && primaryActionItems.size() > 4, primaryActionItems == null || primaryActionItems.isEmpty());
        // The divider between the rows stays visible only when both rows have items.
        if (primaryActionItems == null || primaryActionItems.isEmpty() || secondaryActionItems == null || secondaryActionItems.isEmpty()) {
            UIUtils.setViewVisibility(this.contentDivider, View.GONE);
        }
    }

    /**
     * Sets up a horizontal list on the view and hides it when there are no items. Otherwise it
     * attaches an ActionAdapter wired back to this dialog and a SpacingItemDecoration sized from
     * the screen width. singleRow centres the icons; otherwise the row keeps the dialog padding at
     * its ends and spaces the icons to fit four across.
     */
    protected void configureRecyclerView(RecyclerView recyclerView, List<ActionItem> actionItems, boolean overflow, boolean singleRow) {
        if (recyclerView != null) {
            // Orientation 0 is LinearLayoutManager.HORIZONTAL.
            recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, 0, false));
            recyclerView.setHasFixedSize(true);
            if (actionItems == null || actionItems.isEmpty()) {
                UIUtils.setViewVisibility(recyclerView, View.GONE);
                return;
            } else {
                recyclerView.setAdapter(new ActionAdapter(this.activity, actionItems, this));
                int itemNum = actionItems.size();
                int spacing;
                int edgePadding;
                if (singleRow) {
                    spacing = this.resources.getDimensionPixelOffset(R.dimen.share_icon_space);
                    // Centring example: a 1080 px screen, 160 px icons, 40 px spacing and three
                    // items give width 600 and edgePadding (600 - 80) / 2 = 260 at each end, so
                    // 260 + 3*160 + 2*40 + 260 = 1080.
                    int width = this.screenWidth - this.resources.getDimensionPixelOffset(R.dimen.share_icon_height) * itemNum;
                    edgePadding = (width - ((itemNum - 1) * spacing)) / 2;
                } else {
                    // Up to four items share the full width; otherwise the row is laid out to hint at scrolling
                    spacing = !overflow && actionItems.size() <= 4
                            ? (this.screenWidth - this.resources.getDimensionPixelOffset(R.dimen.share_dialog_padding) * 2
                            - this.resources.getDimensionPixelOffset(R.dimen.share_icon_height) * 4) / 3
                            : (this.screenWidth - this.resources.getDimensionPixelOffset(R.dimen.share_right_offset)
                            - this.resources.getDimensionPixelOffset(R.dimen.share_dialog_padding)
                            - this.resources.getDimensionPixelOffset(R.dimen.share_icon_height) * 4) / 4;
                    // With a 1080 px screen, 40 px padding and 160 px icons, up to four items get
                    // (1080 - 80 - 640) / 3 = 120 px between them and fill the width exactly. In
                    // the overflow case a 100 px right offset gives (1080 - 100 - 40 - 640) / 4 =
                    // 75 px, so the fifth icon starts at 980 and 100 px of it shows.
                    edgePadding = this.resources.getDimensionPixelOffset(R.dimen.share_dialog_padding);
                }
                // When the icons do not fit (spacing not positive) or centring would give a
                // negative edge, no decoration is added and the items sit flush.
                if (spacing > 0 && edgePadding >= 0) {
                    SpacingItemDecoration spaceItemDecoration = new SpacingItemDecoration(spacing, edgePadding);
                    // The decoration is remembered per row, so a repeat configuration removes the
                    // old one first; otherwise the offsets would add up.
                    if (recyclerView == this.primaryRecyclerView) {
                        if (this.primaryItemDecoration != null) {
                            this.primaryRecyclerView.removeItemDecoration(this.primaryItemDecoration);
                        }
                        this.primaryItemDecoration = spaceItemDecoration;
                    } else if (recyclerView == this.secondaryRecyclerView) {
                        if (this.secondaryItemDecoration != null) {
                            this.secondaryRecyclerView.removeItemDecoration(this.secondaryItemDecoration);
                        }
                        this.secondaryItemDecoration = spaceItemDecoration;
                    }
                    recyclerView.addItemDecoration(spaceItemDecoration);
                    return;
                }
                return;
            }
        }
    }

    @Override
    public boolean onActionSelected(ActionItem select, View anchor, BaseActionDialog popupCtrl) {
        boolean handled = false;
        if (!isViewValid() || this.callback == null) {
            this.skipDismiss = false;
            return false;
        }
        boolean handled2 = this.callback.onActionSelected(select, anchor, this);
        this.actionTaken = true;
        handled = handled2;
        if (!this.skipDismiss) {
            dismiss();
        }
        this.skipDismiss = false;
        return handled;
    }

    /**
     * Posts the cancel event with source "button" before closing, and does nothing when
     * isViewValid() is false.
     */
    protected void onCancelButtonClick() {
        if (isViewValid()) {
            MessageBus.post(new ShareEvent(2, "button"));
            dismiss();
        }
    }

    private boolean isActionAllowed(int actionId) {
        return true;
    }

    /**
     * Maps each Action to a new unselected ActionItem carrying its id, icon and text resources, in
     * the order given. Null or empty input returns null, which configureRecyclerView treats as an
     * empty row.
     */
    protected List<ActionItem> buildActionItems(List<Action> actions) {
        if (actions == null || actions.isEmpty()) {
            return null;
        }
        List<ActionItem> actionItems = new ArrayList<>();
        for (Action action : actions) {
            int actionId = action.actionId;
            if (isActionAllowed(actionId)) {
                ActionItem actionItem = new ActionItem();
                actionItem.actionId = actionId;
                actionItem.iconId = action.iconId;
                actionItem.textId = action.textId;
                actionItem.selected = false;
                actionItem.tag = null;
                actionItems.add(actionItem);
            }
        }
        return actionItems;
    }

    public enum CtrlFlag {
        hasWeixin
    }

    public enum DisplayMode {
        SHARE,
        MORE
    }

    /**
     * Data for one cell: a textId above 0 is shown in place of text, and an iconId of 0 means no
     * icon.
     */
    public static class ActionItem {
        public int actionId;
        public int iconId;
        public boolean selected;
        public String text;
        public Object tag;
        public int textId;
    }

    /**
     * Each action carries its id plus string and drawable resources; the constructor takes the
     * text resource before the icon.
     */
    public enum Action {
        wxtimeline(1, R.string.action_weixin_timeline, R.drawable.new_share_p_y_q),
        wx(2, R.string.action_weixin_share, R.drawable.login_wechat),
        qq(3, R.string.action_qq_share, R.drawable.login_qq),
        qzone(4, R.string.action_qzone_share, R.drawable.new_share_q_q_k_j),
        weibo(5, R.string.action_weibo_share, R.drawable.login_sina),
        copy_link(6, R.string.action_copy_url, R.drawable.material_ic_link_black_36),
        report(7, R.string.report_label, R.drawable.material_ic_warning_black_36),
        dislike(8, R.string.dislike, R.drawable.material_ic_block);
        
        public int actionId;
        public int iconId;
        public int textId;

        private Action(int actionId2, int textId2, int iconId2) {
            this.actionId = actionId2;
            this.textId = textId2;
            this.iconId = iconId2;
        }

        /**
         * Looks up by declaration order, not by actionId: indexOf(0) is wxtimeline, whose actionId
         * is 1. Values outside 0..7 return null.
         */
        public static Action indexOf(int value) {
            Action[] action = values();
            if (action != null && value >= 0 && value < action.length) {
                return action[value];
            }
            return null;
        }
    }

    /**
     * Adds edgePadding before the first cell and after the last, and spacing after every other
     * cell; a single cell gets edgePadding on both sides.
     */
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int edgePadding;
        private int spacing;

        public SpacingItemDecoration(int spacing2, int edgePadding2) {
            this.spacing = spacing2;
            this.edgePadding = edgePadding2;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The tag is the holder set in ActionAdapter.onBindViewHolder; an untagged view gets
            // no offsets.
            Object tag = view.getTag();
            if (tag instanceof ActionAdapter.ActionViewHolder) {
                int viewHolderPosition = ((ActionAdapter.ActionViewHolder) tag).getPosition();
                if (viewHolderPosition == 0) {
                    outRect.left = this.edgePadding;
                }
                // The last position comes from the state's item count, so the trailing edge
                // follows the current adapter size.
                if (viewHolderPosition != state.getItemCount() - 1) {
                    outRect.right = this.spacing;
                } else {
                    outRect.right = this.edgePadding;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        MessageBus.post(new ShareEvent(2, "android_back_button"));
        dismiss();
    }
}
