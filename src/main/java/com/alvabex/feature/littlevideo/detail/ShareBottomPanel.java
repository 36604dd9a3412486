/*
 * Builds the share buttons on the detail screen's bottom bar and sends a click on one straight to
 * that channel. The constructor finds the views, loads the channel lists and sizes from
 * ShareChannelManager and resources, and then picks a layout. In individual-channel mode it shows
 * the user's saved order, filtered to the ids the manager reports; otherwise the first reported id
 * selects a fixed pair or a single button. Each channel button's tag stores a channel index, and
 * that index selects the key, icon, label and type from the parallel lists. A separate default
 * button hands its click to the Listener.
 */
package com.alvabex.feature.littlevideo.detail;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.littlevideo.detail.entity.Media;
import com.alvabex.feature.littlevideo.detail.share.ShareChannelManager;
import com.alvabex.feature.littlevideo.detail.share.ShareEvent;
import com.alvabex.feature.littlevideo.detail.share.ShareHelper;
import com.alvabex.feature.littlevideo.detail.share.ShareInfo;
import com.alvabex.feature.littlevideo.detail.share.ShareType;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.messagebus.MessageBus;
import com.zenretor.android.R;

import java.util.Iterator;
import java.util.List;

/**
 * this class will change layout dynamic
 */
public class ShareBottomPanel implements View.OnClickListener {

    /**
     * Channel indexes reported for this activity; saved ids and fixed presets are checked against
     * or chosen by these values.
     */
    private List<Integer> shareTypeIds;
    /**
     * These four lists are parallel and indexed by channel index: icon resources, display labels,
     * share platform keys and share types.
     */
    private List<Integer> iconResIds;
    private List<String> labels;
    private List<String> shareNames;
    private List<ShareType> shareTypes;
    /**
     * The user's saved channel order, reduced in place to ids present in shareTypeIds; it is used
     * only in individual-channel mode.
     */
    private List<Integer> selectedIds;
    private View toolLayout;
    /**
     * The two channel buttons carry their channel index as an Integer tag, which onClick reads
     * back.
     */
    private View firstShareButton;
    private ImageView firstShareIcon;
    private TextView firstShareLabel;
    private View secondShareButton;
    private ImageView secondShareIcon;
    private TextView secondShareLabel;
    /**
     * Shown only when no channel button is set up; its click goes to the Listener.
     */
    private View defaultShareButton;

    /**
     * A new helper is created for each share.
     */
    private ShareHelper dispatcher;
    private ShareInfo shareInfo;

    private Activity activity;
    private Media media;

    /**
     * Bar widths and left paddings in pixels, for the narrow three-column mode and the wide
     * four-column mode.
     */
    private float defaultWidth;
    /**
     * 3 in the narrow layout and 4 when two channel buttons are shown; getColumnCount reports it.
     */
    private int columnCount = 3;
    private float fullWidth;
    private float fullPadding;
    private float defaultPadding;

    private Listener listener;

    /**
     * The order matters: the views must exist and the channel lists must be loaded before
     * setupShareButtons binds buttons by index.
     */
    public ShareBottomPanel(Activity activity, Media media) {
        this.activity = activity;
        this.media = media;
        initViews();
        loadShareData();
        setupShareButtons();
    }

    /**
     * Views are looked up on the activity's content, so the bar's layout must already be inflated
     * there; only the three buttons get this panel as their click listener.
     */
    private void initViews() {
        toolLayout = activity.findViewById(R.id.in_tool);
        firstShareButton = activity.findViewById(R.id.share_bottom_first);
        firstShareButton.setOnClickListener(this);
        firstShareIcon = (ImageView) activity.findViewById(R.id.share_bottom_first_iv);
        firstShareLabel = (TextView) activity.findViewById(R.id.share_bottom_first_tv);
        secondShareButton = activity.findViewById(R.id.share_bottom_second);
        secondShareButton.setOnClickListener(this);
        secondShareIcon = (ImageView) activity.findViewById(R.id.share_bottom_second_iv);
        secondShareLabel = (TextView) activity.findViewById(R.id.share_bottom_second_tv);
        defaultShareButton = activity.findViewById(R.id.share_bottom_default);
        defaultShareButton.setOnClickListener(this);
    }

    private void loadShareData() {
        shareTypeIds = ShareChannelManager.getInstance().getInstalledChannelIds(activity);
        iconResIds = ShareChannelManager.getInstance().getChannelIconResIds();
        labels = ShareChannelManager.getInstance().getChannelNames();
        shareNames = ShareChannelManager.getInstance().getChannelKeys();
        shareTypes = ShareChannelManager.getInstance().getChannelTypes();
        // getDimension returns pixel values, already scaled for the screen density.
        defaultWidth = activity.getResources().getDimension(R.dimen.share_bottom_width_default);
        fullWidth = activity.getResources().getDimension(R.dimen.share_bottom_width_full);
        defaultPadding = activity.getResources().getDimension(R.dimen.share_bottom_left_padding_default);
        fullPadding = activity.getResources().getDimension(R.dimen.share_bottom_left_padding_full);

    }

