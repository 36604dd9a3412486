/*
 * Builds and fills the ranking header at the top of the list: a summary of last round's total
 * bonus and winner count, plus a podium for the top three of the all-time ranking. setData or
 * refresh binds the text and decides, per podium slot, whether it has a user. switchToAllRank
 * shows the podium and posts a HeaderAnimationStarter that builds and plays the entry animations.
 * switchToLastRank cancels those animations and hides every podium child again.
 */
package com.alvabex.feature.fantasy.feature.rank;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.fantasy.sdk.ImageWidget;
import com.alvabex.feature.fantasy.model.RankInfo;
import com.alvabex.feature.fantasy.model.RankItem;
import com.alvabex.feature.fantasy.util.FontLoader;
import com.alvabex.feature.fantasy.widget.utils.ElasticOutInterpolator;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.zenretor.android.R;

import java.text.DecimalFormat;

public class RankHeaderView {

    private Context context;

    private View headerView;

    // 全部排行前三名
    ImageWidget firstAvatar;
    ImageWidget secondAvatar;
    ImageWidget thirdAvatar;

    TextView firstUserName;
    TextView secondUserName;
    TextView thirdUserName;

    TextView firstBonus;
    TextView secondBonus;
    TextView thirdBonus;

    TextView firstTag;
    TextView secondTag;
    TextView thirdTag;

    View firstContainer;
    View secondContainer;
    View thirdContainer;


    // 上期排行
    private TextView lastBonus;
    private TextView lastWinnerNum;
    private TextView numUnit;
    private TextView moneyUnit;
    private View lastRankContainer;

    // 全部排行
    private View allRankContainer;

    private RankInfo rankData;
    /**
     * True while the last-round tab is shown; refresh sets it, and while it is true no podium slot
     * gets a user.
     */
    private boolean lastMode = true;

    // 只有在获取到数据时候才显示头部和其子元素
    boolean firstVisible = true;
    boolean secondVisible = true;
    boolean thirdVisible = true;

    // 分别播放对应的item的动画
    AnimatorSet firstAnimator, secondAnimator, thirdAnimator;
    /**
     * Widths of the first and third bonus views, captured by HeaderAnimationStarter when their
     * sets are first built; resetViews skips a width that is still zero.
     */
    int firstTextWidth, thirdTextWidth;
    /**
     * Captured inside createRankAnimator when the second bonus view's set is built, and only while
     * it is still zero.
     */
    private int secondTextWidth;

    /**
     * A null context is rejected because inflation needs it; the parent only supplies layout
     * parameters, since the header is inflated without being attached to it.
     */
    public RankHeaderView(Context context, ViewGroup parent) {
        if (context == null) {
            throw new IllegalArgumentException("context must not null");
        }
        this.context = context;
        initHeaderView(parent);
    }

    private void initHeaderView(ViewGroup parent) {
        headerView = LayoutInflater.from(context).inflate(R.layout.fantasy_header_rank, parent, false);

        firstContainer = findHeaderChild(R.id.first_container);
        secondContainer = findHeaderChild(R.id.second_container);
        thirdContainer = findHeaderChild(R.id.third_container);

        firstAvatar = (ImageWidget) findHeaderChild(R.id.first_avatar);
        secondAvatar = (ImageWidget) findHeaderChild(R.id.second_avatar);
        thirdAvatar = (ImageWidget) findHeaderChild(R.id.third_avatar);
        firstUserName = (TextView) findHeaderChild(R.id.first_user_name);
        secondUserName = (TextView) findHeaderChild(R.id.second_user_name);
        thirdUserName = (TextView) findHeaderChild(R.id.third_user_name);
        firstBonus = (TextView) findHeaderChild(R.id.first_bonus_num);
        secondBonus = (TextView) findHeaderChild(R.id.second_bonus_num);
        thirdBonus = (TextView) findHeaderChild(R.id.third_bonus_num);

        firstTag = (TextView) findHeaderChild(R.id.first_tag);
        secondTag = (TextView) findHeaderChild(R.id.second_tag);
        thirdTag = (TextView) findHeaderChild(R.id.third_tag);

        allRankContainer = findHeaderChild(R.id.all_rank_container);
        lastRankContainer = findHeaderChild(R.id.last_rank_container);
        lastBonus = (TextView) findHeaderChild(R.id.last_bonus_num);
        lastWinnerNum = (TextView) findHeaderChild(R.id.last_winner_num);
        numUnit = (TextView) findHeaderChild(R.id.num_unit);
        moneyUnit = (TextView) findHeaderChild(R.id.money_unit);

        // Only the summary numbers and the rank tags get the DIN typeface here; names and bonus
        // texts are left as inflated.
        lastBonus.setTypeface(FontLoader.getDinTypeface());
        lastWinnerNum.setTypeface(FontLoader.getDinTypeface());
        firstTag.setTypeface(FontLoader.getDinTypeface());
        secondTag.setTypeface(FontLoader.getDinTypeface());
        thirdTag.setTypeface(FontLoader.getDinTypeface());

        firstAvatar.setPlaceHolderImage(R.drawable.fantasy_avatar_placeholder);
        firstAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        firstAvatar.setRoundAsCircle(true);
        secondAvatar.setPlaceHolderImage(R.drawable.fantasy_avatar_placeholder);
        secondAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        secondAvatar.setRoundAsCircle(true);
        thirdAvatar.setPlaceHolderImage(R.drawable.fantasy_avatar_placeholder);
        thirdAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thirdAvatar.setRoundAsCircle(true);
    }

