/*
 * Feed RecyclerView adapter that hands row rendering and behavior to a list of FeedCellListener
 * components. The constructor joins the item adapters each listener returns into the parent
 * adapter, then gives every listener one AdapterConfig sharing this adapter's cell list, message
 * handler and header flag. Host calls for data, empty state, loading, header visibility,
 * lifecycle, recycling and messages are then forwarded to listeners in list order. Impression
 * tracking runs only between onStart and onStop and, when a FeedView is supplied, while that view
 * is visible to the user.
 */
package com.alvabex.feature.feed.adapter2;

import android.animation.Animator;
import android.content.Context;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.common.utility.collection.MessageHandler.MessageCallback;
import com.alvabex.feature.feed.presenter.FeedTemplatePresenter;
import com.ss.android.action.ActionDispatcher;
import com.ss.android.action.tracking.ActionHandler;
import com.ss.android.action.tracking.ActionItem;
import com.ss.android.action.tracking.ActionItemFactory;
import com.ss.android.action.tracking.ActionManager;
import com.ss.android.action.tracking.BaseActionAdapter;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.utils.JsonParamsBuilder;
import com.ss.android.common.app.ResumableContext;
import com.ss.android.common.ui.view.recyclerview.ItemAdapter;
import com.ss.android.common.ui.view.recyclerview.SectionProvider;
import com.ss.android.common.ui.view.recyclerview.SectionProviderHolder;
import com.ss.android.image.loader.LoadImagePolicy;
import com.ss.android.module.feed.FeedAdapter;
import com.ss.android.module.feed.FeedView;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FeedListAdapter extends BaseActionAdapter implements MessageCallback, FeedAdapter, SectionProviderHolder {

    /**
     * List order sets both the order adapters are registered in and the order callbacks and
     * messages are delivered in.
     */
    private final List<FeedCellListener> listeners;

    private final FeedView feedDelegate;

    private ResumableContext host;
    private final MessageHandler messageHandler;
    /**
     * True between onStart and onStop; gates tracking and action checks.
     */
    private boolean active;
    private ActionHandler actionHandler;
    private String category;

    private final List<CellRef> cells;
    /**
     * Shared with listeners as AdapterConfig.loading; written only by setHeaderVisible.
     */
    private AtomicBoolean visible = new AtomicBoolean(false);
    /**
     * Animators registered per item view, so a recycled holder's running animation can be
     * cancelled.
     */
    private Map<View, Animator> animators = new ConcurrentHashMap<>();

    public FeedListAdapter(Context context, FeedView feedDelegate, ResumableContext host, int listType, ActionDispatcher actionCallback, String category, RecyclerView recyclerView) {
        // Uses a single FeedTemplatePresenter as the only listener.
        this(context, feedDelegate, host, listType, actionCallback, category, recyclerView, createDefaultListeners());
    }

    private static List<FeedCellListener> createDefaultListeners(){
        List<FeedCellListener> list = new ArrayList<>();
        list.add(new FeedTemplatePresenter());
        return list;
    }

    public FeedListAdapter(Context context, FeedView feedDelegate, ResumableContext host, int listType, ActionDispatcher actionCallback, String category, RecyclerView recyclerView, List<FeedCellListener> listeners) {
        // The parent receives the combined adapters before any listener has been initialized, so
        // getAdapters must work on a listener that has not yet seen onInit.
        super((List) collectItemAdapters(listeners));
        this.listeners = listeners;
        this.host = host;
        // Messages posted to this handler come back to handleMsg.
        this.messageHandler = new MessageHandler(this);
        this.feedDelegate = feedDelegate;
        this.category = category;
        cells = this.buildCells();
        // Set before dispatchConfig so each listener's onInit receives this RecyclerView through
        // getRecyclerView().
        setRecyclerView(recyclerView);
        AdapterConfig config = new AdapterConfig();
        config.context = context;
        config.feedHost = feedDelegate;
        config.messageHandler = messageHandler;
        config.listType = listType;
        config.categoryName = category;
        config.actionCallback = actionCallback;
        // The same AtomicBoolean instance that setHeaderVisible updates, so listeners see header
        // changes as they happen.
        config.loading = visible;
        // Listeners get the same list object held in cells.
        config.cells = cells;
        dispatchConfig(config);
    }

    /**
     * Listeners with null or empty adapter lists are skipped; e.g. listeners returning [A, B] and
     * [] give [A, B].
     */
    private static List<ItemAdapter> collectItemAdapters(List<FeedCellListener> listeners){
        List<ItemAdapter> adapters = new ArrayList<>();
        if(!CollectionUtils.isEmpty(listeners)){
            for (FeedCellListener listener: listeners) {
                List<? extends ItemAdapter> list = listener.getAdapters();
                if(!CollectionUtils.isEmpty(list)){
                    adapters.addAll(list);
                }
            }
        }
        return adapters;
    }

    @Override
    public void handleMsg(Message message) {
        // Messages are dropped when null, when no host was given, or when the host's view is not
        // created yet.
        if (message != null && host != null && host.isViewCreated()){
            for (int i = 0; i < listeners.size(); i++) {
                // The first listener returning true consumes the message; later listeners never
                // see it.
                if(listeners.get(i).handleMessage(message)){
                    return;
                }
            }
        }
    }

    private void dispatchConfig(AdapterConfig config){
        for (FeedCellListener listener: listeners){
            listener.onInit(config, getRecyclerView());
        }
    }

    @Override
    public int getItemCount() {
        return this.cells.size();
    }


    public CellRef getCell(int position) {
        // Out-of-range positions, including negatives, give null instead of throwing; e.g. with 3
        // cells, positions 3 and -1 both return null.
        return position >= 0 && position < this.cells.size() ? this.cells.get(position) : null;
    }

    @Override
    public void setEmptyState(boolean empty, boolean hasMore) {
        for(int i = 0; i < this.listeners.size(); ++i) {
            this.listeners.get(i).onFeedStateChanged(empty, hasMore);
        }
    }

    @Override
    public void setLoadingMore(boolean loading) {
        // Tracking is started or stopped to match the loading state before listeners hear of it.
        if (loading){
            startTracking();
        }else{
            stopTracking();
        }
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onVisibleChanged(loading);
        }
    }

    @Override
    public void setHeaderVisible(boolean value) {
        // Calls with the current value are ignored, so listeners are notified only on an actual
        // change.
        if(visible.get() != value){
            visible.set(value);
            for(int i = 0; i < this.listeners.size(); ++i) {
                listeners.get(i).onPrimaryChanged(value);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Re-announces the ALWAYS policy to every listener on each bind, before the row is bound.
        applyImagePolicy();
        super.onBindViewHolder(holder, position);
        final List<ActionItem> list = ActionItemFactory.getActionItems(holder);
        // When the holder yields a list of action items they are all registered regardless of
        // tracking; only the single-item fallback checks isTrackingEnabled.
        if (!CollectionUtils.isEmpty(list)) {
            for (ActionItem action: list) {
                addActionItem(action);
            }
        } else {
            final ActionItem helper = ActionItemFactory.getActionItem(holder);
            if (helper != null && this.isTrackingEnabled()) {
                addActionItem(helper);
            }
        }
        if (holder.itemView != null) {
            // Marks the row as freshly bound under item_reuse_tag.
            holder.itemView.setTag(R.id.item_reuse_tag, Boolean.FALSE);
        }
    }

    @Override
    public int getCellPosition(CellRef cellRef) {
        return this.cells.indexOf(cellRef);
    }

    @Override
    public void setCellRefs(List<CellRef> itemList) {
        // Listeners are told only after the new items are in place, so onDataChanged can read
        // them.
        this.setItems(itemList);
        for(int i = 0; i < this.listeners.size(); ++i) {
            this.listeners.get(i).onDataChanged();
        }
    }

    /** The list's section rows are drawn by the provider's adapter. */
    @Override
    public void setSectionProvider(SectionProvider provider) {
        addTemplate(provider.getSectionAdapter());
    }

    @Override
    public boolean isItemEnabled(int position){
        // Returns false for every position.
        return false;
    }

    @Override
    public void animateView(View view, Animator animator) {
        animators.put(view, animator);
    }

    @Override
    public void onViewRecycled2(View view) {
        animators.remove(view);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if(holder != null){
            // Null holders are ignored entirely, for listeners and animators alike.
            super.onViewRecycled(holder);
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onViewRecycled(holder);
            }
            if(!animators.isEmpty()){
                // Cancels any animator registered for this row's view; the map entry itself is
                // removed only by onViewRecycled2.
                Animator animator = animators.get(holder.itemView);
                if(animator != null){
                    animator.cancel();
                }
            }
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStart() {
        // Listeners start before active is set, so isTrackingEnabled and isActionEnabled still
        // return false inside their onStart.
        for(int i = 0; i < this.listeners.size(); ++i) {
            this.listeners.get(i).onStart();
        }

        this.active = true;
        this.applyImagePolicy();
        // Tracking starts here only when cells already exist; an empty feed relies on
        // setLoadingMore(true) to start it.
        if(!this.cells.isEmpty()) {
            this.startTracking();
        }
    }

    @Override
    public void onStop() {
        for(int i = 0; i < this.listeners.size(); ++i) {
            this.listeners.get(i).onStop();
        }

        // Tracking stops while active is still true; active is cleared last.
        this.stopTracking();
        this.active = false;
    }

    @Override
    public void onResume() {
        for(int i = 0; i < this.listeners.size(); ++i) {
            this.listeners.get(i).onResume();
        }
    }

    @Override
    public void onPause() {
        for(int i = 0; i < this.listeners.size(); ++i) {
            this.listeners.get(i).onPause();
        }
    }

    private void applyImagePolicy() {
        // The policy is fixed at ALWAYS; listeners never receive another value from this adapter.
        LoadImagePolicy policy = LoadImagePolicy.ALWAYS;
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onImagePolicyChanged(policy);
        }
    }

    @Override
    public boolean isActionEnabled(int type, ActionItem actionItem) {
        // Same result as isTrackingEnabled; type and actionItem are not consulted.
        return !this.active ? false : this.isTrackingEnabled();
    }

    @Override
    public boolean isTrackingEnabled() {
        // Inactive means false; with no FeedView supplied tracking counts as enabled; otherwise it
        // follows the view's visibility to the user.
        return !this.active ? false : (this.feedDelegate != null ? this.feedDelegate.isVisibleToUser() : true);
    }

    @Override
    public ActionHandler getActionHandler() {
        // Built on first request and reused afterwards; category is read at that moment, and extra
        // is the JSON text of {"refer":1}.
        if (this.actionHandler == null) {
            JsonParamsBuilder builder = new JsonParamsBuilder();
            builder.put("refer", 1);
            String categoryName = this.category;
            String extra = builder.build().toString();
            this.actionHandler = ActionManager.getInstance().createActionHandler(1, categoryName, extra);
        }

        return this.actionHandler;
    }

    @Override
    public boolean isEmpty() {
        // Rebuilds the cells through buildCells() instead of consulting the cells field.
        return CollectionUtils.isEmpty(buildCells());
    }

    @Override
    public Object getItemAt(int position) {
        // Same bounds rule as getCell, so out-of-range positions give null.
        return getCell(position);
    }
}