    private void setupShareButtons() {
        // Individual mode uses the user's saved order; a null order leaves the buttons exactly as
        // the layout declared them.
        if (AppSettings.getInstance().isShareChannelIndividual()) {
            selectedIds = VideoActionHelper.getSharePlatformOrder(activity);
            if (selectedIds != null) {
                filterShareIds(selectedIds);
                // Two or more remaining ids show the first two in the wide layout, exactly one
                // shows a single button, and none falls back to the default button. For example, a
                // saved order [3, 1, 5] with only 1 and 5 reported becomes [1, 5] and shows two
                // buttons.
                if (selectedIds.size() >= 2) {
                    showTwoShareButtons();
                } else if (selectedIds.size() == 1) {
                    showOneShareButton();
                } else {
                    hideShareButtons();
                }

            }
        } else if (shareTypeIds != null) {

            if (shareTypeIds.size() > 0) {
                switch (shareTypeIds.get(0)) {
                    case 0:
                        bindPresetZeroOne();
                        break;
                    case 2:
                        bindPresetTwoThree();
                        break;
                    case 4:
                        bindPresetFour();
                        break;
                    default:
                        break;
                }
            } else {
                hideShareButtons();
            }
        }
    }

    /**
     * Narrow mode is used for a single button or the default button and wide mode for two buttons;
     * columnCount records which mode was applied last.
     */
    private void applyLayoutMode(boolean isDefault) {
        if (isDefault) {
            columnCount = 3;
            applyLayout(defaultWidth, defaultPadding);
        } else {
            columnCount = 4;
            applyLayout(fullWidth, fullPadding);
        }
    }

