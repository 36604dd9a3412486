/*
 * Builds the red packet result card in code as a fixed set of child views inside a RelativeLayout,
 * then switches them between a default try-again look and a result look. initViews creates each
 * child once. The title carries an id that the description, money and expression views anchor
 * below, while the button, attention text and bottom bar are placed by margins from the bottom.
 * setData stores the fields and calls refreshViews, which derives success and regret from the
 * status code and amount and then sets visibility, text, drawables and margins to match. reset
 * restores the look from before a request. The close, show and withdraw views share one click
 * listener, and getMoneyTxtView exposes the money text to the dialog's open animation.
 */
package com.ss.android.article.base.feature.redpacket;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.res.ContextResUtils;
import com.ss.android.common.util.DimenUtils;
import com.zenretor.android.R;

import java.text.DecimalFormat;

public class RedPacketShowView extends RelativeLayout {

    /**
     * Each init method uses this to create its child views, so it is assigned before initViews
     * runs.
     */
    Context context;
    /**
     * Cached in initViews and reused for every drawable, color and string lookup.
     */
    Resources resources;

    /**
     * The dialog sets this in its onCreate through setDialog.
     */
    RedPacketDialog dialog;

    private ImageView closeBtn;
    private TextView titleView;
    private RelativeLayout descLayout;
    private TextView descText;
    private View leftLine;
    private View rightLine;
    private View bgView;

    private TextView moneyText;
    private ImageView expressionView;
    private TextView showButton;
    private TextView attentionView;
    private LinearLayout bottomBar;
    private TextView noticeView;
    private TextView withdrawView;

    private String attentionText;  // 底部关注内容
    private long amount;           // 金额，单位为“分”
    private int code;              // 状态码
    private String title;         // 红包标题文本
    private String notice;         // 底部提示文本
    private boolean canWithdraw;    // 是否可以提现


    /**
     * This is true only when the status is 0 and the amount is positive, and refreshViews
     * recomputes it. During construction it is still false, so the init methods take the
     * non-success branch: a 17sp title and no button elevation.
     */
    private boolean success;
    /**
     * Status 21 selects the regret expression image instead of the try-again one.
     */
    private boolean regret;

    public RedPacketShowView(Context context) {
        this(context, null);
    }

    public RedPacketShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so initViews runs once per instance whichever
     * constructor is used.
     */
    public RedPacketShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public void setDialog(RedPacketDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Children draw in the order they are added, so the background added first stays behind
     * everything and the close button added last sits on top.
     */
    private void initViews() {
        // A clickable view consumes touches, so taps on the card do not fall through to views
        // behind it.
        this.setClickable(true);

        resources = context.getResources();
        this.setBackgroundDrawable(resources.getDrawable(R.drawable.hongbao_view_background));

        initBgView();

        initTitleView();
        initDescLayout();
        initMoneyView();
        initExpressionView();
        initAttentionView();
        initBottomBar();
        initShowButton();
        initCloseButton();
    }

    private void initBgView() {
        // A centered 264 by 384 dp panel gives the card's background shape.
        bgView = new View(context);
        RelativeLayout.LayoutParams balanceParams =
                new RelativeLayout.LayoutParams(DimenUtils.dip2Px(264.0f), DimenUtils.dip2Px(384.0f));
        balanceParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bgView.setLayoutParams(balanceParams);
        bgView.setBackgroundDrawable(resources.getDrawable(R.drawable.hongbao_rectangel));
        addView(bgView);
    }

    private void initTitleView() {
        // The title sits 48dp from the top, is capped at 250dp and is ellipsized to one line. Its
        // id is what the description, money and expression views anchor below.
        titleView = new TextView(context);
        RelativeLayout.LayoutParams titleParams =
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleParams.setMargins(0, DimenUtils.dip2Px(48.0f), 0, 0);

        titleView.setLayoutParams(titleParams);
        titleView.setMaxWidth(DimenUtils.dip2Px(250.0f));
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setId(R.id.hongbao_title);
        titleView.setTextColor(resources.getColor(R.color.hongbaotext));
        titleView.setTextSize(success ? 27 : 17);
        titleView.setText(resources.getString(R.string.hongbao_try_again));
        this.addView(titleView);
    }

    private void initDescLayout() {
        // The description row is 224dp wide, 12dp below the title, with centered text and a 1dp
        // line on each side. It stays hidden until a success result.
        descLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams descLayoutParams =
                new RelativeLayout.LayoutParams(DimenUtils.dip2Px(224.0f), LayoutParams.WRAP_CONTENT);
        descLayoutParams.setMargins(0, DimenUtils.dip2Px(12.0f), 0, 0);
        descLayoutParams.addRule(RelativeLayout.BELOW, R.id.hongbao_title);
        descLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        descLayout.setLayoutParams(descLayoutParams);

        descLayout.setId(R.id.hongbao_desc);
        this.addView(descLayout);

        descText = new TextView(context);
        RelativeLayout.LayoutParams descTextParams =
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 5dp side margins leave a gap between the text and the two lines.
        descTextParams.setMargins(DimenUtils.dip2Px(5.0f), 0, DimenUtils.dip2Px(5.0f), 0);
        descTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        descText.setLayoutParams(descTextParams);

        descText.setSingleLine();
        descText.setEllipsize(TextUtils.TruncateAt.END);
        descText.setId(R.id.hongbao_desc_txt);
        descText.setTextColor(resources.getColor(R.color.hongbaotext));
        descText.setText(resources.getString(R.string.share_more_win_more));
        descText.setTextSize(11);
        descLayout.addView(descText);

        leftLine = new View(context);
        // A MATCH_PARENT width combined with LEFT_OF makes the line fill from the row's left edge
        // up to the text; the right line mirrors this with RIGHT_OF.
        RelativeLayout.LayoutParams leftParams =
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dip2Px(1.0f));
        leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftParams.addRule(RelativeLayout.LEFT_OF, R.id.hongbao_desc_txt);
        leftLine.setLayoutParams(leftParams);
        leftLine.setBackgroundColor(resources.getColor(R.color.hongbaoview));
        descLayout.addView(leftLine);

        rightLine = new View(context);
        RelativeLayout.LayoutParams rightParams =
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dip2Px(1.0f));
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightParams.addRule(RelativeLayout.RIGHT_OF, R.id.hongbao_desc_txt);
        rightLine.setLayoutParams(rightParams);
        rightLine.setBackgroundColor(resources.getColor(R.color.hongbaoview));
        descLayout.addView(rightLine);

