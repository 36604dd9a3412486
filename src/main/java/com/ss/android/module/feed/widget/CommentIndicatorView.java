/*
 * Shows a comment count beside an icon or as a badge on its corner, using a layout with a text
 * view and an icon. setIndicatorStyle picks the arrangement: style 0 puts plain grey text to the
 * right of the icon, and styles 1 and 2 pin a small red or grey badge onto the icon's top-left
 * corner. setIndicatorText then sets the text, sizing the badge to its length and hiding a zero
 * count in badge styles. measureRequiredWidth reports the width the current text and style need.
 * Set the style before the text, since the text's sizing depends on it.
 */
package com.ss.android.module.feed.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppSettings;
import com.zenretor.android.R;

public class CommentIndicatorView extends RelativeLayout
{

    private ImageView iconView;
    /**
     * Starts at 0, so text set before any style call uses the beside-icon rules.
     */
    private int indicatorStyle;
    private TextView indicatorText;

    public CommentIndicatorView(Context context)
    {
        super(context);
        initViews(context);
    }

    public CommentIndicatorView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context);
    }

    public CommentIndicatorView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context)
    {
        // Attached to this view; the layout must supply views with ids number and icon.
        LayoutInflater.from(context).inflate(R.layout.feed_comment_enhance_view, this, true);

        indicatorText = (TextView)findViewById(R.id.number);
        iconView = (ImageView)findViewById(R.id.icon);
    }

    private void anchorToIcon()
    {

        // The text is aligned to the icon's left and top. The margins then
        // shift the text 12dp right and 4dp up onto the icon's corner. Rules are only added here,
        // so ones set by layoutBesideIcon stay in place.
        ViewGroup.LayoutParams layoutParams = indicatorText.getLayoutParams();

        if (layoutParams instanceof RelativeLayout.LayoutParams)
        {
            ((RelativeLayout.LayoutParams)layoutParams).addRule(RelativeLayout.ALIGN_LEFT, iconView.getId());
            ((RelativeLayout.LayoutParams)layoutParams).addRule(RelativeLayout.ALIGN_TOP, iconView.getId());

            ((RelativeLayout.LayoutParams)layoutParams).leftMargin = (int)UIUtils.dip2Px(getContext(), 12F);
            ((RelativeLayout.LayoutParams)layoutParams).topMargin = -(int)UIUtils.dip2Px(getContext(), 4F);
        }

        indicatorText.setLayoutParams(layoutParams);
    }

    private void layoutBesideIcon()
    {

        ViewGroup.LayoutParams layoutParams = indicatorText.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams)
        {
            // Wrap content undoes any fixed badge size set by setIndicatorText in a badge style.
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ((RelativeLayout.LayoutParams)layoutParams).addRule(RelativeLayout.RIGHT_OF, iconView.getId());
            ((RelativeLayout.LayoutParams)layoutParams).addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            ((RelativeLayout.LayoutParams)layoutParams).leftMargin = (int)UIUtils.dip2Px(getContext(), 6F);
        }

        indicatorText.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams iconLayoutParams = iconView.getLayoutParams();
        if (iconLayoutParams instanceof RelativeLayout.LayoutParams)
        {
            ((RelativeLayout.LayoutParams)iconLayoutParams).addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        }
        iconView.setLayoutParams(iconLayoutParams);
    }

    /**
     * Width in pixels the indicator needs for its current text: the text width plus its
     * padding, and the icon's width when the text sits beside the icon (style 0).
     */
    public int measureRequiredWidth()
    {
        int width = 0;
        if (indicatorText != null && indicatorText.getText() != null)
        {
            // Rounds the fractional text width up, so 23.2 px becomes 24 before the paddings are
            // added.
            width += (int) Math.ceil(indicatorText.getPaint().measureText(indicatorText.getText().toString()))
                    + indicatorText.getPaddingLeft() + indicatorText.getPaddingRight();
        }
        if (indicatorStyle == 0 && iconView != null)
        {
            // Measured unconstrained because the icon may not be laid out yet; this gives its
            // natural width.
            iconView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            width += iconView.getMeasuredWidth();
        }
        return width;
    }

    public TextView getIndicatorView()
    {
        return indicatorText;
    }

    public void setIndicatorStyle(int indicatorStyle)
    {
        // Any value outside 0 to 2 falls back to style 0.
        if (indicatorStyle < 0 || indicatorStyle > 2)
        {
            indicatorStyle = 0;
        }
        this.indicatorStyle = indicatorStyle;

        switch (indicatorStyle)
        {
            case 0:
                layoutBesideIcon();
                indicatorText.setTextColor(getContext().getResources().getColor(R.color.material_black_54));
                int actionBarStyle = AppSettings.getInstance().getActionBarStyle();
                // Action bar styles 2 and 3 get 11 sp text, others 13 sp.
                boolean useSmallFont = (actionBarStyle == 2) || (actionBarStyle == 3);
                indicatorText.setTextSize(useSmallFont ? 11 : 13);
                break;

            case 1:
                anchorToIcon();
                indicatorText.setTextSize(9f);
                indicatorText.setBackgroundResource(R.drawable.feed_comment_indicator_red);
                indicatorText.setTextColor(getContext().getResources().getColor(R.color.material_white));
                break;
            case 2:
                anchorToIcon();
                indicatorText.setTextSize(11f);
                indicatorText.setBackgroundResource(R.drawable.feed_comment_indicator_grey);
                indicatorText.setTextColor(getContext().getResources().getColor(R.color.material_black_54));
                break;

        }
    }

    public void setIndicatorText(String number)
    {
        // Null or empty input is ignored and the previous text stays.
        if (StringUtils.isEmpty(number))
        {
            return;
        }
        // A zero count is hidden only in badge styles; INVISIBLE keeps its space. Style 0 still
        // shows "0".
        if ((indicatorStyle != 0) && ("0".equals(number)))
        {
            UIUtils.setViewVisibility(indicatorText, INVISIBLE);
        } else
        {
            UIUtils.setViewVisibility(indicatorText, VISIBLE);
        }
        // 14 dp is the badge height, and for single characters its width too.
        int txtSize = (int)UIUtils.dip2Px(getContext(), 14f);
        if (indicatorStyle != 0)
        {
            // "7" gives a 14 by 14 dp badge with no padding; "12" wraps its width at 14 dp high
            // with 4 dp side padding. Style 0 keeps its size and padding.
            if (number.length() == 1)
            {
                UIUtils.updateLayout(indicatorText, txtSize, txtSize);
                indicatorText.setPadding(0, 0, 0, 0);
            } else
            {
                UIUtils.updateLayout(indicatorText, ViewGroup.LayoutParams.WRAP_CONTENT, txtSize);
                int innerPadding = (int)UIUtils.dip2Px(getContext(), 4f);
                indicatorText.setPadding(innerPadding, 0, innerPadding, 0);
            }
        }
        indicatorText.setText(number);
    }
}
