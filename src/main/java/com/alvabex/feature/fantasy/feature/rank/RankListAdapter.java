/*
 * Binds ranking rows into list items: each row goes to a RankItemHolder, which fills in the rank,
 * name, avatar, an optional app label and a formatted bonus. The holder is an inner class, so it
 * reads the adapter's hideRankNum flag and its id-to-label table every time a row is bound. A
 * change made through setHideRankNum therefore shows only as rows are bound again.
 */
package com.alvabex.feature.fantasy.feature.rank;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvabex.feature.fantasy.sdk.ImageWidget;
import com.alvabex.feature.fantasy.model.RankItem;
import com.alvabex.feature.fantasy.model.UserInfo2;
import com.alvabex.feature.fantasy.widget.recycler.FantasyListAdapter;
import com.alvabex.feature.fantasy.widget.recycler.FantasyViewHolder;
import com.zenretor.android.R;

import java.text.DecimalFormat;

public class RankListAdapter extends FantasyListAdapter<RankItem> {

  /**
   * Maps an app id to the label shown beside a duplicated user. For ids not in the table, get
   * returns null, and bind then hides the label.
   */
  private SparseArray<String> labelsById;

  private boolean hideRankNum;

  public RankListAdapter(Context context, boolean hideRankNum) {
    super(context);
    labelsById = new SparseArray<>();
    labelsById.put(13, "今日头条");
    labelsById.put(35, "今日头条Lite");
    labelsById.put(32, "西瓜视频");
    labelsById.put(7, "内涵段子");
    labelsById.put(20, "内涵视频");
    labelsById.put(1112, "火山小视频");
    labelsById.put(36, "懂车帝");
    labelsById.put(33, "时光相册");
    labelsById.put(1128, "抖音");
    labelsById.put(1165, "悟空问答");

    this.hideRankNum = hideRankNum;
  }

  @Override public FantasyViewHolder<RankItem> createItemHolder(ViewGroup parent, int viewType) {
    return new RankItemHolder(parent);
  }

  public void setHideRankNum(boolean hideRankNum) {
    this.hideRankNum = hideRankNum;
  }

  private class RankItemHolder extends FantasyViewHolder<RankItem> {

    private TextView rankNumView;
    private TextView labelView;
    private TextView nameView;
    private ImageWidget avatarView;
    private TextView bonusView;

    public RankItemHolder(ViewGroup parent) {
      super(parent, R.layout.fantasy_item_rank);
    }

    /**
     * The placeholder and circular crop are set once for each created view, not on every bind.
     */
    @Override protected void findViews() {
      rankNumView = (TextView) findView(R.id.rank_num);
      labelView = (TextView) findView(R.id.lable);
      nameView = (TextView) findView(R.id.user_name);
      avatarView = (ImageWidget) findView(R.id.avatar);
      bonusView = (TextView) findView(R.id.bonus);
      avatarView.setPlaceHolderImage(R.drawable.fantasy_avatar_placeholder);
      avatarView.setRoundAsCircle(true);
    }

    @Override public void bind(RankItem item) {
      super.bind(item);
      if (item != null) {
        UserInfo2 user = item.user;
        if (user != null) {
          nameView.setText(user.userName);
          avatarView.setUrl(user.avatarUrl);
          if (hideRankNum) {
            rankNumView.setVisibility(View.GONE);
          } else {
            rankNumView.setVisibility(View.VISIBLE);
            // Concatenating with an empty string hands setText a CharSequence, so the rank appears
            // as text and is never looked up as a resource id.
            rankNumView.setText(user.totalRank + "");
          }
          // The label appears only when the row is flagged isDuplicate and the user's appId has a
          // non-empty entry. Every other row hides it, so a recycled view never keeps an old
          // label.
          if (item.isDuplicate && !TextUtils.isEmpty(labelsById.get(user.appId))) {
            labelView.setText(labelsById.get(user.appId));
            labelView.setVisibility(View.VISIBLE);
          } else {
            labelView.setVisibility(View.GONE);
          }
        }
        // This runs even when the user is null, so such a row updates its bonus while its other
        // views keep their previous content.
        bonusView.setText(
            bonusView.getResources().getString(R.string.fantasy_money_char) + formatMoney(
                item.bonus));
      }
    }

    @Override public void onClick(View v) {
      super.onClick(v);
    }

    @Override public void bindEmpty(RankItem item) {
    }

    /**
     * Divides by 100 and chooses a scale from the whole part m. For example, 123456789 gives m
     * 1234567, shown as 1234567/10000, "123.46万", and 5000 gives "50". When m is 0 or negative the
     * two-decimal value is used, so 50 gives "0.50" and -250 gives "-2.50". Whole parts below
     * 10000 drop the remainder, so 150 gives "1".
     */
    private String formatMoney(long money) {
      long m = money / 100;
      DecimalFormat decimalFormat = new DecimalFormat("0.00");
      if (m > 0) {
        if (m >= 100000000) {
          return decimalFormat.format((float) m / 100000000) + "亿";
        } else if (m >= 10000) {
          return decimalFormat.format((float) m / 10000) + "万";
        } else {
          return m + "";
        }
      } else {
        return decimalFormat.format((float) money / 100);
      }
    }
  }
}
