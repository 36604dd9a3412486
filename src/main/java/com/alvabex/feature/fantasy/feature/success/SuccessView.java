/*
 * Shows an end-of-round result. When the config reports winners, it lists them in a horizontal
 * recycler with a count and an animation; otherwise it shows the second-invite prize and planned
 * time. refresh copies the config from the state manager into prizeInfo, which both the adapter's
 * item count and each holder's bonus text read. Each refresh that finds a config also sends an
 * answer-win request and schedules a delayed main-thread message that hides the view and resets
 * the controller; cancelMessages removes that message and the dialog message. The share button
 * opens a share dialog that is created once and then reused.
 */
package com.alvabex.feature.fantasy.feature.success;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alvabex.feature.fantasy.FantasyController;
import com.alvabex.feature.fantasy.sdk.ImageWidget;
import com.alvabex.feature.fantasy.feature.FantasyStateManager;
import com.alvabex.feature.fantasy.feature.share.FantasyShareContent;
import com.alvabex.feature.fantasy.feature.share.ShareDialog;
import com.alvabex.feature.fantasy.model.ActivityConfig;
import com.alvabex.feature.fantasy.model.CeremonyInfo;
import com.alvabex.feature.fantasy.model.UserInfo2;
import com.alvabex.feature.fantasy.network.FantasyApi;
import com.alvabex.feature.fantasy.util.FontLoader;
import com.alvabex.feature.fantasy.widget.recycler.FantasyListAdapter;
import com.alvabex.feature.fantasy.widget.recycler.FantasyViewHolder;
import com.bytedance.common.utility.UIUtils;
import com.zenretor.android.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class SuccessView extends FrameLayout implements View.OnClickListener, com.bytedance.common.utility.collection.WeakHandler.MessageCallback {
    /**
     * findViews indexes this array with nextInt(5), so the index is always 0..4.
     */
    private static final int[] defaultAvatars = new int[]{R.drawable.fantasy_avatar_default1, R.drawable.fantasy_avatar_default2, R.drawable.fantasy_avatar_default3, R.drawable.fantasy_avatar_default4, R.drawable.fantasy_avatar_default5};
    private TextView allBonusNum;
    private TextView bonusUnit;
    /**
     * Built on the main looper, so handleMsg runs on the UI thread: what 8 shows the winner
     * dialog, and what 32 hides the view and resets the controller.
     */
    com.bytedance.common.utility.collection.WeakHandler handler = new com.bytedance.common.utility.collection.WeakHandler(Looper.getMainLooper(), this);
    private LottieAnimationView lottieView;
    private View noWinnerContainer;
    private TextView nextTimeNum;
    private TextView nextTimeText;
    private RecyclerView recyclerView;
    private TextView shareButton;
    private ShareDialog shareDialog;
    /**
     * Set only by refresh; a null value makes the adapter fall back to its base count and holders
     * show "-" as the bonus.
     */
    private CeremonyInfo prizeInfo;
    private SuccessDialog winnerDialog;
    private View winnerContainer;
    private TextView winnerNum;
    private WinnerAdapter winnerAdapter;

    /**
     * Alternates two item layouts by position and sizes the list from prizeInfo instead of only
     * from its own data.
     */
    private class WinnerAdapter extends FantasyListAdapter<UserInfo2> {
        private final int downType = 64;
        private final int upType = 32;

        public WinnerAdapter(Context context) {
            super(context);
        }

        @Override
        public FantasyViewHolder<UserInfo2> createItemHolder(ViewGroup viewGroup, int viewType) {
            FantasyViewHolder<UserInfo2> winnerViewHolder;
            // Only 32 and 64 come out of getItemViewType, so the null branch is not reached
            // through it.
            if (viewType == 32) {
                winnerViewHolder = new WinnerViewHolder(viewGroup, R.layout.fantasy_item_up_winner);
            } else if (viewType == 64) {
                winnerViewHolder = new WinnerViewHolder(viewGroup, R.layout.fantasy_item_down_winner);
            } else {
                winnerViewHolder = null;
            }
            return winnerViewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 gets 32 (up layout), position 1 gets 64 (down layout), position 2 gets 32
            // again, and so on.
            return position % 2 == 0 ? 32 : 64;
        }

        @Override
        public int getItemCount() {
            // Uses the winners list size when there is a list. Otherwise it uses winnerNumber
            // capped at 100, e.g. winnerNumber 250 with no list gives 100 items.
            if (prizeInfo != null) {
                if (prizeInfo.winners != null) {
                    return prizeInfo.winners.size();
                }
                if (prizeInfo.winnerNumber > 100) {
                    return 100;
                }
                return (int) prizeInfo.winnerNumber;
            }
            return super.getItemCount();
        }
    }

    private class WinnerViewHolder extends FantasyViewHolder {
        private ImageWidget avatar;
        private TextView bonus;
        private TextView userName;

        public WinnerViewHolder(ViewGroup viewGroup, int layoutId) {
            super(viewGroup, layoutId);
        }

        @Override
        protected void findViews() {
            this.avatar = (ImageWidget) findView(R.id.avatar);
            this.userName = (TextView) findView(R.id.user_name);
            this.bonus = (TextView) findView(R.id.bonus);
            Random random = new Random();
            // The placeholder is picked once per holder when it is created, so a recycled holder
            // keeps the same default avatar for every user it shows.
            this.avatar.setPlaceHolderImage(SuccessView.defaultAvatars[random.nextInt(5)]);
            this.avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.avatar.setRoundAsCircle(true);
        }

        @Override
        public void bind(Object obj) {
            bindWinner((UserInfo2) obj);
        }

        public void bindWinner(UserInfo2 userInfo2) {
            super.bind(userInfo2);
            if (TextUtils.isEmpty(userInfo2.avatarUrl)) {
                this.avatar.setUrl("");
            } else {
                this.avatar.setUrl(userInfo2.avatarUrl);
            }
            if (TextUtils.isEmpty(userInfo2.userName)) {
                // With no user name, the row shows the resource prefix followed by the user id.
                this.userName.setText(SuccessView.this.getResources().getString(R.string.fantasy_user_name) + userInfo2.userId);
            } else {
                this.userName.setText(userInfo2.userName);
            }
            // Every winner shows the same amount, prizeInCents from prizeInfo, and not a per-user
            // value. For example, 0 cents gives "-", 50 gives "0.50", 12345 gives 123 (the cents
            // are dropped) and 150000000 gives 1500000 yuan, shown as "150万".
            if (SuccessView.this.prizeInfo == null || SuccessView.this.prizeInfo.prizeInCents <= 0) {
                this.bonus.setText(SuccessView.this.getResources().getString(R.string.fantasy_money_char) + "-");
            } else if (SuccessView.this.prizeInfo.prizeInCents < 100) {
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                this.bonus.setText(SuccessView.this.getResources().getString(R.string.fantasy_money_char) + decimalFormat.format((double) (((float) SuccessView.this.prizeInfo.prizeInCents) / 100.0f)));
            } else {
                int yuan = (int) (SuccessView.this.prizeInfo.prizeInCents / 100);
                if (yuan >= 1000000) {
                    this.bonus.setText(SuccessView.this.getResources().getString(R.string.fantasy_money_char) + (yuan / 10000) + "万");
                    return;
                }
                this.bonus.setText(SuccessView.this.getResources().getString(R.string.fantasy_money_char) + yuan);
            }
        }
    }

    public SuccessView(Context context) {
        super(context);
        initViews(context);
    }

    public SuccessView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    public SuccessView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews(context);
    }

    /**
     * Called by all three constructors; it inflates the layout into this view before any lookup,
     * and the three numeric fields get the DIN typeface.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.fantasy_view_success, this);
        this.noWinnerContainer = findViewById(R.id.no_winner_container);
        this.shareButton = (TextView) findViewById(R.id.share);
        this.allBonusNum = (TextView) findViewById(R.id.all_bonus_num);
        this.nextTimeNum = (TextView) findViewById(R.id.next_time_num);
        this.nextTimeText = (TextView) findViewById(R.id.next_time_text);
        this.bonusUnit = (TextView) findViewById(R.id.bonus_unit);
        this.shareButton.setOnClickListener(this);
        this.winnerContainer = findViewById(R.id.winner_container);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Winners scroll sideways.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        this.winnerAdapter = new WinnerAdapter(getContext());
        this.recyclerView.setAdapter(this.winnerAdapter);
        this.winnerNum = (TextView) findViewById(R.id.winner_num);
        this.lottieView = (LottieAnimationView) findViewById(R.id.lottie_view);
        this.allBonusNum.setTypeface(FontLoader.getDinTypeface());
        this.nextTimeNum.setTypeface(FontLoader.getDinTypeface());
        this.winnerNum.setTypeface(FontLoader.getDinTypeface());
    }

    /**
     * With no config, nothing changes: visibility stays as it was, no request is sent and no hide
     * timer is queued. winnerNumber 0 picks the no-winner layout; any other value picks the winner
     * list.
     */
    public void refresh() {
        this.prizeInfo = FantasyStateManager.getInstance().getConfig();
        if (this.prizeInfo != null) {
            setVisibility(View.VISIBLE);
            String formatNextTime;
            if (this.prizeInfo.winnerNumber == 0) {
                UIUtils.setViewVisibility(this.noWinnerContainer, View.VISIBLE);
                UIUtils.setViewVisibility(this.winnerContainer, View.GONE);
                UIUtils.setViewVisibility(this.lottieView, View.GONE);
                ActivityConfig secondInvite = FantasyStateManager.getInstance().getSecondInvite();
                if (secondInvite == null || secondInvite.prize <= 0) {
                    this.allBonusNum.setText("-");
                    this.bonusUnit.setVisibility(View.GONE);
                } else {
                    this.bonusUnit.setVisibility(View.VISIBLE);
                    // secondInvite.prize is divided by 100 with integer division before the tiers.
                    // For example, 250000000 gives "2.5" with 亿, 123456 gives "12" with 万, and 999
                    // gives "999" with 元.
                    long prize = secondInvite.prize / 100;
                    DecimalFormat decimalFormat = new DecimalFormat("0.0");
                    if (prize >= 100000000) {
                        TextView textView = this.allBonusNum;
                        // formatNextTime is only an empty prefix here, so the text is just the
                        // formatted number. The same variable is reused later for the time string.
                        formatNextTime = "";
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(formatNextTime);
                        stringBuilder.append(decimalFormat.format(prize / 100000000.0));
                        textView.setText(stringBuilder.toString());
                        this.bonusUnit.setText("亿");
                    } else if (prize >= 10000) {
                        this.allBonusNum.setText("" + (prize / 10000));
                        this.bonusUnit.setText("万");
                    } else {
                        this.allBonusNum.setText("" + prize);
                        this.bonusUnit.setText("元");
                    }
                }
                // plannedTime is in seconds (it is multiplied by 1000 for Date). When there is no
                // second invite or the time is not positive, both time fields show "-".
                if (FantasyStateManager.getInstance().getSecondInvite() != null) {
                    if (FantasyStateManager.getInstance().getSecondInvite().plannedTime <= 0) {
                        this.nextTimeText.setText(getResources().getString(R.string.fantasy_next_time));
                        this.nextTimeNum.setText("-");
                    } else {
                        long plannedTime = FantasyStateManager.getInstance().getSecondInvite().plannedTime;
                        // HH:mm uses the device's default time zone, the same one used for the day
                        // boundaries in formatNextTime.
                        formatNextTime = new SimpleDateFormat("HH:mm").format(new Date(plannedTime * 1000));
                        this.nextTimeNum.setText(formatNextTime);
                        this.nextTimeText.setText(formatNextTime(plannedTime));
                    }
                } else {
                    this.nextTimeText.setText(getResources().getString(R.string.fantasy_next_time));
                    this.nextTimeNum.setText("-");
                }
            } else {
                UIUtils.setViewVisibility(this.winnerContainer, View.VISIBLE);
                UIUtils.setViewVisibility(this.noWinnerContainer, View.GONE);
                UIUtils.setViewVisibility(this.lottieView, View.VISIBLE);
                TextView textView2 = this.winnerNum;
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append(this.prizeInfo.winnerNumber);
                stringBuilder2.append(getResources().getString(R.string.fantasy_end_winner_num_text));
                textView2.setText(stringBuilder2.toString());
                // The list is cut to the first 100 only when both the list size and winnerNumber
                // exceed 100; otherwise the full list, or null, is passed on. subList is a view
                // backed by the config's list.
                if (this.prizeInfo.winners == null || this.prizeInfo.winners.size() <= 100 || this.prizeInfo.winnerNumber <= 100) {
                    this.winnerAdapter.setData(this.prizeInfo.winners);
                } else {
                    this.winnerAdapter.setData(this.prizeInfo.winners.subList(0, 100));
                }
                FantasyController.getInstance().getBonusScore(1030);
            }
            // Both branches send this request. Each repeated refresh also queues one more delayed
            // hide message, and cancelMessages clears all of them.
            new FantasyApi().answerWin(new SuccessDataCallback(this));
            // Hide this view after 20 seconds
            this.handler.sendEmptyMessageDelayed(32, 20000);
        }
    }

    /**
     * Takes seconds. A time at or before now gives the unknown label. A time before the next local
     * midnight gives today, a time before the midnight after that gives tomorrow, and anything
     * later gives yyyy-MM-dd. For example, at 10:00 a time of 23:00 gives today and a time of
     * 09:00 the next day gives tomorrow.
     */
    private String formatNextTime(long time) {
        long toSeconds = TimeUnit.DAYS.toSeconds(1);
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        long currentDayZeroTime = getCurrentDayZeroTime();
        if (time > currentTimeMillis) {
            String string;
            if (time < currentDayZeroTime + toSeconds) {
                string = getResources().getString(R.string.fantasy_today_time);
            } else if (time < currentDayZeroTime + (2 * toSeconds)) {
                string = getResources().getString(R.string.fantasy_tomorrow_time);
            } else {
                string = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time * 1000));
            }
            return string;
        }
        return getResources().getString(R.string.fantasy_unknown);
    }

    /**
     * Fields 11, 12, 13 and 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so this returns
     * today's local midnight in seconds.
     */
    private long getCurrentDayZeroTime() {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(System.currentTimeMillis());
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        return instance.getTimeInMillis() / 1000;
    }

    /**
     * The share dialog is created only when the context is an Activity and is reused on later
     * clicks. The content is rebuilt on each click with the NO_WINNER style and the button's
     * current text.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.share) {
            if (this.shareDialog == null && (getContext() instanceof Activity)) {
                this.shareDialog = new ShareDialog((Activity) getContext());
            }
            if (this.shareDialog != null) {
                FantasyShareContent create = FantasyShareContent.create(FantasyShareContent.ShareStyle.NO_WINNER);
                create.setShareText(this.shareButton.getText().toString());
                this.shareDialog.setContent(create);
                this.shareDialog.show();
            }
        }
    }

    /**
     * Messages with any other what value, and a null message, are ignored.
     */
    @Override
    public void handleMsg(Message message) {
        if (message != null) {
            switch (message.what) {
                case 8:
                    // The winner dialog is created once and reused. It is shown only while the
                    // hosting Activity is not finishing, and a non-Activity context never shows
                    // it.
                    if (this.winnerDialog == null) {
                        this.winnerDialog = new SuccessDialog(getContext());
                    }
                    if ((getContext() instanceof Activity) && !((Activity) getContext()).isFinishing()) {
                        this.winnerDialog.show();
                    }
                    break;
                case 32:
                    // Hiding the view and resetting the controller happen together, whether the
                    // message came from the delay set in refresh or from elsewhere.
                    setVisibility(View.GONE);
                    FantasyController.getInstance().reset();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Removing both messages stops a pending hide and controller reset, or a pending dialog show,
     * from running after the view's owner no longer wants them.
     */
    public void cancelMessages() {
        this.handler.removeMessages(8);
        this.handler.removeMessages(32);
    }
}
