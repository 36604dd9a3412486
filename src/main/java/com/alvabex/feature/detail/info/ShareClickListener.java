/*
 * Single click handler for the detail info view that dispatches on the clicked view's id. Title
 * and expand-button taps toggle expansion. The five fixed share images pass indices 0 to 4 to the
 * listener's onCommoditySelected. The three middle share slots pass either the index found from
 * their label text, when share channels are individual, or the fixed indices 0 to 2. Every branch
 * that needs the listener checks it for null first.
 */
package com.alvabex.feature.detail.info;

import android.view.View;

import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.common.applog.AppLogger2;
import com.zenretor.android.R;

class ShareClickListener implements View.OnClickListener {
    final VideoDetailInfoView owner;

    ShareClickListener(VideoDetailInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.expand_btn || id == R.id.video_title) {
            // Title taps only toggle expansion while the expand button is shown.
            if (this.owner.expandButton != null && this.owner.expandButton.getVisibility() == View.VISIBLE) {
                // The logged event reflects the state before toggling: "fold_content" when the
                // view is currently expanded, "unfold_content" when it is not.
                AppLogger2.onEvent(this.owner.expanded ? "fold_content" : "unfold_content");
                this.owner.setExpanded(!this.owner.expanded);
            }
        } else if (id == R.id.detail_middle_image_pyq) {
            if (this.owner.listener != null) {
                this.owner.listener.onCommoditySelected(0);
            }
        } else if (id == R.id.detail_middle_image_wechat) {
            if (this.owner.listener != null) {
                this.owner.listener.onCommoditySelected(1);
            }
        } else if (id == R.id.detail_middle_image_qq) {
            if (this.owner.listener != null) {
                this.owner.listener.onCommoditySelected(2);
            }
        } else if (id == R.id.detail_middle_image_qqzone) {
            if (this.owner.listener != null) {
                this.owner.listener.onCommoditySelected(3);
            }
        } else if (id == R.id.detail_middle_image_weibo) {
            if (this.owner.listener != null) {
                this.owner.listener.onCommoditySelected(4);
            }
        } else if (id == R.id.middle_share_layout1) {
            // With individual channels, the slot's label text decides the index through
            // VideoActionHelper.getPlatformIndex. Otherwise the first slot always passes index 0,
            // and the next two slots follow with 1 and 2.
            if (AppSettings.getInstance().isShareChannelIndividual()) {
                String tvText = this.owner.shareText1.getText().toString();
                if (this.owner.listener != null) {
                    this.owner.listener.onCommoditySelected(VideoActionHelper.getPlatformIndex(this.owner.context, tvText, false));
                }
            } else if (this.owner.listener != null) {
                this.owner.listener.onCommoditySelected(0);
            }
        } else if (id == R.id.middle_share_layout2) {
            if (AppSettings.getInstance().isShareChannelIndividual()) {
                String tvText = this.owner.shareText2.getText().toString();
                if (this.owner.listener != null) {
                    this.owner.listener.onCommoditySelected(VideoActionHelper.getPlatformIndex(this.owner.context, tvText, false));
                }
            } else if (this.owner.listener != null) {
                this.owner.listener.onCommoditySelected(1);
            }
        } else if (id == R.id.middle_share_layout3) {
            if (AppSettings.getInstance().isShareChannelIndividual()) {
                String tvText = this.owner.shareText3.getText().toString();
                if (this.owner.listener != null) {
                    this.owner.listener.onCommoditySelected(VideoActionHelper.getPlatformIndex(this.owner.context, tvText, false));
                }
            } else if (this.owner.listener != null) {
                this.owner.listener.onCommoditySelected(2);
            }
        } else if (id == R.id.tv_video_ad_more) {
            if (this.owner.listener != null) {
                this.owner.listener.onDetailClick();
            }
        } else if (id == R.id.danmaku_count && this.owner.listener != null) {
            this.owner.listener.onCloseClick();
        }
        // Runs after every branch, including ids that matched nothing, so each click also reaches
        // onShareClick. For example, a tap on the expand button both toggles expansion and reports
        // a share click.
        if (this.owner.listener != null) {
            this.owner.listener.onShareClick(v);
        }
    }
}
