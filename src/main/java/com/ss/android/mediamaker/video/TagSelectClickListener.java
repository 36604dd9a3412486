/*
 * Single-select behavior for the edit screen's tag row. A click deselects every other TextView
 * child and toggles the clicked one. It then rebuilds hashTags to hold at most the clicked tag's
 * title.
 */
package com.ss.android.mediamaker.video;

import android.view.View;
import android.widget.TextView;

class TagSelectClickListener implements View.OnClickListener {
  final VideoEditFragment owner;

  TagSelectClickListener(VideoEditFragment owner) {
    this.owner = owner;
  }
  
  public void onClick(View clickedView) {
    int childCount = this.owner.tagLayout.getChildCount();
    int selectedIndex = -1;
    int index;
    for (index = 0; index < childCount; index++) {
      View view = this.owner.tagLayout.getChildAt(index);
      // Records the clicked child's index. If the clicked view is not among the children,
      // selectedIndex stays -1.
      if (view instanceof TextView && view != clickedView) {
        view.setSelected(false);
      } else if (clickedView == view) {
        selectedIndex = index;
      } 
    } 
    this.owner.hashTags.clear();
    if (clickedView != null) {
      boolean selected;
      if (!clickedView.isSelected()) {
        selected = true;
      } else {
        selected = false;
      } 
      clickedView.setSelected(selected);
      // Only a tag that ends up selected is added. Deselecting leaves hashTags empty, since it was
      // cleared above.
      if (this.owner.hashTagList != null && this.owner.hashTagList.size() > selectedIndex && selected)
        this.owner.hashTags.add(String.valueOf(this.owner.hashTagList.get(selectedIndex).title)); 
    } 
  }
}
