/*
 * Receives height reports from the panel page through the JS bridge host. It stores the height on
 * the bound panel, saves the panel's state with the cell and resizes the web view.
 */
package com.alvabex.feature.feed.video;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.app.db.ArticleDataManager;
import com.ss.android.article.base.feature.app.jsbridge.WebViewHost;
import com.ss.android.article.base.feature.model.CellRef;

class PanelHeightListener extends WebViewHost.SearchTipCallback {
    final PanelViewHolder holder;

    PanelHeightListener(PanelViewHolder holder) {
        this.holder = holder;
    }

    // Stores the height reported by the page and resizes the web view.
    @Override
    public void onHeightChanged(int panelHeigh) {
        // Negative heights are ignored, as are calls that arrive before a panel cell is bound;
        // zero is accepted and collapses the panel.
        if (panelHeigh >= 0 && holder.cellRef != null && holder.cellRef.panel != null) {
            holder.cellRef.panel.cellHeight = panelHeigh;
            if (Logger.debug()) {
                Logger.d("PanelViewHolder", "PanelViewHolder.panelHeigh: cellHeight = " + panelHeigh);
            }

            // Panel fields are copied into the cell's extra data so that the record saved by
            // updateCellRef below carries the new height and the current template and data.
            CellRef.appendExtraData(holder.cellRef, "template_html", holder.cellRef.panel.templateHtml);
            CellRef.appendExtraData(holder.cellRef, "base_url", holder.cellRef.panel.baseUrl);
            CellRef.appendExtraData(holder.cellRef, "cell_height", holder.cellRef.panel.cellHeight);
            CellRef.appendExtraData(holder.cellRef, "last_timestamp", String.valueOf(holder.cellRef.panel.lastTimestamp));
            CellRef.appendExtraData(holder.cellRef, "data_flag", String.valueOf(holder.cellRef.panel.dataFlag));
            CellRef.appendExtraData(holder.cellRef, "data", holder.cellRef.panel.dataObj != null ? holder.cellRef.panel.dataObj.toString() : "");
            ArticleDataManager.getInstance(holder.context).updateCellRef(holder.cellRef);

            if (PanelViewHolder.canShowPanel(holder.context, holder.webView)) {
                // The height arrives in dp and is converted to pixels; for example, 120 at a
                // density of 2 gives 240 px.
                holder.setWebViewHeight((int) UIUtils.dip2Px(holder.context, holder.cellRef.panel.cellHeight));
            }
        }
    }
}
