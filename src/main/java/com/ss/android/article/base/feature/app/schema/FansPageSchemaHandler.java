/*
 * Routes "fans_page" and "follower_page" links to MyConcernDetailActivity, and passes any other
 * host on to the chain. fans_page selects page code 2 and follower_page selects 3. The user comes
 * from the user_id query parameter or, when it is not positive, from the logged-in account.
 */
package com.ss.android.article.base.feature.app.schema;

import android.content.Intent;

import com.alvabex.common.interceptor.Chain;
import com.alvabex.common.interceptor.Interceptor;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.feature.concern.MyConcernDetailActivity;
import com.ss.android.newmedia.util.UriParamUtils;

class FansPageSchemaHandler implements Interceptor<Intent, AdsAppActivity.SchemaRequest> {
   final AdsAppActivity activity;

   FansPageSchemaHandler(AdsAppActivity activity) {
      this.activity = activity;
   }

   @Override
   public Intent intercept(AdsAppActivity.SchemaRequest request, Chain<Intent, AdsAppActivity.SchemaRequest> chain) {
      Intent intent;
      if(request != null && ("fans_page".equals(request.host) || "follower_page".equals(request.host))) {
         long userId = UriParamUtils.getIntQueryParamDefault(this.activity.uri, "user_id");
         long targetUserId = userId;
         // Without a user id in the link, show the logged-in user's list
         if(userId <= 0L) {
            targetUserId = SpipeData.getInstance().getUserId();
         }

         // Trace: host "follower_page" with user_id 42 gives page code 3 for user 42, with -1 as
         // the last argument.
         intent = MyConcernDetailActivity.createIntent(request.context, "fans_page".equals(request.host)?2:3, Long.valueOf(targetUserId), -1);
      } else {
         intent = chain.proceed(request, chain);
      }

      return intent;
   }
}
