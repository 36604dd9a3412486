/*
 * Shows one video's detail page inside LittleVideoDetailActivity. It reads the media id and detail
 * type from its arguments and takes the Media from CommentCache, binding it to a DetailViewHolder;
 * when no playable copy is cached it fetches one with UgcDetailLoader. On a non-Wi-Fi network,
 * with the cache enabled and no free-flow plan active, it calls setupPlayer on the activity. It
 * routes item actions to its loaders and turns swipe-scale gestures into hide, show or finish
 * calls. It stays registered with MessageBus from onCreateView until onDestroyView.
 */
package com.alvabex.feature.littlevideo.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.google.gson.Gson;
import com.alvabex.feature.littlevideo.detail.callback.DetailActionCallback;
import com.alvabex.feature.littlevideo.detail.callback.MediaCallback;
import com.alvabex.feature.littlevideo.detail.entity.DetailAction;
import com.alvabex.feature.littlevideo.detail.entity.Media;
import com.alvabex.feature.littlevideo.detail.entity.TTCoverInfo;
import com.alvabex.feature.littlevideo.detail.entity.TTUserInfo;
import com.alvabex.feature.littlevideo.detail.adapter.DetailViewHolder;
import com.alvabex.feature.littlevideo.detail.loader.DiggController;
import com.alvabex.feature.littlevideo.detail.loader.UgcDetailLoader;
import com.ss.android.article.base.feature.flow.MobileFlowManager;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.messagebus.MessageBus;
import com.zenretor.android.R;

public class DetailFragment extends BaseFragment implements SwipeFlingScaleLayout.ScaleListener, ItemActionListener, DetailActionCallback, MediaCallback, DetailLoadCallback {
    protected View contentView;
    View detailView;
    private LittleVideoDetailActivity activity;
    private DetailViewHolder detailController;
    private DiggController diggController;
    private ValueLoader detailPresenter;
    private UgcDetailLoader feedPresenter;
    private long mediaId;
    private long detailType;
    private String requestId;
    private Media media;
    /**
     * -1 means there is no feed item to drop; onDestroy removes the entry from CommentCache only
     * when a position is set, then resets it to -1.
     */
    private long lastPosition = -1;
    private View trafficTipLayout;
    /**
     * Set by onVisible and onInvisible and read in onCreateView, so a page made visible before its
     * view exists still gets setupPlayer.
     */
    private boolean visible;

    /**
     * The arguments carry only the two ids. initData also reads the request_id, image_info,
     * video_info and user_info keys, which are absent unless a caller adds them.
     */
    public static DetailFragment newInstance(long mediaId, long detailType) {
        DetailFragment detailFragment = new DetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("media_id", mediaId);
        bundle.putLong("detail_type", detailType);
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied. The view and
        // its holder are linked later through setTag.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_detail_comment, null);
        contentView = view;
        detailView = view.findViewById(R.id.detail_view);
        trafficTipLayout = view.findViewById(R.id.little_video_traffic_tip_layout);
        initViews(view);
        // This is the same check as in onVisible, repeated because visible may already be true
        // when the view is built. The detailController passed in exists only after initViews.
        if (activity != null && visible && CommentCache.getInstance().isEnabled() && LoginHelper.isNetworkAvailable() && !LoginHelper.isWifi() && !isFreeFlowActive()) {
            activity.setupPlayer(detailController);
        }
        MessageBus.register(this);
        return view;
    }

