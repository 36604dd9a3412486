/*
 * Click listener for a related-news row that hands the clicked view to the owning
 * RelatedNewsItemHolder's onItemClicked.
 */
package com.alvabex.feature.detail.widget;

import android.view.View;

class RelatedNewsClickListener implements View.OnClickListener
{
        final RelatedNewsItemHolder item;

        RelatedNewsClickListener(RelatedNewsItemHolder relatedNewsItemHolder) {
        item = relatedNewsItemHolder;
        }

        @Override
        public void onClick(View v) {
        item.onItemClicked(v);
        }
        }