    private View findHeaderChild(int id) {
        return headerView.findViewById(id);
    }

    public View getView() {
        return headerView;
    }

    public void setData(RankInfo data) {
        this.rankData = data;
        refresh(true);
    }

    /**
     * Rebinds the header for the given tab without touching animations or container visibility.
     * The podium flags it sets are read later by HeaderAnimationStarter, so refresh must run
     * before that posted runnable does.
     */
    public void refresh(boolean last) {
        lastMode = last;
        bindTopValues();
        bindFirstRank();
        bindSecondRank();
        bindThirdRank();
    }

    /**
     * Fills the last-round summary; it does nothing when no data has been set, and it does not
     * depend on lastMode.
     */
    private void bindTopValues() {
        if (rankData != null) {
            // Both summaries switch to 亿 or 万 units at 100000000 and 10000. Amounts are divided by
            // 100 first, winner counts are not; for example 25000 winners show as 2.50 with 万人.
            DecimalFormat format = new DecimalFormat("0.00");
            // 上期奖金总额
            long lastBonusValue = rankData.lastBonus / 100;
            // Example: a stored 123456789 becomes 1234567, which is at least 10000, so the text is
            // 1234567 / 10000 = 123 with 万. This branch uses integer division and drops the
            // fraction, while the 亿 branch keeps two decimals.
            if (lastBonusValue >= 100000000) { // yi
                lastBonus.setText("" + format.format(lastBonusValue / 100000000f));
                moneyUnit.setText("亿");
            } else if (lastBonusValue >= 10000) {
                lastBonus.setText("" + lastBonusValue / 10000);
                moneyUnit.setText("万");
            } else {
                lastBonus.setText(lastBonusValue + "");
                moneyUnit.setText("元");
            }

            // 上期获奖人数
            if (rankData.lastWinnerNum >= 100000000) { // yi
                lastWinnerNum.setText(format.format(rankData.lastWinnerNum / 100000000f));
                numUnit.setText("亿人");
            } else if (rankData.lastWinnerNum >= 10000) {
                lastWinnerNum.setText(format.format(rankData.lastWinnerNum / 10000f));
                numUnit.setText("万人");
            } else {
                lastWinnerNum.setText(rankData.lastWinnerNum + "");
                numUnit.setText("人");
            }
        }
    }

    /**
     * The starter is posted rather than run here; createRankAnimator reads getWidth and getHeight,
     * which stay zero until the views have been laid out.
     */
    public void switchToAllRank() {
        lastRankContainer.setVisibility(View.GONE);
        allRankContainer.setVisibility(View.VISIBLE);

        allRankContainer.post(new HeaderAnimationStarter(this));
    }

