/*
 * Shows an empty-state panel as a vertical, centred stack of an image, a line of text and a
 * button. init creates the three children once, and the button starts hidden. setOptions then
 * passes each of the three factory options to its own setter. Each setter shows its child only
 * when its option carries content and hides it otherwise. The image is either an explicit resource
 * or a default picked from the option's type.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenretor.android.R;

/**
 * Empty-state view: the image for the reason, a line of text and, when given, a button.
 */
public class NoDataView extends LinearLayout {
    private ImageView imageView;
    private TextView textView;
    private Button button;

    public NoDataView(Context context) {
        super(context);
        init();
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        Context context = getContext();
        imageView = new ImageView(context);
        // Gives the image a fixed resource id so it can be found by id.
        imageView.setId(R.id.iv_no_data_img);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(12);
        addView(textView, textParams);
        button = new Button(context);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = dp(16);
        addView(button, buttonParams);
        // Stays hidden until setButtonOption receives an action.
        button.setVisibility(GONE);
    }

    /**
     * Converts dp to pixels and truncates. At density 2.75, 12 dp gives 33 px and 16 dp gives 44
     * px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOptions(NoDataViewFactory.ButtonOption buttonOption, NoDataViewFactory.ImgOption imgOption,
                           NoDataViewFactory.TextOption textOption) {
        setButtonOption(buttonOption);
        setImgOption(imgOption);
        setTextOption(textOption);
    }

    /**
     * Null hides the button.
     */
    public void setButtonOption(NoDataViewFactory.ButtonOption option) {
        // The listener is also cleared here, so a view that is reused does not keep an earlier
        // click handler behind a hidden button.
        if (option == null || option.action == null) {
            button.setVisibility(GONE);
            button.setOnClickListener(null);
            return;
        }
        button.setText(option.action.text);
        button.setOnClickListener(option.action.listener);
        button.setVisibility(VISIBLE);
    }

    public void setImgOption(NoDataViewFactory.ImgOption option) {
        if (option == null) {
            imageView.setVisibility(GONE);
            return;
        }
        // A non-zero imageRes always wins; otherwise the type picks the image.
        int res = option.imageRes != 0 ? option.imageRes : imageFor(option.type);
        imageView.setImageResource(res);
        imageView.setVisibility(VISIBLE);
    }

    public void setTextOption(NoDataViewFactory.TextOption option) {
        // Only null text hides the line; an empty string keeps it visible.
        textView.setText(option != null ? option.text : null);
        textView.setVisibility(option != null && option.text != null ? VISIBLE : GONE);
    }

    private static int imageFor(NoDataViewFactory.ImgType type) {
        // The case number comes from the ImgTypeSwitchMap table indexed by ordinal, not from the
        // ordinal itself. There is no case 2, so 2 and any other unlisted number fall to the info
        // icon.
        switch (ImgTypeSwitchMap.$SwitchMap$com$ss$android$article$base$ui$NoDataViewFactory$ImgType[type.ordinal()]) {
            case 1:
                return android.R.drawable.stat_notify_error;
            case 3:
                return android.R.drawable.ic_menu_delete;
            case 4:
                return android.R.drawable.ic_menu_recent_history;
            case 5:
                return android.R.drawable.btn_star_big_off;
            default:
                return android.R.drawable.ic_menu_info_details;
        }
    }

    /**
     * Stops an animated image when the screen stops.
     */
    public void onActivityStop() {
        // Only an Animatable drawable is stopped; any other drawable is left as it is.
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }
}
