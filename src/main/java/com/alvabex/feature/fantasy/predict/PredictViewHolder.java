/*
 * Fills one grid cell with a formatted time, a prize line that may start with a relative day
 * label, and an optional label icon. Both text views use the DIN typeface from FontLoader. The
 * prize color falls back to the light blue resource when the entry gives no color or one that
 * can't be parsed.
 */
package com.alvabex.feature.fantasy.predict;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.alvabex.feature.fantasy.model.ActivityInfo;
import com.alvabex.feature.fantasy.util.FontLoader;
import com.alvabex.feature.fantasy.widget.FantasyImageWrapperView;
import com.bytedance.common.utility.UIUtils;
import com.zenretor.android.R;

public class PredictViewHolder extends RecyclerView.ViewHolder {
    
    private TextView bonusView;
    private TextView timeView;
    private FantasyImageWrapperView iconView;
    
    public PredictViewHolder(View itemView) {
        super(itemView);
        bonusView = (TextView) itemView.findViewById(R.id.show_bonous);
        timeView = (TextView) itemView.findViewById(R.id.show_time);
        iconView = (FantasyImageWrapperView) itemView.findViewById(R.id.show_icon);
        // Each view is null-checked, so a layout that lacks one of the ids still constructs and
        // binds.
        if (bonusView != null) {
            bonusView.setTypeface(FontLoader.getDinTypeface());
        }
        if (timeView != null) {
            timeView.setTypeface(FontLoader.getDinTypeface());
        }
        
        if (iconView != null) {
            iconView.setScaleType(ImageView.ScaleType.FIT_START);
        }
    }
    
    public void bind(ActivityInfo info) {
        if (info == null) {
            return;
        }
        
        UIUtils.setText(timeView, DateFormatter.formatTime(info.getPlannedTime()));
        
        String dayLabel = DateFormatter.getRelativeDayLabel(info.getPlannedTime());
        String prize = info.getPrizeString();
        // The light blue is used for the day label, and also for the prize whenever the entry's
        // own color is empty or fails to parse.
        int fillerColor = itemView.getResources().getColor(R.color.fantasy_text_color_light_blue);
        int prizeColor = fillerColor;
        if (!StringUtils.isEmpty(info.getPrizeColor())) {
            // Color.parseColor throws IllegalArgumentException on strings it doesn't recognize.
            // Catching it keeps bind from failing and restores the fallback color.
            try {
                prizeColor = Color.parseColor(info.getPrizeColor());
            } catch (IllegalArgumentException e) {
                prizeColor = fillerColor;
            }
        }
        // Without a day label the whole view takes the prize color. With a label, two spans color
        // the label and its separator apart from the prize.
        if (StringUtils.isEmpty(dayLabel)) {
            if (bonusView != null) {
                bonusView.setTextColor(prizeColor);
                bonusView.setText(prize);
            }
        } else if (bonusView != null) {
            String filler = dayLabel + "·";
            Spannable sp = new SpannableString(filler + prize);
            ForegroundColorSpan fillerSpan = new ForegroundColorSpan(fillerColor);
            ForegroundColorSpan prizeSpan = new ForegroundColorSpan(prizeColor);
            // Worked example: a two-character day label plus the dot gives a filler of length 3.
            // With prize "500", the first span covers 0–3 and the second covers 3–6.
            sp.setSpan(fillerSpan, 0, filler.length(), 16);
            sp.setSpan(prizeSpan, filler.length(), sp.length(), 16);
            bonusView.setText(sp);
        }
        
        String url = info.getLabelUrl();
        // An empty URL makes the icon INVISIBLE rather than GONE, so the cell keeps its space. The
        // scale type is reapplied before each URL is loaded.
        if (StringUtils.isEmpty(url)) {
            UIUtils.setViewVisibility(iconView, View.INVISIBLE);
        } else {
            UIUtils.setViewVisibility(iconView, View.VISIBLE);
            iconView.setScaleType(ImageView.ScaleType.FIT_START);
            iconView.setUrl(url);
        }
    }
}