        UIUtils.setViewVisibility(descLayout, View.GONE);
    }

    private void initMoneyView() {
        // The amount is shown 81dp below the title in 56sp fake-bold text and stays hidden until a
        // success result.
        moneyText = new TextView(context);
        RelativeLayout.LayoutParams moneyParams =
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        moneyParams.addRule(RelativeLayout.BELOW, R.id.hongbao_title);
        moneyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        moneyParams.setMargins(0, DimenUtils.dip2Px(81.0f), 0, 0);
        moneyText.setLayoutParams(moneyParams);
        moneyText.setSingleLine();
        moneyText.setEllipsize(TextUtils.TruncateAt.END);
        moneyText.setId(R.id.hongbao_desc_txt);
        moneyText.getPaint().setFakeBoldText(true);
        moneyText.setTextColor(resources.getColor(R.color.hongbaotext));
        moneyText.setTextSize(56);
        this.addView(moneyText);
        UIUtils.setViewVisibility(moneyText, View.GONE);
    }

    private void initExpressionView() {
        // A 104dp square image 46dp below the title is shown whenever the result is not a success.
        expressionView = new ImageView(context);
        RelativeLayout.LayoutParams expressionParams =
                new RelativeLayout.LayoutParams(DimenUtils.dip2Px(104.0f), DimenUtils.dip2Px(104.0f));
        expressionParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        expressionParams.addRule(RelativeLayout.BELOW, R.id.hongbao_title);
        expressionParams.setMargins(0, DimenUtils.dip2Px(46.0f), 0, 0);
        expressionView.setLayoutParams(expressionParams);
        expressionView.setImageDrawable(resources.getDrawable(R.drawable.hongbao_expression_again));
        expressionView.setId(R.id.hongbao_expression);
        this.addView(expressionView);
    }

    private void initShowButton() {
        // A 232 by 40 dp button sits 94dp above the bottom. refreshViews later switches its text,
        // background and color by result.
        showButton = new TextView(context);
        RelativeLayout.LayoutParams buttonParams =
                new RelativeLayout.LayoutParams(DimenUtils.dip2Px(232.0f), DimenUtils.dip2Px(40.0f));
        buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonParams.setMargins(0, 0, 0, DimenUtils.dip2Px(94.0f));
        showButton.setLayoutParams(buttonParams);

        showButton.setBackgroundDrawable(
                resources.getDrawable(R.drawable.hongbao_show_btn_background));
        showButton.setGravity(Gravity.CENTER);
        // success is false during construction, so no elevation is applied here.
        if (success) {
            ViewCompat.setElevation(showButton, DimenUtils.dip2Px(2.0f));
        }

        showButton.setTextColor(resources.getColor(R.color.hongbaotext));
        showButton.setTextSize(17);
        showButton.setId(R.id.hongbao_show_btn);
        showButton.setOnClickListener(clickListener);
        showButton.setText(resources.getString(R.string.show_hongbao_activity));
        this.addView(showButton);
    }

    private void initAttentionView() {
        // The attention text sits 69dp above the bottom, below the button's 94dp bottom margin,
        // and is limited to one ellipsized line of 250dp.
        attentionView = new TextView(context);
        RelativeLayout.LayoutParams attentionParams =
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        attentionParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        attentionParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        attentionParams.setMargins(0, 0, 0, DimenUtils.dip2Px(69.0f));
        attentionView.setLayoutParams(attentionParams);
        attentionView.setMaxWidth(DimenUtils.dip2Px(250.0f));
        attentionView.setTextColor(resources.getColor(R.color.hongbaoview));
        attentionView.setTextSize(11);
        attentionView.setSingleLine();
        attentionView.setId(R.id.hongbao_attention_view);
        attentionView.setEllipsize(TextUtils.TruncateAt.END);
        this.addView(attentionView);
    }

    private void initBottomBar() {
        // A 40dp bar along the bottom, inset 20dp on each side, holds the notice and the withdraw
        // link side by side. It stays hidden until a non-empty notice arrives.
        bottomBar = new LinearLayout(context);
        RelativeLayout.LayoutParams bottomParams =
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dip2Px(40.0f));
        bottomParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomParams.setMargins(DimenUtils.dip2Px(20.0f), 0, DimenUtils.dip2Px(20.0f), 0);
        bottomBar.setLayoutParams(bottomParams);

        bottomBar.setGravity(Gravity.CENTER_HORIZONTAL);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        this.addView(bottomBar);

        noticeView = new TextView(context);
        LinearLayout.LayoutParams noticeParams =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        noticeView.setLayoutParams(noticeParams);
        noticeView.setTextColor(resources.getColor(R.color.hongbaoplayview));
        noticeView.setGravity(Gravity.TOP);
        noticeView.setTextSize(13);
        noticeView.setSingleLine();
        bottomBar.addView(noticeView);

        withdrawView = new TextView(context);
        LinearLayout.LayoutParams withdrawParams =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        withdrawView.setLayoutParams(withdrawParams);
        withdrawView.setTextColor(resources.getColor(R.color.white));
        withdrawView.setText(resources.getString(R.string.with_draw_immediately));
        withdrawView.setGravity(Gravity.TOP);
        // 12dp of left padding separates the withdraw link from the notice text.
        withdrawView.setPadding(DimenUtils.dip2Px(12.0f), 0, 0, 0);
        withdrawView.setTextSize(13);
        withdrawView.setSingleLine();
        withdrawView.setId(R.id.hongbao_get_cash_view);
        withdrawView.setOnClickListener(clickListener);
        bottomBar.addView(withdrawView);

        UIUtils.setViewVisibility(bottomBar, View.GONE);
    }

    private void initCloseButton() {
        // The 20dp close icon is placed by absolute left and top margins rather than by alignment
        // rules.
        closeBtn = new ImageView(context);
        RelativeLayout.LayoutParams closeParams =
                new RelativeLayout.LayoutParams(DimenUtils.dip2Px(20.0f), DimenUtils.dip2Px(20.0f));
        closeParams.setMargins(DimenUtils.dip2Px(244.0f), DimenUtils.dip2Px(16.0f), 0, 0);
        closeBtn.setLayoutParams(closeParams);
        Drawable closeDraw =
                ContextResUtils.getDrawable(context, R.drawable.material_ic_details_clear);
        closeBtn.setImageDrawable(closeDraw);
        closeBtn.setId(R.id.hongbao_close_btn);
        closeBtn.setOnClickListener(clickListener);
        this.addView(closeBtn);
    }

    /**
     * Field initializers run after super returns and before the rest of the constructor body, so
     * this listener exists before initViews attaches it to the close, show and withdraw views.
     */
    private OnClickListener clickListener = new RedPacketShowClickListener(this);


    /**
     * 设置数据，显示hongBaoView
     *
     * @param attentionText 底部关注内容
     * @param amount        金额，单位为“分”
     * @param state         状态码
     * @param title         红包标题文本
     * @param notice        底部提示文本
     * @param canWithdraw   是否可以提现
     */
    public void setData(String attentionText, long amount, int state, String title, String notice, boolean canWithdraw) {
        // The status is stored in code, and refreshViews receives that stored value.
        this.code = state;
        this.attentionText = attentionText;
        this.amount = amount;
        this.title = title;
        this.notice = notice;
        this.canWithdraw = canWithdraw;
        refreshViews(code);
    }

    private void refreshViews(int state) {
        // Example: status 0 with amount 150 is a success; status 0 with amount 0 is not; status 21
        // sets regret and is not a success.
        this.success = (state == 0 && amount > 0);
        this.regret = (21 == state);
        // A success moves the title up from 48dp to 28dp to make room for the description row and
        // the large amount.
        UIUtils.updateLayoutMargin(titleView, 0, DimenUtils.dip2Px(success ? 28.0f : 48.0f), 0, 0);
        titleView.setText(title);
        UIUtils.setViewVisibility(descLayout, success ? View.VISIBLE : View.GONE);
        // The amount is in fen. 1234 becomes "¥\n12.34" and 5 becomes "¥\n0.05", with the symbol
        // on a line above the number. The text is set even when the view is then hidden.
        String showText = "¥\n" + new DecimalFormat("#0.00").format(amount / 100.0);
        moneyText.setText(showText);
        UIUtils.setViewVisibility(moneyText, success ? View.VISIBLE : View.GONE);
        expressionView.setImageDrawable(
                resources.getDrawable(regret ? R.drawable.hongbao_expression_regret : R.drawable.hongbao_expression_again));
        // The expression image and the amount are mutually exclusive: exactly one of them shows.
        UIUtils.setViewVisibility(expressionView, success ? View.GONE : View.VISIBLE);
        showButton.setText(resources.getString(success ? R.string.show_hongbao_money : R.string.show_hongbao_activity));
        showButton.setBackgroundDrawable(
                resources.getDrawable(success ? R.drawable.hongbao_show_btn_success : R.drawable.hongbao_show_btn_background));
        showButton.setTextColor(resources.getColor(success ? R.color.hongbaosuccesstext : R.color.hongbaotext));
        // The attention line is shown after any data, even if its text is null or empty.
        UIUtils.setViewVisibility(attentionView, View.VISIBLE);
        attentionView.setText(attentionText);
        noticeView.setText(notice);
        // TextUtils.isEmpty counts both null and "" as no notice, which hides the bottom bar.
        boolean hasNotice = !TextUtils.isEmpty(notice);
        UIUtils.setViewVisibility(bottomBar, hasNotice ? View.VISIBLE : View.GONE);

        // When the notice bar shows, the button rises from 94dp to 104dp and the attention text
        // from 69dp to 80dp, clearing the bar.
        UIUtils.updateLayoutMargin(showButton, 0, 0, 0, DimenUtils.dip2Px(!hasNotice ? 94.0f : 104.0f));
        UIUtils.updateLayoutMargin(attentionView, 0, 0, 0, DimenUtils.dip2Px(!hasNotice ? 69.0f : 80.0f));
        // The withdraw link is toggled on its own, but it can only be seen while the bottom bar is
        // visible.
        UIUtils.setViewVisibility(withdrawView, canWithdraw ? VISIBLE : GONE);
    }

    /**
     * Returns the views to the look from before a request: the 48dp title margin, the try-again
     * text and expression, the default button styling, and hidden description, amount, attention
     * and bottom bar. The stored data fields are not touched.
     */
    public void reset() {
        UIUtils.updateLayoutMargin(titleView, 0, DimenUtils.dip2Px(48.0f), 0, 0);
        UIUtils.setViewVisibility(descLayout, View.GONE);
        UIUtils.setViewVisibility(moneyText, View.GONE);
        titleView.setText(resources.getString(R.string.hongbao_try_again));
        expressionView.setImageDrawable(resources.getDrawable(R.drawable.hongbao_expression_again));
        UIUtils.setViewVisibility(expressionView, View.VISIBLE);
        showButton.setText(resources.getString(R.string.show_hongbao_activity));
        showButton.setBackgroundDrawable(
                resources.getDrawable(R.drawable.hongbao_show_btn_background));
        showButton.setTextColor(resources.getColor(R.color.hongbaotext));
        UIUtils.setViewVisibility(attentionView, View.GONE);
        UIUtils.setViewVisibility(bottomBar, View.GONE);

        // The bottom margins go back to the values used when no notice is present.
        UIUtils.updateLayoutMargin(showButton, 0, 0, 0, DimenUtils.dip2Px(94.0f));
        UIUtils.updateLayoutMargin(attentionView, 0, 0, 0, DimenUtils.dip2Px(69.0f));
    }

    /**
     * RedPacketResultCallback stores this as the dialog's moneyView so the open animation can
     * scale it.
     */
    public View getMoneyTxtView() {
        return this.moneyText;
    }
}