    /**
     * Width and padding are truncated to whole pixels; only the left padding is set, and the other
     * sides are set to 0.
     */
    private void applyLayout(float width, float paddingLeft) {
        ViewGroup.LayoutParams layoutParams = toolLayout.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = (int) width;
        }
        toolLayout.setLayoutParams(layoutParams);
        toolLayout.setPadding((int) paddingLeft, 0, 0, 0);
    }

    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Removes from the given list, in place, every id missing from shareTypeIds and keeps the
     * others in order; nothing happens if either list is null.
     */
    private void filterShareIds(List<Integer> selectedIds) {
        if (selectedIds != null && shareTypeIds != null) {
            Iterator<Integer> iterator = selectedIds.iterator();
            while (iterator.hasNext()) {
                int selected = iterator.next();
                // contains boxes the int back to an Integer, so ids are matched by value.
                if (!shareTypeIds.contains(selected)) {
                    iterator.remove();
                }
            }
        }

    }

    private void showTwoShareButtons() {
        UIUtils.setViewVisibility(defaultShareButton, View.GONE);

        // selectedIds holds channel indexes, so they index the icon and label lists directly
        // rather than positions in shareTypeIds.
        firstShareIcon.setImageDrawable(activity.getResources().getDrawable(iconResIds.get(selectedIds.get(0))));
        firstShareLabel.setText(labels.get(selectedIds.get(0)));
        secondShareIcon.setImageDrawable(activity.getResources().getDrawable(iconResIds.get(selectedIds.get(1))));
        secondShareLabel.setText(labels.get(selectedIds.get(1)));
        //bind tag

        firstShareButton.setTag(selectedIds.get(0));
        secondShareButton.setTag(selectedIds.get(1));

        UIUtils.setViewVisibility(firstShareButton, View.VISIBLE);
        UIUtils.setViewVisibility(secondShareButton, View.VISIBLE);

        applyLayoutMode(false);
    }

    private void showOneShareButton() {
        UIUtils.setViewVisibility(secondShareButton, View.GONE);
        UIUtils.setViewVisibility(defaultShareButton, View.GONE);

        firstShareIcon.setImageDrawable(activity.getResources().getDrawable(iconResIds.get(selectedIds.get(0))));
        firstShareLabel.setText(labels.get(selectedIds.get(0)));

        firstShareButton.setTag(selectedIds.get(0));

        UIUtils.setViewVisibility(firstShareButton, View.VISIBLE);

        applyLayoutMode(true);
    }

    private void hideShareButtons() {
        UIUtils.setViewVisibility(firstShareButton, View.GONE);
        UIUtils.setViewVisibility(secondShareButton, View.GONE);

        UIUtils.setViewVisibility(defaultShareButton, View.VISIBLE);

        applyLayoutMode(true);
    }

    /**
     * Fixed pair used when the first reported id is 0: indexes 0 and 1 serve both as tags and as
     * positions in the icon and label lists.
     */
    private void bindPresetZeroOne() {
        UIUtils.setViewVisibility(defaultShareButton, View.GONE);

        firstShareIcon.setImageDrawable(activity.getResources().getDrawable(iconResIds.get(0)));
        firstShareLabel.setText(labels.get(0));
        secondShareIcon.setImageDrawable(activity.getResources().getDrawable(iconResIds.get(1)));
        secondShareLabel.setText(labels.get(1));

        firstShareButton.setTag(0);
        secondShareButton.setTag(1);

        UIUtils.setViewVisibility(firstShareButton, View.VISIBLE);
        UIUtils.setViewVisibility(secondShareButton, View.VISIBLE);

        applyLayoutMode(false);
    }

    /**
     * Fixed pair used when the first reported id is 2, showing channels 2 and 3 in the wide
     * layout.
     */
    private void bindPresetTwoThree() {
        UIUtils.setViewVisibility(defaultShareButton, View.GONE);

        firstShareIcon.setImageDrawable(activity.getResources().getDrawable(iconResIds.get(2)));
        firstShareLabel.setText(labels.get(2));
        secondShareIcon.setImageDrawable(activity.getResources().getDrawable(iconResIds.get(3)));
        secondShareLabel.setText(labels.get(3));

        firstShareButton.setTag(2);
        secondShareButton.setTag(3);

        UIUtils.setViewVisibility(firstShareButton, View.VISIBLE);
        UIUtils.setViewVisibility(secondShareButton, View.VISIBLE);

        applyLayoutMode(false);
    }

    /**
     * Single fixed button used when the first reported id is 4, shown in the narrow layout.
     */
    private void bindPresetFour() {
        UIUtils.setViewVisibility(secondShareButton, View.GONE);
        UIUtils.setViewVisibility(defaultShareButton, View.GONE);


        firstShareButton.setTag(4);
        firstShareIcon.setImageDrawable(activity.getResources().getDrawable(iconResIds.get(4)));
        firstShareLabel.setText(labels.get(4));

        UIUtils.setViewVisibility(firstShareButton, View.VISIBLE);

        applyLayoutMode(true);
    }

    @Override
    public void onClick(View v) {
        // Each channel button shares to the channel in its tag; a default-button click is dropped
        // when no listener is set.
        int id = v.getId();
        if (id == R.id.share_bottom_first) {
            // The Integer tag is unboxed into shareTo's int parameter.
            shareTo((Integer) firstShareButton.getTag());
        } else if (id == R.id.share_bottom_second) {
            shareTo((Integer) secondShareButton.getTag());
        } else if (id == R.id.share_bottom_default && listener != null) {
            listener.onDefaultClick();
        }
    }

    /**
     * Later shares use this media; the buttons are not rebuilt.
     */
    void setMedia(Media media) {
        this.media = media;
    }

    /**
     * Ignores indexes that are negative or past the key list. With media set, it fills a ShareInfo
     * with the media's ids, log data and fixed detail-bar labels, and it posts a ShareEvent on the
     * MessageBus only when the channel key is non-empty.
     */
    private void shareTo(int channel) {
        if (channel < 0 || channel >= shareNames.size())
            return;
        String shareTab = shareNames.get(channel);
        if (media != null) {
            String authorId = null;
            if (media.getAuthor() != null) {
                authorId = String.valueOf(media.getAuthor().getId());
            }
            shareInfo = new ShareInfo(String.valueOf(media.getGroupID()),
                    String.valueOf(media.getId()));
            shareInfo.logPb = media.getLog_pb();
            shareInfo.groupSource = String.valueOf(media.getGroupSource());
            shareInfo.categoryName = DetailEventTracker.category;
            shareInfo.enterFrom = "click_category";
            shareInfo.position = "detail";
            shareInfo.sharePlatform = shareTab;
            shareInfo.section = "detail_bottom_bar";
            shareInfo.iconSeat = "exposed";
            shareInfo.authorId = authorId;
            shareInfo.articleType = "video";
            if (!TextUtils.isEmpty(shareTab)) {
                MessageBus.post(new ShareEvent(3, shareInfo));
            }
        }
        // The channel is saved as recent even when media is null and no share follows.
        if (AppSettings.getInstance().isShareChannelIndividual()) {
            ShareChannelManager.getInstance().saveRecentChannel(channel);
        }
        // The share runs only with media set and an index that is also inside the type list, so
        // shareInfo here is the one just built.
        if (null != media && channel < shareTypes.size()) {
            dispatcher = new ShareHelper(media, activity);
            dispatcher.shareTo(shareTypes.get(channel), shareInfo);
        }

    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Receives default-button clicks; ShareCallback implements it to open the share dialog.
     */
    public static interface Listener {
        void onDefaultClick();
    }
}
