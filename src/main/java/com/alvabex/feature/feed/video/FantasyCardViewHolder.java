/*
 * Holds and fills the views of a card cell in the feed. initViews looks up the picture and four
 * text views and makes the whole item clickable through a debounced listener. bindCell stores the
 * cell and its position, then copies the cell's card data into those views. The click listener
 * reads the stored cell, so a tap opens nothing until bindCell has run with a non-null cell.
 */
package com.alvabex.feature.feed.video;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.FantasyCellData;
import com.ss.android.image.AsyncImageView;
import com.ss.android.module.feed.FeedView;
import com.alvabex.feature.feed.adapter2.FeedViewHolder;
import com.zenretor.android.R;

public class FantasyCardViewHolder extends FeedViewHolder {

    private AsyncImageView picView;

    private TextView descView;

    private TextView titleView;

    private TextView contentView;

    private TextView buttonView;

    public long lastClickTime = 0L;

    public int position = -1;

    public CellRef cellRef;

    public FantasyCardViewHolder(Context context, View previewView) {
        super(previewView);
    }

    /**
     * The view fields stay null until this runs, and bindFantasyData skips every null view, so
     * binding before this shows nothing.
     */
    public void initViews(View view){
        picView = (AsyncImageView)view.findViewById(R.id.fantacy_pic);
        descView = (TextView)view.findViewById(R.id.fantacy_text_desc);
        titleView = (TextView)view.findViewById(R.id.fantacy_text_title);
        contentView = (TextView)view.findViewById(R.id.fantacy_text_content);
        buttonView = (TextView)view.findViewById(R.id.fantacy_button);
        itemView.setOnClickListener(new FantasyClickListener(this));
    }

    public void setFeedCallback(FeedView feedItem2) {
        this.feedItem = feedItem2;
    }

    public void bindCell(CellRef cellRef, int position2){
        // A null cell keeps the previous cell and position, so a tap still targets the earlier
        // card.
        if(cellRef != null){
            this.position = position2;
            this.cellRef = cellRef;
            bindFantasyData(cellRef.mFantasyCellData);
        }
    }

    public void bindFantasyData(FantasyCellData fantasyCellData){
        // With null card data, the views keep the image and text of whatever was bound before.
        if(fantasyCellData != null){
            if (picView != null) {
                picView.setImageURI(fantasyCellData.getImageUri());
            }
            if(descView != null){
                descView.setText(fantasyCellData.getDesc());
            }
            if(titleView != null){
                titleView.setText(fantasyCellData.getTitle());
            }
            if(contentView != null){
                contentView.setText(fantasyCellData.getContent());
            }
            if(buttonView != null){
                buttonView.setText(fantasyCellData.getButtonText());
            }
        }
    }

}
