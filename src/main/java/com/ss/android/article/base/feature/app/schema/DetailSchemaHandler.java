/*
 * Resolves "detail" links in an interceptor chain into an article or video detail intent. It reads
 * article parameters from the activity's uri, packs them into an Intent's extras, then asks the
 * detail router or video module service for the intent to launch. Requests for other hosts, and
 * detail links without a positive groupid, go on to chain.proceed. The handler reads the
 * activity's uri, fromNotify, pushType, downloadAppExtra and category fields at the moment it is
 * called.
 */
package com.ss.android.article.base.feature.app.schema;

import android.content.Intent;
import android.os.Bundle;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.module.container.ModuleContainer;
import com.alvabex.common.interceptor.Chain;
import com.alvabex.common.interceptor.Interceptor;
import com.ss.android.article.base.feature.app.CellRefUtils;
import com.ss.android.module.detail.DetailRouter;
import com.ss.android.module.video2.VideoModuleService;
import com.ss.android.newmedia.util.UriParamUtils;

class DetailSchemaHandler implements Interceptor<Intent, AdsAppActivity.SchemaRequest> {
   final AdsAppActivity activity;

   DetailSchemaHandler(AdsAppActivity activity) {
      this.activity = activity;
   }

   @Override
   public Intent intercept(AdsAppActivity.SchemaRequest request, Chain<Intent, AdsAppActivity.SchemaRequest> chain) {
      if(request != null && "detail".equals(request.host)) {
         if(Logger.debug()) {
            Logger.d("AdsAppActivity", "detail start");
         }

         // Explicit defaults used when a parameter is absent: group_flags 0, article_type -1,
         // flags 0, item_id 0, aggr_type 0.
         int groupFlags = UriParamUtils.getIntQueryParam(this.activity.uri, "group_flags", 0);
         int articleType = UriParamUtils.getIntQueryParam(this.activity.uri, "article_type", -1);
         long flags = UriParamUtils.getLongQueryParam(this.activity.uri, "flags", 0L);
         long groupId = UriParamUtils.getLongQueryParamDefault(this.activity.uri, "groupid");
         long itemId = UriParamUtils.getLongQueryParam(this.activity.uri, "item_id", 0L);
         int aggrType = UriParamUtils.getIntQueryParam(this.activity.uri, "aggr_type", 0);
         long adId = UriParamUtils.getLongQueryParamDefault(this.activity.uri, "ad_id");
         long fromGid = UriParamUtils.getLongQueryParamDefault(this.activity.uri, "from_gid");
         boolean showComment;
         // Only the boolean parameters guard against a null uri; the other lookups receive it as
         // it is.
         if(this.activity.uri == null) {
            showComment = false;
         } else {
            showComment = UriParamUtils.getBooleanQueryParamDefault(this.activity.uri, "showcomment");
         }

         boolean noHwAcceleration;
         if(this.activity.uri == null) {
            noHwAcceleration = false;
         } else {
            noHwAcceleration = UriParamUtils.getBooleanQueryParamDefault(this.activity.uri, "no_hw");
         }

         // Only a positive group id builds an intent; zero or negative falls through to
         // chain.proceed at the end.
         if(groupId > 0L) {
            String gdLabel = UriParamUtils.getStringQueryParamDefault(this.activity.uri, "gd_label");
            String articleUrl = UriParamUtils.getStringQueryParamDefault(this.activity.uri, "article_url");
            Intent intent = new Intent();
            intent.putExtra("view_single_id", true);
            intent.putExtra("group_id", groupId);
            intent.putExtra("item_id", itemId);
            intent.putExtra("aggr_type", aggrType);
            intent.putExtra("group_flags", groupFlags);
            intent.putExtra("article_type", articleType);
            intent.putExtra("flags", flags);
            intent.putExtra("enter_from", UriParamUtils.getStringQueryParamDefault(this.activity.uri, "enter_from"));
            intent.putExtra("from_gid", fromGid);
            // gd_label takes precedence. Otherwise a notification launch maps push type 1 to
            // "click_news_notify" and 2 to "click_news_alert", and any other case leaves
            // detail_source unset.
            if(!StringUtils.isEmpty(gdLabel)) {
               intent.putExtra("detail_source", gdLabel);
            } else if(this.activity.fromNotify) {
               switch(this.activity.pushType) {
               case 1:
                  intent.putExtra("detail_source", "click_news_notify");
                  break;
               case 2:
                  intent.putExtra("detail_source", "click_news_alert");
               }
            }

            // Ad-related extras are added only for a positive ad id, and article_url and the
            // download extra only when they are non-empty.
            if(adId > 0L) {
               intent.putExtra("ad_id", adId);
               if(!StringUtils.isEmpty(articleUrl)) {
                  intent.putExtra("article_url", articleUrl);
               }

               if(!StringUtils.isEmpty(this.activity.downloadAppExtra)) {
                  intent.putExtra("bundle_download_app_extra", this.activity.downloadAppExtra);
               }
            }

            // Both flags are put only when true, so the extra is missing rather than false
            // otherwise.
            if(noHwAcceleration) {
               intent.putExtra("bundle_no_hw_acceleration", noHwAcceleration);
            }

            if(showComment) {
               intent.putExtra("is_jump_comment", showComment);
            }

            // Positive comment and reply ids are passed under the "dongtai_id" and
            // "dongtai_comment_id" keys.
            long commentId = UriParamUtils.getLongQueryParamDefault(this.activity.uri, "commentid");
            if(commentId > 0L) {
               intent.putExtra("dongtai_id", commentId);
            }

            long replyId = UriParamUtils.getLongQueryParamDefault(this.activity.uri, "reply_id");
            if(replyId > 0L) {
               intent.putExtra("dongtai_comment_id", replyId);
            }

            if(Logger.debug()) {
               Logger.d("AdsAppActivity", "detail end");
            }

            // When neither flags nor group_flags carries the video group flag, this returns an
            // ordinary detail intent.
            if(!CellRefUtils.hasVideoGroupFlag(flags) && !CellRefUtils.hasVideoGroupFlag(groupFlags)) {
               return ModuleContainer.getService(DetailRouter.class).createIntent(request.context, intent.getExtras());
            }

            if("shortvideo".equals(this.activity.category)) {
               Bundle bundle = new Bundle();
               StringBuilder openUrl = new StringBuilder();
               openUrl.append("sslocal://shortvideo?aggr_type=");
               openUrl.append(aggrType);
               openUrl.append("&group_id=");
               openUrl.append(groupId);
               openUrl.append("&item_id=");
               openUrl.append(itemId);
               openUrl.append("&category_name=search&enter_from=click_search&group_source=");
               openUrl.append(UriParamUtils.getStringQueryParamDefault(this.activity.uri, "group_source"));
               bundle.putString("open_url", openUrl.toString());
               return ModuleContainer.getService(VideoModuleService.class).createLaunchIntent(request.context, bundle);
            }

            // Video content in any other category gets a detail intent built from the same extras.
            return ModuleContainer.getService(DetailRouter.class).createDetailIntent(request.context, intent.getExtras());
         }
      }

      return chain.proceed(request, chain);
   }
}
