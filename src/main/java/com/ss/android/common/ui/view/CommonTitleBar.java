/*
 * Builds the bar lazily: init finds each part by id or makes it, wires its clicks to one
 * TitleBarActionListener and colors it, and every setter calls init first, so a bar works whether
 * it was inflated or made in code. refreshTheme recolors the bar for day or night. onMeasure gives
 * the bar a fixed height on top of any top padding, and adaptStatusBar sets that padding to the
 * status bar height.
 */
package com.ss.android.common.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.android.common.util.DimenUtils;
import com.ss.android.dialog.DialogFactory;
import com.zenretor.android.R;

/**
 * The app's title bar: a back button on the left, the title in the middle, a text button on the
 * right and a divider at the bottom. The parts keep the ids R.id.back, R.id.title and
 * R.id.right_text; a bar inflated with those children uses them, others get them made by init.
 */
public class CommonTitleBar extends RelativeLayout {

    private TextView backView;
    private TextView titleView;
    private TextView rightView;
    private View divider;
    /**
     * Read when a click happens, so setting it after init still takes effect; while it is null the
     * three buttons do nothing.
     */
    private TitleBarActionListener listener;

    public CommonTitleBar(Context context) {
        super(context);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /** Finds or makes the bar's parts; calling it again does nothing more. */
    public void init() {
        // Only init sets titleView, so it marks that init has run; the init call inside
        // refreshTheme, made at the end of init, returns here instead of looping.
        if (titleView != null) {
            return;
        }
        Context context = getContext();
        // A child inflated with this id is used as it is, keeping its own text size, drawable and
        // layout rules; only views made here get the defaults below.
        backView = (TextView) findViewById(R.id.back);
        if (backView == null) {
            backView = newText(context, R.id.back, Gravity.CENTER_VERTICAL | Gravity.START);
            backView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.material_ic_arrow_back_black, 0, 0, 0);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.addRule(ALIGN_PARENT_LEFT);
            addView(backView, lp);
        }
        titleView = (TextView) findViewById(R.id.title);
        if (titleView == null) {
            titleView = newText(context, R.id.title, Gravity.CENTER);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.addRule(CENTER_IN_PARENT);
            addView(titleView, lp);
        }
        rightView = (TextView) findViewById(R.id.right_text);
        if (rightView == null) {
            rightView = newText(context, R.id.right_text, Gravity.CENTER_VERTICAL | Gravity.END);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.addRule(ALIGN_PARENT_RIGHT);
            addView(rightView, lp);
        }
        // Unlike the three buttons, the divider is always made and never looked up; its height is
        // half a dip in pixels, kept at no less than one pixel so it still shows on low density
        // screens.
        divider = new View(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, DimenUtils.dpToPx(0.5f)));
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(divider, lp);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A back tap fires both the back and the left callbacks, in that order.
                    listener.onBackClick();
                    listener.onLeftClick();
                }
            }
        });
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTitleClick();
                }
            }
        });
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The right button likewise fires the right callback and then the confirm
                    // callback.
                    listener.onRightClick();
                    listener.onConfirmClick();
                }
            }
        });
        // Runs only after every part exists, because refreshTheme colors them all.
        refreshTheme();
    }

    private TextView newText(Context context, int id, int gravity) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setGravity(gravity);
        int pad = DimenUtils.dpToPx(15);
        view.setPadding(pad, 0, pad, 0);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return view;
    }

    public void setListener(TitleBarActionListener listener) {
        // The init call here and in each setter lets a bar made in code, which never gets
        // onFinishInflate, build its parts on first use.
        init();
        this.listener = listener;
    }

    public void setBackClickListener(OnClickListener listener) {
        init();
        // Replaces the click handler set by init, so the TitleBarActionListener no longer hears
        // back taps.
        backView.setOnClickListener(listener);
    }

    public void setTitle(CharSequence title) {
        init();
        titleView.setText(title);
    }

    public void setBackButtonVisibility(int visibility) {
        init();
        backView.setVisibility(visibility);
    }

    public void setRightTextVisibility(int visibility) {
        init();
        rightView.setVisibility(visibility);
    }

    public void setRightViewEnable(boolean enabled) {
        init();
        rightView.setEnabled(enabled);
    }

    public void setDividerVisibility(boolean visible) {
        init();
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightTextDrawableRes(int drawableRes) {
        init();
        rightView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    public void setLeftButtonDrawables(int left, int top, int right, int bottom) {
        init();
        backView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    /** Adds a text button left of the right text, and returns it; the bar's button with that id once it has one. */
    public TextView addRightTextView(int id, int drawableRes, String text, OnClickListener listener) {
        init();
        // Looked up by id across the whole bar, so a second call with the same id only updates
        // that button's text and listener and returns it; drawableRes is not applied then.
        View added = findViewById(id);
        if (added instanceof TextView) {
            ((TextView) added).setText(text);
            added.setOnClickListener(listener);
            return (TextView) added;
        }
        TextView view = newText(getContext(), id, Gravity.CENTER_VERTICAL | Gravity.END);
        view.setText(text);
        // The title color is copied once; refreshTheme does not recolor buttons added here.
        view.setTextColor(titleView.getCurrentTextColor());
        if (drawableRes != 0) {
            view.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        }
        view.setOnClickListener(listener);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(LEFT_OF, R.id.right_text);
        addView(view, lp);
        return view;
    }

    /** Colors the bar for the current day or night theme. */
    public void refreshTheme() {
        init();
        // The mode is read once per call, so this must be called again after the mode changes.
        boolean night = DialogFactory.isNightMode();
        int text = night ? Color.rgb(0xcc, 0xcc, 0xcc) : Color.argb(0xde, 0, 0, 0);
        setBackgroundColor(night ? Color.rgb(0x25, 0x25, 0x25) : Color.WHITE);
        backView.setTextColor(text);
        titleView.setTextColor(text);
        rightView.setTextColor(text);
        divider.setBackgroundColor(night ? Color.rgb(0x36, 0x36, 0x36) : Color.rgb(0xe8, 0xe8, 0xe8));
    }

    public void applyDefaultStyle() {
        refreshTheme();
    }

    /** Given no fixed height, the bar takes the title bar height, as its parts fill it. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only an exact height from the parent is kept; otherwise the height becomes the top
        // padding plus title_bar_height, so the status bar padding adds room instead of squeezing
        // the parts. Example: 24 px of padding and a 48 px title_bar_height measure to 72 px.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getPaddingTop()
                    + getResources().getDimensionPixelSize(R.dimen.title_bar_height), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Moves the content below a translucent status bar. */
    public void adaptStatusBar() {
        // Below Lollipop the bar is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // Reads the platform's status bar height resource by name; when it is not found the top
        // padding becomes zero.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        setPadding(getPaddingLeft(), height, getPaddingRight(), getPaddingBottom());
        // A fixed layout height is raised by the same amount so the content keeps its room; the
        // padding is set, not added, but each call adds the height once more to a fixed layout
        // height.
        if (getLayoutParams() != null && getLayoutParams().height > 0) {
            getLayoutParams().height += height;
        }
    }
}