    /**
     * Free flow counts as active only when all three hold: the feature is enabled, a flow order
     * exists and the remaining flow is above zero.
     */
    private boolean isFreeFlowActive() {
        return MobileFlowManager.isFreeFlowEnabled() && MobileFlowManager.getInstance().isOrderFlow() && MobileFlowManager.getInstance().getFlow() > 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MessageBus.unregister(this);
        if (detailController != null) {
            detailController.onDetach();
        }
        DetailGlobals.reset();
        if (DetailHelper.getUrlInfo() != null) {
            DetailHelper.getUrlInfo().getCategoryName();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DetailGlobals.setDuration(mediaId);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a LittleVideoDetailActivity host is kept. With any other host, activity stays null
        // and every call guarded by activity != null is skipped.
        if (LittleVideoDetailActivity.class.isInstance(context)) {
            activity = (LittleVideoDetailActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lastPosition != -1) {
            CommentCache.getInstance().removeFeedItem(detailType, lastPosition);
            lastPosition = -1;
        }
    }

    private void initViews(View view) {
        initEmptyState();
        initData(view);
    }

    private void initEmptyState() {
    }

    private void initData(View view) {
        Bundle bundle = getArguments();
        TTUserInfo fakeUserInfo = null;
        TTCoverInfo fakeCoverInfo = null;
        if (bundle != null) {
            // An id set through setMediaId wins over the argument, and only a non-positive id is
            // replaced. For example, setMediaId(42) followed by an argument of 7 keeps 42.
            if (mediaId <= 0) {
                mediaId = bundle.getLong("media_id");
            }
            // A missing detail_type reads as -1, which makes the check below finish the activity.
            detailType = bundle.getLong("detail_type", -1);
            requestId = bundle.getString("request_id");
            // Bad JSON in image_info or user_info is caught and printed. The matching fake info
            // then stays null and loading goes on; video_info is only logged.
            try {
                String coverInfo = bundle.getString("image_info", "");
                String videoInfo = bundle.getString("video_info", "");
                String userInfo = bundle.getString("user_info", "");
                Logger.v("DetailFragment", "coverInfo:" + coverInfo + "\n videoInfo" + videoInfo + "\n userInfo" + userInfo);
                if (!StringUtils.isEmpty(coverInfo)) {
                    fakeCoverInfo = new Gson().fromJson(coverInfo, TTCoverInfo.class);
                }
                if (!StringUtils.isEmpty(userInfo)) {
                    fakeUserInfo = new Gson().fromJson(userInfo, TTUserInfo.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A negative id or type ends the activity; a mediaId of 0 passes this check.
        if (mediaId < 0 || detailType < 0) {
            activity.finish();
            return;
        }
        // media may be null here; in that case the fake cover and user are not applied, and the
        // branch below decides how to load.
        media = CommentCache.getInstance().getMedia(detailType, mediaId);
        if (media != null) {
            media.setCover(fakeCoverInfo);
            media.setFakeUser(fakeUserInfo);
        }
        CommentCache.getInstance().updateMedia(detailType, media);
        detailController = new DetailViewHolder(detailView, this, detailType, requestId, getEnterFrom());
        detailController.bindMedia(media);
        view.setTag(detailController);
        // Each loader gets this fragment as its callback. DiggController and ValueLoader are given
        // detailType as their item id, not mediaId.
        diggController = new DiggController(this);
        detailPresenter = new ValueLoader(this);
        feedPresenter = new UgcDetailLoader(this);
        diggController.setItemId(detailType);
        detailPresenter.setItemId(detailType);
        if (getUserVisibleHint()) {
            detailController.setTextureAlpha(View.VISIBLE);
        }
        // Cached media with a play URL needs no fetch. The default group id reports empty data,
        // and any other id is fetched through loadDetail, which answers through onMediaLoaded.
        if (media != null && media.hasPlayUrl()) {
            activity.onMediaLoaded();
        } else {
            if (mediaId == DetailHelper.defaultGroupId) {
                activity.onDataEmpty();
            } else {
                feedPresenter.loadDetail(mediaId);
            }
        }
    }

    public void onVisible() {
        this.visible = true;
        if (this.activity != null && CommentCache.getInstance().isEnabled() && LoginHelper.isNetworkAvailable() && !LoginHelper.isWifi() && !isFreeFlowActive()) {
            activity.setupPlayer(detailController);
        }
    }

    public void onInvisible() {
        this.visible = false;
        if (detailController != null)
            detailController.showTrafficTip(false, false, false, false);
    }

    private String getEnterFrom() {
        return activity != null ? activity.getSourceFrom() : "unknown";
    }

    /**
     * Code 0 only shows a no-network toast when offline. Code 10 reloads values through
     * ValueLoader when media exists, and code 33 fetches the detail again; any other code is
     * ignored.
     */
    public void handleDetailEvent(ActionResult message) {
        switch (message.getCode()) {
            case 0:
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.showToast(activity, R.string.no_network_try_later);
                    return;
                }
                break;
            case 10:
                if (media != null)
                    detailPresenter.load(mediaId);
                break;
            case 33:
                feedPresenter.loadDetail(mediaId);
                break;
        }
    }

    @Override
    public void onActionError(Exception e) {
        if (!isViewCreated()) {
            return;
        }
    }

    @Override
    public void onActionLoaded(DetailAction detailAction) {
        // Actions reach the activity only when the view exists, the media carries log info and the
        // fragment is attached to a LittleVideoDetailActivity.
        if (!isViewCreated() || media == null || media.getLogInfo() == null || activity == null) {
            return;
        }
        activity.updateDetailAction(detailAction);
    }

    @Override
    public void onFailed(Exception e) {
        if (!isViewCreated()) {
            return;
        }
    }

    @Override
    public void onSuccess(long mediaId) {
        if (!isViewCreated()) {
            return;
        }
    }

    @Override
    public void onError(Exception e) {
        if (!isViewCreated()) {
            return;
        }
    }

    /**
     * The fresh copy replaces the cached media first. Then ActionResult code 14 with its id is
     * posted on MessageBus, the holder loads by id, and the activity is told last.
     */
    @Override
    public void onMediaLoaded(Media copy) {
        if (!isViewCreated() || copy == null)
            return;
        CommentCache.getInstance().updateMedia(detailType, copy);
        media = copy;
        MessageBus.post(new ActionResult(14, media.getId()));
        detailController.loadMediaById(media.getId());
        contentView.setTag(detailController);
        activity.onMediaLoaded();
    }

    @Override
    public void onItemAction(ActionResult message) {
        Logger.e("DetailFragment", "onInternalDetailEvent");
        handleDetailEvent(message);
    }

    /**
     * Before initData there is no holder, so only later hint changes act here; initData applies
     * the current hint itself.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (detailController != null) {
            if (isVisibleToUser) {
                detailController.setTextureAlpha(View.VISIBLE);
            } else {
                detailController.setTextureAlpha(View.GONE);
            }
        }
    }

    @Override
    public void onScaleBegin() {
        if (activity != null) {
            activity.hideDetailViews();
        }
    }

    @Override
    public void onScaleCancel() {
        if (activity != null) {
            activity.showDetailViews();
        }
    }

    /**
     * Expanding posts a "pull" StringEvent, while collapsing closes the activity.
     */
    @Override
    public void onScaleStateChange(boolean isExpand) {
        if (isExpand) {
            MessageBus.post(new StringEvent("pull"));
        } else {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void onScaleFinish() {
        if (detailController != null) {
            detailController.hideVideo();
        }
    }

    /**
     * The "gesture" event is posted before the activity finishes, so subscribers see it while the
     * page is still open.
     */
    @Override
    public void onScrollOutFinish() {
        MessageBus.post(new StringEvent("gesture"));
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * This takes effect only when called before onCreateView, because initData keeps any positive
     * id instead of the argument.
     */
    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }
}
