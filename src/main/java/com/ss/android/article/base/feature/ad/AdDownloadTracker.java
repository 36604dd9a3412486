/*
 * Records analytics events for one downloadable app ad as the user moves through its download
 * lifecycle. The nested Builder collects the ad id, log extra, tracking urls, extra JSON and a
 * placement type, and the constructor turns that type into an ad label, a download label and a
 * tracking mode. Each listener callback goes through logEvent, which sends through AppLogger with
 * log_extra attached in mode 1, or through the "umeng" EventTracker path with the extra JSON in
 * modes 2 and 3; mode 0 records nothing there. onClick also fires the tracking urls in mode 1,
 * while onAppDownload always sends a "wap_stat" event whatever the mode.
 */
package com.ss.android.article.base.feature.ad;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLogger;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.newmedia.util.DownloadUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class AdDownloadTracker implements AdDownloadListener {
   private final long adId;
   private final String adLabel;
   final String downloadLabel;
   private final String logExtra;
   private final String source;
   /**
    * Chooses the logging route: 1 goes to AppLogger, 2 or 3 to logUmeng, and any other value skips
    * logEvent and onClick logging.
    */
   private int trackMode;
   private final JSONObject extra;
   private final List<String> urls;
   private final Context context;
   /**
    * Holds the normalized code computed by the switch, not the value passed to the builder.
    */
   private final int type;

   private AdDownloadTracker(Context context, long adId, String logExtra, List<String> urls, String source, JSONObject extra, int type) {
      // Every switch branch overwrites this, and the default branch sets it to 0.
      this.trackMode = 1;
      this.context = context;
      this.adId = adId;
      this.urls = urls;
      this.logExtra = logExtra;
      this.source = source;
      this.extra = extra;
      // Map the ad placement to its event labels and tracking mode
      switch(type) {
      // Trace: type 1 or 10000 gives ad label "embeded_ad", download label "feed_download_ad",
      // mode 1 and a stored type of 2.
      case 1:
      case 10000:
         type = 2;
         this.adLabel = "embeded_ad";
         this.downloadLabel = "feed_download_ad";
         this.trackMode = 1;
         break;
      case 2:
         this.adLabel = "detail_ad_list";
         type = 1;
         this.downloadLabel = "detail_download_ad";
         this.trackMode = 1;
         break;
      case 3:
         type = 0;
         this.adLabel = "video_end_ad";
         this.downloadLabel = "video_end_ad";
         this.trackMode = 1;
         break;
      case 4:
         type = 0;
         this.adLabel = "detail_immersion_ad";
         this.downloadLabel = "detail_immersion_ad";
         this.trackMode = 1;
         break;
      case 5:
         type = 1;
         this.adLabel = "article_card_app_ad";
         this.downloadLabel = "article_card_app_ad";
         this.trackMode = 2;
         break;
      case 6:
         type = 1;
         this.adLabel = "article_match_app_ad";
         this.downloadLabel = "article_match_app_ad";
         this.trackMode = 2;
         break;
      case 7:
         type = 1;
         this.adLabel = "embeded_ad";
         this.downloadLabel = "detail_download_ad";
         this.trackMode = 1;
         break;
      case 8:
         type = 1;
         this.adLabel = "game_room_app_ad";
         this.downloadLabel = "game_room_app_ad";
         this.trackMode = 2;
         break;
      case 10:
         type = 2;
         this.adLabel = "embeded_ad";
         this.downloadLabel = "feed_download_ad";
         this.trackMode = 1;
         break;
      case 10001:
         this.adLabel = "detail_ad";
         type = 1;
         this.downloadLabel = "detail_download_ad";
         this.trackMode = 1;
         break;
      // An unknown type leaves both labels null and mode 0, so the lifecycle callbacks and onClick
      // log nothing; onAppDownload still sends, with a null label.
      default:
         this.downloadLabel = null;
         this.adLabel = null;
         this.trackMode = 0;
         type = 0;
      }

      // The parameter was reassigned inside the switch, so the field gets the mapped value, for
      // example 0 for type 3.
      this.type = type;
   }

   private void logEvent(String tag, String label) {
      if(this.trackMode == 1) {
         AppLogger.onEvent(this.context, tag, label, this.adId, 0L, EventParamsBuilder.create("log_extra", this.logExtra));
      } else if(this.trackMode == 2 || this.trackMode == 3) {
         this.logUmeng(tag, label);
      }

   }

   /**
    * The params stay empty when extra is null or its string form is empty, and extra is stored as
    * a string, not as a nested object. A JSONException is only printed, and the event is still
    * sent with the params built so far, carrying the ad id and a value of 0.
    */
   private void logUmeng(String tag, String label) {
      JSONObject params = new JSONObject();
      if(this.extra != null && !TextUtils.isEmpty(this.extra.toString())) {
         try {
            params.putOpt("extra", this.extra.toString());
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }

      EventTracker.onEvent(this.context, "umeng", tag, label, this.adId, 0L, params);
   }

   /**
    * Sends under the "wap_stat" tag with the ad label as label, the url and ad id inside params,
    * and both numeric values 0. Any exception is printed and swallowed.
    */
   @Override
   public void onAppDownload(String url) {
      try {
         JSONObject params = new JSONObject();
         params.putOpt("url", url).putOpt("ad_id", this.adId);
         EventTracker.onEvent(this.context, "wap_stat", "app_download", this.adLabel, 0L, 0L, params);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * In mode 1 the tracking urls are fired with the application context before the click event,
    * and extValue becomes the event's value. In modes 2 and 3 extValue is dropped.
    */
   @Override
   public void onClick(long extValue) {
      if(this.trackMode == 1) {
         DownloadUtils.trackUrls(this.urls, BaseApplication.getAppContext(), this.adId, this.logExtra, true);
         AppLogger.onEvent(this.context, this.adLabel, "click", this.adId, extValue, EventParamsBuilder.create("log_extra", this.logExtra));
      } else if(this.trackMode == 2 || this.trackMode == 3) {
         this.logUmeng(this.adLabel, "click");
      }

   }

   /**
    * This callback and the lifecycle ones below each log under the download label as tag, with a
    * fixed action label.
    */
   @Override
   public void onContinue() {
      this.logEvent(this.downloadLabel, "click_continue");
   }

   @Override
   public void onDownloadFailed() {
      this.logEvent(this.downloadLabel, "download_failed");
   }

   @Override
   public void onOpen() {
      this.logEvent(this.downloadLabel, "click_open");
   }

   @Override
   public void onOpened() {
      this.logEvent(this.downloadLabel, "open");
   }

   @Override
   public void onPause() {
      this.logEvent(this.downloadLabel, "click_pause");
   }

   @Override
   public void onStart() {
      this.logEvent(this.downloadLabel, "click_start");
   }

   @Override
   public void onStorageDenied() {
      this.logEvent(this.downloadLabel, "storage_deny");
   }

   /**
    * Every field starts at its default; type 0 reaches the default branch, so nothing is tracked
    * unless setType is called. Setters return this for chaining, and each build() call makes a new
    * tracker that shares the same list and JSON references.
    */
   public static class Builder {
      long adId;
      final Context context;
      JSONObject extra;
      String logExtra;
      String source;
      int type = 0;
      List<String> urls;

      public Builder(Context context) {
         this.context = context;
      }

      public AdDownloadTracker build() {
         return new AdDownloadTracker(this.context, this.adId, this.logExtra, this.urls, this.source, this.extra, this.type);
      }

      public AdDownloadTracker.Builder setAdId(long adId) {
         this.adId = adId;
         return this;
      }

      public AdDownloadTracker.Builder setExtra(JSONObject extra) {
         this.extra = extra;
         return this;
      }

      public AdDownloadTracker.Builder setLogExtra(String logExtra) {
         this.logExtra = logExtra;
         return this;
      }

      public AdDownloadTracker.Builder setSource(String source) {
         this.source = source;
         return this;
      }

      public AdDownloadTracker.Builder setType(int type) {
         this.type = type;
         return this;
      }

      public AdDownloadTracker.Builder setUrls(List<String> urls) {
         this.urls = urls;
         return this;
      }
   }
}
