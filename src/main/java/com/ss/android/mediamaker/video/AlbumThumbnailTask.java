/*
 * Loads the device's video album entries off the main thread and shows the first video's thumbnail
 * on the capture fragment's album button. doInBackground forwards to loadMediaInBackground, and
 * the list it returns reaches showCoverThumbnail through onPostExecute on the main thread.
 */
package com.ss.android.mediamaker.video;

import android.net.Uri;
import android.os.AsyncTask;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.image.FrescoUtils;
import com.ss.android.media.image.AlbumHelper;

import java.io.File;
import java.util.Iterator;
import java.util.List;

class AlbumThumbnailTask extends AsyncTask {
  final VideoCaptureFragment owner;

  AlbumThumbnailTask(VideoCaptureFragment owner) {
    this.owner = owner;
  }
  
  protected Object doInBackground(Object[] params) {
    return loadMediaInBackground((Integer[])params);
  }
  
  protected void onPostExecute(Object result) {
    showCoverThumbnail((List)result);
  }
  
  protected List<AlbumHelper.MediaInfo> loadMediaInBackground(Integer... params) {
    // The value 4097 is passed unchanged to the bucket query. A null result makes
    // showCoverThumbnail do nothing.
    return AlbumHelper.BucketType.VIDEO_ALL.getBucketData(this.owner.getActivity(), 4097);
  }
  
  protected void showCoverThumbnail(List<AlbumHelper.MediaInfo> mediaList) {
    super.onPostExecute(mediaList);
    // Skips when the fragment has no context or the query returned null. An empty list, or one
    // with no VideoInfo, leaves the thumbnail unchanged.
    if (this.owner.getContext() != null && mediaList != null) {
      Iterator<AlbumHelper.MediaInfo> iterator = mediaList.iterator();
      while (true) {
        if (iterator.hasNext()) {
          AlbumHelper.MediaInfo mediaInfo = iterator.next();
          if (mediaInfo instanceof AlbumHelper.VideoInfo && this.owner.getContext() != null) {
            Uri uri = Uri.fromFile(new File(mediaInfo.getShowImagePath()));
            // Requests a 48 by 48 dp image, converted to pixels with the fragment's display
            // density.
            FrescoUtils.loadResized(this.owner.albumThumbnail, uri.toString(), (int)UIUtils.dip2Px(this.owner.getContext(), 48.0F), (int)UIUtils.dip2Px(this.owner.getContext(), 48.0F));
            // only the first video is shown
            return;
          } 
          continue;
        } 
        break;
      } 
    } 
  }
}
