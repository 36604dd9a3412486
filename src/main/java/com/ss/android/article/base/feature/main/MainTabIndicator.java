/*
 * Tab indicator layout that, once inflated, finds its title, icon, dot and number child views by
 * id and exposes them as public fields for callers to fill in. The fields stay null until
 * onFinishInflate has run, and any view the layout lacks stays null afterwards.
 */
package com.ss.android.article.base.feature.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenretor.android.R;

public class MainTabIndicator extends RelativeLayout {

    public TextView titleView;
    public ImageView iconView;
    public View dotView;
    public TextView numberView;

    public MainTabIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MainTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainTabIndicator(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.indicator_title);
        iconView = (ImageView) findViewById(R.id.indicator_icon);
        dotView = findViewById(R.id.indicator_dot);
        numberView = (TextView) findViewById(R.id.indicator_number);
    }
}
