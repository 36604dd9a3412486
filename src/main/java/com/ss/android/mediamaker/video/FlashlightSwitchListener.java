/*
 * Toggles the flash from a button. The new state is the inverse of the view's selection; it is
 * logged as on or off, applied to the recorder, and only then shown on the view.
 */
package com.ss.android.mediamaker.video;

import android.view.View;

import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.json.EventParamsBuilder;

class FlashlightSwitchListener implements View.OnClickListener {
  final VideoCaptureFragment owner;

  FlashlightSwitchListener(VideoCaptureFragment owner) {
    this.owner = owner;
  }
  
  public void onClick(View view) {
    boolean selected;
    if (!view.isSelected()) {
      selected = true;
    } else {
      selected = false;
    } 
    AppLogger2.onEvent("pub_switch_flashlight", EventParamsBuilder.build("status", selected ? "on" : "off"));
    this.owner.recorder.setFlashEnabled(selected);
    view.setSelected(selected);
  }
}
