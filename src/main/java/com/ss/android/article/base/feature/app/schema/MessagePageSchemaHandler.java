/*
 * Answers "message_page" links with the intent from the MineRouter service's createIntent, built
 * from the request's context. Every other host is handed to chain.proceed.
 */
package com.ss.android.article.base.feature.app.schema;

import android.content.Intent;

import com.bytedance.module.container.ModuleContainer;
import com.alvabex.common.interceptor.Chain;
import com.alvabex.common.interceptor.Interceptor;
import com.ss.android.module.mine.MineRouter;

class MessagePageSchemaHandler implements Interceptor<Intent, AdsAppActivity.SchemaRequest> {
   final AdsAppActivity activity;

   MessagePageSchemaHandler(AdsAppActivity activity) {
      this.activity = activity;
   }

   @Override
   public Intent intercept(AdsAppActivity.SchemaRequest request, Chain<Intent, AdsAppActivity.SchemaRequest> chain) {
      Intent intent;
      // A null request skips this branch and is passed on to the chain unchanged.
      if(request != null && "message_page".equals(request.host)) {
         intent = ModuleContainer.getService(MineRouter.class).createIntent(request.context);
      } else {
         intent = chain.proceed(request, chain);
      }

      return intent;
   }
}
