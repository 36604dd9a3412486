/*
 * Toggles the beauty filter from a button. Each click flips the view's selected state, logs the
 * new on or off status as an event, and enables or disables the recorder's filter to match.
 */
package com.ss.android.mediamaker.video;

import android.view.View;

import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.json.EventParamsBuilder;

class BeautySwitchListener implements View.OnClickListener {
  final VideoCaptureFragment owner;

  BeautySwitchListener(VideoCaptureFragment owner) {
    this.owner = owner;
  }
  
  public void onClick(View view) {
    boolean selected;
    if (!view.isSelected()) {
      selected = true;
    } else {
      selected = false;
    } 
    view.setSelected(selected);
    AppLogger2.onEvent("pub_switch_beauty", EventParamsBuilder.build("status", selected ? "on" : "off"));
    this.owner.recorder.setFilterEnabled(selected);
  }
}
