/*
 * Bottom bar of a follow card that shows the source name, its first character as a head badge, an
 * ad button and the button's label. The action bar style picks the layout: style 3 uses the
 * ad-concern layout and skips the width listener. Other styles attach FollowCardWidthListener,
 * which recomputes the name's maximum width when its size changes. init looks up the views that
 * bindData and the listener use, so it must run before bindData.
 */
package com.alvabex.feature.feed.follow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.ui.SizeChangeListener;
import com.ss.android.article.base.ui.SizeMonitorTextView;
import com.ss.android.article.base.ui.ad.AdButtonLayout;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

public class FollowCardView extends FeedBottomView {


  private TextView adHeadView;
  /**
   * The listener keeps a reference to this view so it can read the title, ad button and label
   * views.
   */
  private SizeChangeListener sizeListener = new FollowCardWidthListener(this);

  public FollowCardView(Context context) {
    super(context);
  }

  @Override protected int getLayoutId() {
    AppSettings appSettings = AppSettings.getInstance();
    int actionBarStyle = appSettings.getActionBarStyle();
    // The style is read on each call, so it decides the layout at the moment the view is built.
    return actionBarStyle == 3 ? R.layout.video_follow_ad_concern : R.layout.video_follow_comment;
  }

  @Override protected void init(Context context) {
    super.init(context);
    // These four views are stored in fields inherited from FeedBottomView, which the width
    // listener also reads.
    titleView = (SizeMonitorTextView) findViewById(R.id.video_follow_pgc_name);
    moreButton = (ImageView) findViewById(R.id.video_follow_pgc_more);
    adView = (AdButtonLayout) findViewById(R.id.ad_button_feed);
    tipText = (TextView) findViewById(R.id.ad_button_feed_label);
    moreButton.setImageResource(ColorUtils.getThemedResId(R.drawable.material_ic_more_vert_black_54));
    // bindData checks this view for null before using it.
    adHeadView = (TextView) findViewById(R.id.video_follow_ad_head);
  }

  public void setNameClickListener(boolean ad, View.OnClickListener l) {
    // Attaches the listener to the name view through the inherited bindClick.
    bindClick(titleView, l);
  }

  @Override public void bindData(CellRef cellData, String refreshTipsStr) {
    AppSettings appSettings = AppSettings.getInstance();
    int actionBarStyle = appSettings.getActionBarStyle();
    // The listener is attached before the null check on the cell, so it is set even when there is
    // no article.
    if (actionBarStyle != 3) {
      titleView.setSizeChangedListener(sizeListener);
    }
    if (cellData == null || cellData.article == null) {
      return;
    }
    final Article article = cellData.article;
    // The ad button and its label are forced visible on every bind with an article.
    UIUtils.setViewVisibility(adView, View.VISIBLE);
    UIUtils.setViewVisibility(tipText, View.VISIBLE);
    adView.bindCellRef(cellData);
    // Name fallback order is source, then PGC name, then PGC user name. If all are empty, the text
    // from the previous bind stays.
    if (!StringUtils.isEmpty(article.mSource)) {
      titleView.setText(article.mSource);
    } else if (!StringUtils.isEmpty(article.mPgcName)) {
      titleView.setText(article.mPgcName);
    } else if (article.mPgcUser != null && !StringUtils.isEmpty(article.mPgcUser.name)){
      titleView.setText(article.mPgcUser.name);
    }
    ViewUtils.refreshView(titleView);
    if (null != adHeadView && null != titleView && !TextUtils.isEmpty(
        titleView.getText())) {
      // Shows the first character of the name, for example "D" for "Daily". An empty name leaves
      // the badge unchanged.
      adHeadView.setText(titleView.getText().subSequence(0, 1));
    }
  }
}
