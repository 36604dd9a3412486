/*
 * Handles a tap on a label tag. It logs "concern_words_click" through the binder with the bound
 * item id, the tag's one-based position and its keyword, then opens the label's link in the
 * activity.
 */
package com.alvabex.feature.detail.ads;

import android.view.View;

import com.ss.android.module.detail.ArticleDetailInfo;
import com.ss.android.newmedia.util.DownloadUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ConcernWordClickListener implements View.OnClickListener {
    final AdSectionBinder binder;
    final int index;
    final ArticleDetailInfo.LabelWord label;

    ConcernWordClickListener(AdSectionBinder binder, int index, ArticleDetailInfo.LabelWord label) {
        this.binder = binder;
        this.index = index;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        JSONObject json = new JSONObject();
        try {
            json.put("item_id", binder.detailData.itemId);
            // One-based, as assigned in bindLabels.
            json.put("position", index);
            json.put("keyword", label.word);
        } catch (JSONException e) {
            // A JSON failure is only logged; the event is still sent with whatever fields were
            // already put.
            e.printStackTrace();
        }
        binder.reportEvent("concern_words_click", json);
        DownloadUtils.openUrlDefault(binder.activity, label.link);
    }
}
