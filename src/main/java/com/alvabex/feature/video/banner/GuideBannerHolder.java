/*
 * Inflates and binds one of four banner layouts, and starts or resumes the app download when the
 * banner is tapped. The type given to the constructor, 1 to 4, picks the layout and which child
 * views are looked up, and bind expects the same type. bind stores the item and on first use
 * creates a DownloadController; its BannerInfoProvider and BannerDownloadListener read and write
 * this holder's item, pendingEntry and clicked fields. onClick checks the network and the shared
 * BannerView.items list before asking the controller to act.
 */
package com.alvabex.feature.video.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.article.common.api.LoginHelper;
import com.ss.android.article.base.feature.ad.DownloadController;
import com.ss.android.common.res.ContextResUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.image.AsyncImageView;
import com.zenretor.android.R;

public class GuideBannerHolder implements View.OnClickListener {
    /**
     * Indexed by type minus 1, so the order must match the type numbers tested in the constructor
     * and in bind.
     */
    private int[] layoutIds = new int[] {
            R.layout.cover_banner_item_only_title,    // 仅有标题
            R.layout.cover_banner_item_chage_color,   // 标题变色
            R.layout.cover_banner_item_with_icon,    // 带app的icon
            R.layout.cover_banner_item_with_cover     // 带封面
    };

    private Context context;
    private LayoutInflater inflater;
    View rootView;
    TextView titleView;
    ImageView iconView;
    AsyncImageView logoView;
    View coverView;
    AsyncImageView coverImage;
    TextView downloadButton;
    private DownloadController downloader;

    private final String downloadLabel = "APP下载";

    BannerItem item;
    // status: 1 下载中，2 已下载，3 失败
    BannerView.DownloadEntry pendingEntry;
    /**
     * Set by each tap that passes the network check; BannerDownloadListener.onPaused reads it and
     * clears it.
     */
    boolean clicked = false;

    GuideBannerHolder(Context context, int type, ViewGroup parent) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);

        // type must be 1 to 4; any other value falls outside layoutIds and throws.
        rootView = inflater.inflate(layoutIds[type-1], parent, false);
        titleView = (TextView) rootView.findViewById(R.id.bind_item_title);
        iconView = (ImageView) rootView.findViewById(R.id.banner_item_image);
        if (iconView != null) {
            iconView.setImageDrawable(ContextResUtils.getDrawable(context, R.drawable.material_ic_chevron_right_black));
        }

        // Only the views for the chosen type are looked up; the rest stay null, which bind checks
        // before use.
        if (type == 3) {
            logoView = (AsyncImageView) rootView.findViewById(R.id.icon_logo);
        } else if (type == 2){
            coverView = rootView.findViewById(R.id.bind_item_cover);
        } else if (type == 4) {
            coverImage = (AsyncImageView) rootView.findViewById(R.id.cover_image);
            downloadButton = (TextView) rootView.findViewById(R.id.download_button);
        }
    }

    @SuppressLint("SetTextI18n")
    void bind(BannerItem item, int type) {
        if (item == null) {
            return;
        }
        this.item = item;

        if ((type == 3 || type == 4) && titleView != null) {
            // icon类型和带封面类型的banner  都需要显示title
            titleView.setText(item.title);
        }

        rootView.setOnClickListener(this);

        if (type == 3 && !TextUtils.isEmpty(item.iconUrl)) {
            // icon类型的banner
            if (logoView != null) {
                logoView.setUrl(item.iconUrl);
            }
        } else if (type == 1 || type == 2) {
            // 其它两种类型的banner只显示一个title
            if (titleView != null && !TextUtils.isEmpty(item.title)) {
                // Types 1 and 2 prefix the download text, e.g. "Install" and "Game X" show
                // "Install | Game X"; an empty downloadText still leaves the separator.
                titleView.setText(item.downloadText + " | " + item.title);
            }
        } else if (type == 4) {
            if (coverImage != null && downloadButton != null) {
                // 封面显示
                if (item.videoInfo != null && !TextUtils.isEmpty(item.videoInfo.coverImageUrl)) {
                    coverImage.setUrl(item.videoInfo.coverImageUrl);
                }

                downloadButton.setText(item.downloadText);
                downloadButton.setOnClickListener(this);
            }
        }

        // Runs after this.item is set so the provider can read it; only the first bind creates a
        // controller.
        initDownloader(item);
    }

    /**
     * Call after bind: the entry's package name is copied only when an item is already set.
     */
    void setPendingEntry(BannerView.DownloadEntry entry) {
        pendingEntry = entry;

        if (pendingEntry != null && this.item != null) {
            pendingEntry.packageName = item.packageName;
        }
    }

    @Override
    public void onClick(View v) {
        // 检查是否有网络可用
        boolean available = true;
        // Without a context the network check is skipped and the tap is treated as online.
        if (context != null) {
            available = LoginHelper.isNetworkAvailable();
        }

        if (!available) {
            ToastUtils.showToast(context, R.string.network_unavailable);
            return;
        }

        if (downloader != null) {
            // Status 1 means this entry is already downloading, so that case falls to the resume
            // branch below.
            if (this.item != null && pendingEntry != null && pendingEntry.status != 1) {
                // Both checks scan the shared list by package name, so another banner's entry for
                // the same app also counts.
                if (isDownloaded(pendingEntry) && context != null) {
                    // 当前应用已下载过 显示toast
                    ToastUtils.showToast(context, R.string.guide_banner_download_success);
                } else if (isDownloading(pendingEntry) && context != null) {
                    // 当前应用正在下载 显示toast
                    ToastUtils.showToast(context, R.string.guide_banner_downloading);
                } else {
                    // Only this path starts a new download, sends the click acknowledgement and
                    // logs the icon click.
                    downloader.handleAction(2);

                    // 上报点击
                    RealTimeLogUploader.upload(this.item.ackClickUrl);
                    BannerTracker.trackIconClick();
                }
            } else {
                // Also reached when no item or entry is set, and then no toast follows.
                downloader.onResume();

                if (context != null
                        && pendingEntry != null
                        && pendingEntry.status == 1) {

                    // 正在下载中 显示toast
                    ToastUtils.showToast(context, R.string.guide_banner_downloading);
                }

            }
        }

        // Set even when no controller exists yet; only an offline tap returns before this line.
        clicked = true;
    }

    /**
     * The listener keeps the item from the first bind, while the provider reads holder.item on
     * every call, so later binds change only what the provider returns.
     */
    private void initDownloader(BannerItem item) {
        if (downloader == null) {
            BannerInfoProvider infoProvider = new BannerInfoProvider(this);
            downloader = new DownloadController(context, infoProvider, -1,
                    new BannerDownloadListener(this, item));
        }
    }

    /**
     * True when any entry in BannerView.items has the same package name and status 2;
     * isDownloading does the same for status 1.
     */
    private boolean isDownloaded(BannerView.DownloadEntry item) {
        if (BannerView.items == null || item == null) {
            return false;
        }

        for (BannerView.DownloadEntry it : BannerView.items) {
            if (it != null
                    && it.packageName.equals(item.packageName)
                    && it.status == 2) {
                return true;
            }
        }

        return false;
    }

    private boolean isDownloading(BannerView.DownloadEntry item) {
        if (BannerView.items == null || item == null) {
            return false;
        }

        for (BannerView.DownloadEntry it : BannerView.items) {
            if (it != null
                    && it.packageName.equals(item.packageName)
                    && it.status == 1) {
                return true;
            }
        }

        return false;
    }
}
