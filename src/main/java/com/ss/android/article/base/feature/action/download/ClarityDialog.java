/*
 * Shows three clarity options as text views. Indices 0, 1 and 2 map to the HD, fluency and fast
 * entries of the video_clarity_choices array. Each option's click listener reports its index to
 * the DialogInterface.OnClickListener passed in, which decides what happens next. Indices in the
 * hidden list remove options, and the selected index highlights one.
 */
package com.ss.android.article.base.feature.action.download;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ss.android.common.ui.view.SimpleDialog;
import com.zenretor.android.R;

import java.util.Iterator;
import java.util.List;

public class ClarityDialog extends SimpleDialog {
    private int selectedClarity;
    private List<Integer> hiddenClarities;
    /**
     * Package-visible so the three option click listeners can read it; when it is null, taps on
     * the options do nothing.
     */
    DialogInterface.OnClickListener listener;

    public ClarityDialog(Activity activity, int selectedClarity, DialogInterface.OnClickListener listener, List<Integer> list) {
        super(activity);
        this.selectedClarity = selectedClarity;
        this.listener = listener;
        hiddenClarities = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Without a window the dialog closes itself before any content is set.
        if (window == null) {
            dismiss();
            return;
        }
        setContentView(R.layout.layout_choose_video_clarity);
        setCanceledOnTouchOutside(true);
        window.setBackgroundDrawableResource(com.ss.android.theme.ColorUtils.resolveResId(R.color.material_default_window_bg));
        // The array must hold at least three entries, because indices 0 to 2 are read directly.
        String[] clarityChoices = getContext().getResources().getStringArray(R.array.video_clarity_choices);
        TextView hdView = (TextView)findViewById(R.id.video_clarity_hd);
        hdView.setText(clarityChoices[0]);
        hdView.setOnClickListener(new HdClickListener(this));
        TextView fluencyView = (TextView)findViewById(R.id.video_clarity_fluency);
        fluencyView.setText(clarityChoices[1]);
        fluencyView.setOnClickListener(new FluencyClickListener(this));
        TextView fastView = (TextView)findViewById(R.id.video_clarity_fast);
        fastView.setText(clarityChoices[2]);
        fastView.setOnClickListener(new FastClickListener(this));
        if (hiddenClarities != null) {
            // Values other than 0, 1 or 2 in the hidden list match no case and are ignored; a
            // duplicate just hides the same view again.
            Iterator iterator = hiddenClarities.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                switch (((Integer)iterator.next()).intValue()) {
                    case 0:
                        hdView.setVisibility(View.GONE);
                        break;

                    case 1:
                        fluencyView.setVisibility(View.GONE);
                        break;

                    case 2:
                        fastView.setVisibility(View.GONE);
                        break;
                }
            } while (true);
        }
        // A selected index outside 0 to 2, such as the -1 that VideoDownloader passes, leaves
        // every option unselected.
        switch (selectedClarity) {
            case 0:
                hdView.setSelected(true);
                break;

            case 1:
                fluencyView.setSelected(true);
                break;

            case 2:
                fastView.setSelected(true);
                break;
        }
    }
}
