/*
 * Shows the prize card after a win. The card slides up, the prize amount counts up digit by digit,
 * and the card slides down before the window closes. show and dismiss wrap the platform calls with
 * these animations; the ticker frames come from a digit grid built here and fed to
 * TickerUpdateListener. The card's buttons close the dialog, open a wallet page through the host
 * provider, or share a win card. Each share carries the prize from FantasyStateManager's config
 * and a count scaled with a unit suffix.
 */
package com.alvabex.feature.fantasy.feature.success;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.alvabex.feature.fantasy.sdk.FantasyHost;
import com.alvabex.feature.fantasy.sdk.FantasyProvider;
import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.feature.FantasyStateManager;
import com.alvabex.feature.fantasy.feature.share.FantasyShareContent;
import com.alvabex.feature.fantasy.feature.share.ShareDialog;
import com.alvabex.feature.fantasy.settings.FantasySettings;
import com.alvabex.feature.fantasy.util.FontLoader;
import com.alvabex.feature.fantasy.util.ShareHelper2;
import com.alvabex.feature.fantasy.widget.ticker.TickerView;
import com.bytedance.common.utility.UIUtils;
import com.zenretor.android.R;

import java.text.DecimalFormat;

public class SuccessDialog extends AppCompatDialog implements View.OnClickListener {
    private Context context;
    TickerView tickerView;

    private View successCard;
    private TextView shareButton;
    private View shareContainer;

    private ShareDialog shareDialog;

    /**
     * Whole-yuan part of the prize last passed to animateAmount (cents divided by 100, truncated).
     */
    private long bonusYuan;