    public void switchToLastRank() {
        // resetViews cancels the three animators when present. They exist only once HeaderAnimationStarter
        // has run after a switch to the all-time tab.
        resetViews();

        allRankContainer.setVisibility(View.GONE);
        lastRankContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Cancels any running set and puts back the recorded bonus widths. It then hides all twelve
     * avatar, tag, name and bonus views so the next play starts with nothing shown; the container
     * views keep their own visibility.
     */
    private void resetViews() {
        // 切换到上期排行的时候, 先cancel可能存在的头部动画
        if (firstAnimator != null && firstAnimator.isRunning()) {
            firstAnimator.cancel();
        }
        if (secondAnimator != null && secondAnimator.isRunning()) {
            secondAnimator.cancel();
        }
        if (thirdAnimator != null && thirdAnimator.isRunning()) {
            thirdAnimator.cancel();
        }

        // 设置bonus初始宽度, 在播动画时候会需要
        if (firstTextWidth > 0) {
            firstBonus.setWidth(firstTextWidth);
        }
        if (secondTextWidth > 0) {
            secondBonus.setWidth(secondTextWidth);
        }
        if (thirdTextWidth > 0) {
            thirdBonus.setWidth(thirdTextWidth);
        }

        firstAvatar.setVisibility(View.INVISIBLE);
        firstTag.setVisibility(View.INVISIBLE);
        firstUserName.setVisibility(View.INVISIBLE);
        firstBonus.setVisibility(View.INVISIBLE);

        secondAvatar.setVisibility(View.INVISIBLE);
        secondTag.setVisibility(View.INVISIBLE);
        secondUserName.setVisibility(View.INVISIBLE);
        secondBonus.setVisibility(View.INVISIBLE);

        thirdAvatar.setVisibility(View.INVISIBLE);
        thirdTag.setVisibility(View.INVISIBLE);
        thirdUserName.setVisibility(View.INVISIBLE);
        thirdBonus.setVisibility(View.INVISIBLE);
    }

    /**
     * 创建每条排名的动画, 包含头像、标签、用户名和金额的动画
     */
    public AnimatorSet createRankAnimator(ImageWidget avatar, TextView tag, TextView name, TextView bonus) {
        // Returns null if any of the four views is missing, which makes HeaderAnimationStarter
        // skip playback entirely.
        if (avatar == null || tag == null || name == null || bonus == null) {
            return null;
        }

        // All ten animators play together, so only their own delays stagger them. The avatar
        // scales from 0 ms for 650 ms, the tag starts at 150 ms, the name at 300 ms and the bonus
        // at 450 ms. Each later part lasts 800 ms, except the tag's 200 ms vertical move.
        AnimatorSet set = new AnimatorSet();

        // 头像动画
        View avatarView = (View) avatar;
        // The avatar grows from zero with an elastic overshoot; ViewShowListener is attached to
        // scaleX alone, so it is notified once per play.
        ElasticOutInterpolator avatarInterpolator = new ElasticOutInterpolator(0.7f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(avatarView, "scaleX", 0.0f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(avatarView, "scaleY", 0.0f, 1.0f);
        scaleX.setInterpolator(avatarInterpolator);
        scaleY.setInterpolator(avatarInterpolator);
        scaleX.setDuration(650);
        scaleY.setDuration(650);
        scaleX.addListener(new ViewShowListener(this, avatarView));

        // 标签动画
        Interpolator tagX = PathInterpolatorCompat.create(0.14f, 1.0f, 0.34f, 1.0f);
        Interpolator tagY = PathInterpolatorCompat.create(0.32f, 0.94f, 0.60f, 1.0f);
        ElasticOutInterpolator tagInterpolator = new ElasticOutInterpolator(0.5f);
        // The tag starts offset up and left by half the avatar's measured size. With a 96-pixel
        // avatar it moves in from (-48, -48) to its laid-out spot while growing from zero; an
        // unmeasured avatar means no movement.
        ObjectAnimator tagTranslationX = ObjectAnimator.ofFloat(tag, "translationX", -avatarView.getWidth() / 2, 0.0f);
        ObjectAnimator tagTranslationY = ObjectAnimator.ofFloat(tag, "translationY", -avatarView.getHeight() / 2, 0.0f);
        ObjectAnimator tagScaleX = ObjectAnimator.ofFloat(tag, "scaleX", 0.0f, 1.0f);
        ObjectAnimator tagScaleY = ObjectAnimator.ofFloat(tag, "scaleY", 0.0f, 1.0f);
        tagTranslationX.setInterpolator(tagX);
        tagTranslationY.setInterpolator(tagY);
        tagScaleX.setInterpolator(tagInterpolator);
        tagScaleY.setInterpolator(tagInterpolator);
        tagTranslationX.setDuration(800).setStartDelay(150);
        tagTranslationY.setDuration(200).setStartDelay(150);
        tagScaleX.setDuration(800).setStartDelay(150);
        tagScaleY.setDuration(800).setStartDelay(150);
        tagTranslationX.addListener(new RankTextShowListener(this, tag));

        // 用户名动画
        Interpolator nameInterpolator = PathInterpolatorCompat.create(0.14f, 1.0f, 0.34f, 1.0f);
        // The name drops 4 dp into place while fading in, converted to pixels with the name view's
        // density.
        ObjectAnimator nameTranslationY = ObjectAnimator.ofFloat(name, "translationY", -UIUtils.dip2Px(name.getContext(), 4.0f), 0.0f);
        ObjectAnimator nameAlpha = ObjectAnimator.ofFloat(name, "alpha", 0.0f, 1.0f);
        nameTranslationY.setInterpolator(nameInterpolator);
        nameTranslationY.setDuration(800).setStartDelay(300);
        nameAlpha.setInterpolator(nameInterpolator);
        nameAlpha.setDuration(800).setStartDelay(300);
        nameTranslationY.addListener(new RankTextStartListener(this, name));

        // 金额动画
        ObjectAnimator bonusAlpha = ObjectAnimator.ofFloat(bonus, "alpha", 0.0f, 1.0f);
        bonusAlpha.setInterpolator(nameInterpolator);
        bonusAlpha.setDuration(800).setStartDelay(450);
        // Only the second bonus width is recorded here; the first and third are recorded by
        // HeaderAnimationStarter after this method returns.
        if (bonus == secondBonus && secondTextWidth == 0) {
            secondTextWidth = bonus.getWidth();
        }
        // ObjectAnimator.ofInt with only int values is the inherited ValueAnimator factory, so no
        // property is set automatically. Each frame's value, from 28 dp up to the bonus's current
        // width, goes to RankWidthUpdateListener. That end width is fixed when the set is built.
        ValueAnimator bonusWidth = ObjectAnimator.ofInt((int) UIUtils.dip2Px(bonus.getContext(), 28f), bonus.getWidth());
        bonusWidth.setInterpolator(nameInterpolator);
        bonusWidth.addUpdateListener(new RankWidthUpdateListener(this, bonus));
        bonusWidth.setDuration(800).setStartDelay(450);
        bonusWidth.addListener(new RankTextRevealListener(this, bonus));

        set.playTogether(scaleX, scaleY, tagScaleX, tagScaleY, tagTranslationX, tagTranslationY, nameAlpha, nameTranslationY, bonusAlpha, bonusWidth);

        return set;
    }

    /**
     * Takes element 0 of the all-time list only outside last-round mode. In last-round mode, or
     * with an empty list, firstVisible becomes false and the slot's views keep their old content.
     * A ranked entry without a user record still gets its bonus text and counts as visible. With
     * no data set, nothing changes.
     */
    private void bindFirstRank() {
        if (rankData != null) {
            RankItem user = null;
            if (!lastMode) {
                if (!CollectionUtils.isEmpty(rankData.totalRankList) && rankData.totalRankList.size() > 0) {
                    user = rankData.totalRankList.get(0);
                }
            }
            if (user != null) {
                if (user.user != null) {
                    firstAvatar.setUrl(user.user.avatarUrl);
                    firstUserName.setText(user.user.userName);
                }
                firstBonus.setText(firstBonus.getResources().getString(R.string.fantasy_money_char) + formatMoney(user.bonus));
                firstVisible = true;
            } else {
                firstVisible = false;
            }
        }
    }

    /**
     * Same as the first slot but with index 1, so it needs at least two entries; a one-entry list
     * leaves secondVisible false.
     */
    private void bindSecondRank() {
        if (rankData != null) {
            RankItem user = null;
            if (!lastMode) {
                if (!CollectionUtils.isEmpty(rankData.totalRankList) && rankData.totalRankList.size() > 1) {
                    user = rankData.totalRankList.get(1);
                }
            }
            if (user != null) {
                if (user.user != null) {
                    secondAvatar.setUrl(user.user.avatarUrl);
                    secondUserName.setText(user.user.userName);
                }
                secondBonus.setText(secondBonus.getResources().getString(R.string.fantasy_money_char) + formatMoney(user.bonus));
                secondVisible = true;
            } else {
                secondVisible = false;
            }
        }
    }

    /**
     * Same again with index 2: with two entries in all-time mode thirdVisible is false, so
     * HeaderAnimationStarter starts only the first two sets.
     */
    private void bindThirdRank() {
        if (rankData != null) {
            RankItem user = null;
            if (!lastMode) {
                if (!CollectionUtils.isEmpty(rankData.totalRankList) && rankData.totalRankList.size() > 2) {
                    user = rankData.totalRankList.get(2);
                }
            }
            if (user != null) {
                if (user.user != null) {
                    thirdAvatar.setUrl(user.user.avatarUrl);
                    thirdUserName.setText(user.user.userName);
                }
                thirdBonus.setText(thirdBonus.getResources().getString(R.string.fantasy_money_char) + formatMoney(user.bonus));
                thirdVisible = true;
            } else {
                thirdVisible = false;
            }
        }
    }

    /**
     * Divides the amount by 100. If the whole part is positive, it is scaled to 亿 or 万 with two
     * decimals, or shown as a whole number. For example, 1500000 becomes 15000 and then 1.50 with
     * 万, and 500000 becomes 5000. Otherwise the raw value over 100 is shown with two decimals, so
     * 57 shows 0.57 and -250 shows -2.50.
     */
    private String formatMoney(long bonus) {
        long yuanBonus = bonus / 100;
        String text = "";
        DecimalFormat format = new DecimalFormat("0.00");
        if (yuanBonus > 0) {
            if (yuanBonus >= 100000000) { // yi
                text = format.format(yuanBonus / 100000000f) + "亿";
            } else if (yuanBonus >= 10000) {
                text = format.format(yuanBonus / 10000f) + "万";
            } else {
                text = yuanBonus + "";
            }
        } else {
            text = format.format(bonus / 100f);
        }
        return text;
    }
}
