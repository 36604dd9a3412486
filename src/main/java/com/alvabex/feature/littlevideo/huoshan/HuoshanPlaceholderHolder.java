/*
 * Inflates the same card layout as HuoshanVideoHolder but binds nothing and ignores card taps, so
 * its card shows only what the layout and the base holder set up.
 */
package com.alvabex.feature.littlevideo.huoshan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.article.base.feature.model.CellRef;
import com.zenretor.android.R;

public class HuoshanPlaceholderHolder extends HuoshanViewHolder {

    /**
     * The tag uses HuoshanVideoHolder's simple name rather than this class's name.
     */
    private static final String TAG2 = HuoshanVideoHolder.class.getSimpleName();
    private static final int LAYOUT_ID = R.layout.tab_huoshan_video;

    public HuoshanPlaceholderHolder(ViewGroup parent, Context context,
                                    BaseHuoshanFragment base) {
        super(LayoutInflater.from(context).inflate(LAYOUT_ID, parent, false), context, base);
    }

    @Override
    public void bindCell(CellRef cell, int position) {

    }

    @Override
    public void onCellClick(View view) {

    }
}