    public SuccessDialog(Context context) {
        super(context, R.style.FantasyCardDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fantasy_dialog_card);
        successCard = findViewById(R.id.success_card);
        tickerView = (TickerView) findViewById(R.id.ticker_view);
        // Ticker digits use the typeface loaded by FontLoader; this needs tickerView from the
        // layout, so it must follow findViewById.
        tickerView.setTypeface(FontLoader.getDinTypeface());
        shareButton = (TextView) findViewById(R.id.share);
        shareContainer = findViewById(R.id.share_container);

        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.wallet).setOnClickListener(this);
        findViewById(R.id.moment).setOnClickListener(this);
        findViewById(R.id.wechat).setOnClickListener(this);
        findViewById(R.id.qq).setOnClickListener(this);
        findViewById(R.id.qzone).setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // The share row follows the cardShareEnabled switch.
        if (FantasySettings.getInstance().cardShareEnabled.isEnabled()) {
            UIUtils.setViewVisibility(shareContainer, View.VISIBLE);
        } else {
            UIUtils.setViewVisibility(shareContainer, View.GONE);
        }
    }

    /**
     * Splits a value into its decimal digits, most significant first, e.g. 305 -> [3, 0, 5]; for 0
     * the loop never runs and the result is [0].
     */
    private int[] toDigits(long value) {
        int length = countDigits(value);
        int[] digits = new int[length];
        int i = 0;
        while (value > 0 && i < length) {
            digits[length - i - 1] = (int) (value % 10);
            value /= 10;
            i++;
        }
        return digits;
    }

    /**
     * Counts decimal digits by repeated division; 0 is special-cased to 1 so it still gets one
     * slot.
     */
    private int countDigits(long value) {
        if (value == 0) return 1;
        int blocks = 0;
        while (value != 0) {
            value /= 10;
            blocks++;
        }
        return blocks;
    }

    /**
     * Largest decimal digit of a positive value, e.g. 305 -> 5; zero or negative input gives 0.
     */
    private int maxDigit(long value) {
        int max = 0;
        while (value > 0) {
            int digit = (int) (value % 10);
            if (digit > max) {
                max = digit;
            }
            value /= 10;
        }
        return max;
    }

    // One row per digit; each row counts up from 0 and then holds the digit's final value.
    private int[][] digitGrid(long value) {
        // Zero or negative amounts have no grid; callers treat null as "no animation".
        if (value <= 0) return null;
        int length = countDigits(value);
        int maxDigit = maxDigit(value);
        int[] digits = toDigits(value);
        // Rows are digits and columns are frames, and maxDigit + 1 frames are enough for the
        // largest digit to count from 0 to itself. For 305 the rows are [0,1,2,3,3,3],
        // [0,0,0,0,0,0], [0,1,2,3,4,5].
        int[][] matrix = new int[length][maxDigit + 1];

        for (int i = 0; i < length; i++) {
            for (int j = 0; j < maxDigit + 1; j++) {
                if (j <= digits[i]) {
                    matrix[i][j] = j;
                } else {
                    matrix[i][j] = digits[i];
                }
            }
        }
        return matrix;
    }

    /**
     * Reads the grid column by column into one string per frame, so 305 yields "000", "101",
     * "202", "303", "304", "305"; the last string always equals the value.
     */
    private String[] joinDigitColumns(int[][] digitGrid) {
        if (digitGrid == null || digitGrid[0] == null) return null;

        String[] strings = new String[digitGrid[0].length];
        for (int i = 0; i < digitGrid[0].length; i++) {
            StringBuilder builder = new StringBuilder();
            for (int j = 0; j < digitGrid.length; j++) {
                builder.append(digitGrid[j][i]);
            }
            strings[i] = builder.toString();
        }
        return strings;
    }

    /**
     * Takes the prize in cents. Amounts of at least one yuan animate whole yuan through the digit
     * columns, dropping the cents. Smaller amounts are shown at once with two decimals, e.g. 56 ->
     * "0.56".
     */
    private void animateAmount(int value) {
        bonusYuan = value / 100;
        if (bonusYuan > 0) {
            try {
                int maxDigit = maxDigit(bonusYuan);
                int digitCount = maxDigit + 1;

                int[][] matrix = digitGrid(bonusYuan);
                if (matrix != null) {
                    String[] columns = joinDigitColumns(matrix);
                    // The column count equals maxDigit + 1 whenever the grid exists; the check
                    // keeps the animator's range within the array TickerUpdateListener indexes.
                    if (columns != null && columns.length == digitCount) {
                        // Animates the frame index from 0 to the last column; for 305 yuan that is
                        // 0..5, six frames.
                        ValueAnimator animator = ObjectAnimator.ofInt(0, digitCount - 1);
                        animator.setInterpolator(PathInterpolatorCompat.create(0.14f, 1f, 0.34f, 1f));
                        animator.addUpdateListener(new TickerUpdateListener(this, digitCount, columns));
                        animator.setStartDelay(200);
                        animator.setDuration(1000).start();
                    }
                }
            } catch (Throwable t) {}
        } else {
            // Reached when value is below 100 cents, because integer division then leaves 0 yuan.
            DecimalFormat format = new DecimalFormat("0.00");
            tickerView.setText(format.format(value / 100f));
        }
    }

    @Override
    public void show() {
        super.show();
        try {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.fantasy_card_slide_up_in);
            anim.setInterpolator(new DecelerateInterpolator());
            successCard.startAnimation(anim);
            // Without a config there is no prize to display, so the ticker keeps its layout text.
            if (FantasyStateManager.getInstance().getConfig() != null) {
                animateAmount((int)FantasyStateManager.getInstance().getConfig().prizeInCents);
            }
        } catch (Throwable t) {}
    }

    @Override
    public void dismiss() {
        try {
            Animation anim2 = AnimationUtils.loadAnimation(getContext(), R.anim.fantasy_card_slide_down_out);
            anim2.setInterpolator(new DecelerateInterpolator());
            // DismissAnimationListener calls superDismiss when the slide-down finishes, which
            // closes the dialog.
            anim2.setAnimationListener(new DismissAnimationListener(this));
            successCard.startAnimation(anim2);
        } catch (Throwable t) {}
    }

    /**
     * Reaches the platform dismiss that the overridden dismiss skips; DismissAnimationListener
     * relies on it.
     */
    void superDismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            dismiss();
        } else if (id == R.id.wallet) {
            FantasyProvider provider = FantasySdk.getProvider();
            FantasyHost host = FantasySdk.getHost();
            if (provider != null && host != null) {
                Uri.Builder builder = new Uri.Builder();
                // The deep link's scheme is built from the host's app id, and the wallet page URL
                // travels as the url query parameter.
                builder.scheme("snssdk" + host.getAppId());
                builder.authority("webview");
                builder.appendQueryParameter("url", buildWalletUrl());
                builder.appendQueryParameter("add_common", "1");
                builder.appendQueryParameter("hide_bar", "1");
                builder.appendQueryParameter("hide_more", "1");
                builder.appendQueryParameter("status_bar_color", "f44336");
                builder.appendQueryParameter("hide_close_btn", "1");
                builder.appendQueryParameter("load_no_cache", "1");
                provider.handleUri(context, builder.build());
            }
        } else {
            // The share dialog is created lazily and only for an Activity context; otherwise share
            // clicks do nothing.
            if (shareDialog == null && context instanceof Activity) {
                shareDialog = new ShareDialog((Activity) context);
            }

            if (shareDialog != null) {
                long result = FantasyStateManager.getInstance().getStartTime();

                // Scales the count with a unit suffix. At 100000000 and above it keeps one
                // decimal, e.g. 123456789 -> "1.2亿". Below that it truncates, e.g. 25000000 ->
                // "2千万" and 45678 -> "4万".
                DecimalFormat fnum = new DecimalFormat("0.0");
                String resultFormat = "";
                if (result >= 100000000L) {
                    resultFormat = fnum.format(result / 100000000f) + "亿";
                } else if (result >= 10000000) {
                    resultFormat = (result / 10000000) + "千万";
                } else if (result >= 1000000) {
                    resultFormat = (result / 1000000) + "百万";
                } else if (result >= 10000) {
                    resultFormat = (result / 10000) + "万";
                } else {
                    resultFormat = result + "";
                }

                // The share button fills in win content when a config exists, but shows the share
                // dialog either way.
                if (id == R.id.share) {
                    if (FantasyStateManager.getInstance().getConfig() != null) {
                        FantasyShareContent content =
                                FantasyShareContent.createWinWindow(FantasyStateManager.getInstance().getConfig().prizeInCents, resultFormat);
                        content.setShareText(shareButton.getText().toString());
                        shareDialog.setContent(content);
                    }
                    shareDialog.show();

                } else if (id == R.id.moment) {
                    if (FantasySdk.getProvider() != null && FantasyStateManager.getInstance().getConfig() != null) {
                        FantasyShareContent content =
                                FantasyShareContent.createWinWindow(FantasyStateManager.getInstance().getConfig().prizeInCents, resultFormat);
                        content.setShareText(shareButton.getText().toString());
                        // The share event is reported, with a separate code per channel, only when
                        // the helper returns true.
                        if (ShareHelper2.shareToMoment(content, null)) {
                            FantasyShareContent.reportShareEvent(8, true);
                        }
                    }
                } else if (id == R.id.wechat) {
                    if (FantasySdk.getProvider() != null && FantasyStateManager.getInstance().getConfig() != null) {
                        FantasyShareContent content =
                                FantasyShareContent.createWinWindow(FantasyStateManager.getInstance().getConfig().prizeInCents, resultFormat);
                        content.setShareText(shareButton.getText().toString());
                        if (ShareHelper2.shareToWechat(content, null)) {
                            FantasyShareContent.reportShareEvent(16, true);
                        }
                    }
                } else if (id == R.id.qq) {
                    if (FantasySdk.getProvider() != null && FantasyStateManager.getInstance().getConfig() != null) {
                        FantasyShareContent content =
                                FantasyShareContent.createWinWindow(FantasyStateManager.getInstance().getConfig().prizeInCents, resultFormat);
                        content.setShareText(shareButton.getText().toString());
                        if (ShareHelper2.shareToQq(content, null)) {
                            FantasyShareContent.reportShareEvent(32, true);
                        }
                    }
                } else if (id == R.id.qzone) {
                    if (FantasySdk.getProvider() != null && FantasyStateManager.getInstance().getConfig() != null) {
                        FantasyShareContent content =
                                FantasyShareContent.createWinWindow(FantasyStateManager.getInstance().getConfig().prizeInCents, resultFormat);
                        content.setShareText(shareButton.getText().toString());
                        if (ShareHelper2.shareToQzone(content, null)) {
                            FantasyShareContent.reportShareEvent(64, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the wallet page address over https from the configured API domain.
     */
    private static String buildWalletUrl() {
        return "https://" + FantasySettings.getInstance().getApiDomain() + "/h/1/cli/page/wallet";
    }
}
