/*
 * Opens the audio chooser from the capture fragment, passing the value 3 and the currently chosen
 * musicPath.
 */
package com.ss.android.mediamaker.video;

import android.view.View;

import com.ss.android.media.image.MediaChooserLauncher;

class FilterClickListener implements View.OnClickListener {
  final VideoCaptureFragment owner;

  FilterClickListener(VideoCaptureFragment owner) {
    this.owner = owner;
  }
  
  public void onClick(View view) {
    MediaChooserLauncher.startAudioChooser(this.owner, 3, this.owner.musicPath);
  }
}
