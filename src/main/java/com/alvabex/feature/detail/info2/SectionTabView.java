/*
 * Frame layout that inflates the section tab layout into itself on construction; the dialog adds
 * it as a second page only when hasSection is true.
 */
package com.alvabex.feature.detail.info2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zenretor.android.R;

public class SectionTabView extends FrameLayout {
    private Context context;
    private View sectionView;

    public SectionTabView(Context context) {
        super(context);
        this.context = context;
        sectionView = LayoutInflater.from(this.context).inflate(R.layout.structured_section_tab, this);
    }
}
