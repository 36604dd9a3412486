/*
 * Answers "mine_video" links with MineRouter's createSettingsIntent, built from the request's
 * context, not a dedicated video page. Every other host goes on to chain.proceed.
 */
package com.ss.android.article.base.feature.app.schema;

import android.content.Intent;

import com.bytedance.module.container.ModuleContainer;
import com.alvabex.common.interceptor.Chain;
import com.alvabex.common.interceptor.Interceptor;
import com.ss.android.module.mine.MineRouter;

class MineVideoSchemaHandler implements Interceptor<Intent, AdsAppActivity.SchemaRequest> {
   final AdsAppActivity activity;

   MineVideoSchemaHandler(AdsAppActivity activity) {
      this.activity = activity;
   }

   @Override
   public Intent intercept(AdsAppActivity.SchemaRequest request, Chain<Intent, AdsAppActivity.SchemaRequest> chain) {
      Intent intent;
      // A null request skips this branch and is passed on to the chain unchanged.
      if(request != null && "mine_video".equals(request.host)) {
         intent = ModuleContainer.getService(MineRouter.class).createSettingsIntent(request.context);
      } else {
         intent = chain.proceed(request, chain);
      }

      return intent;
   }
}
