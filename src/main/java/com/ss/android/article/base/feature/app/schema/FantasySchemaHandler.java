/*
 * Turns "fantasy" links into a FantasyActivity intent. It passes the TokenStore token parsed as a
 * long, together with the fixed source "click_activation_auto". A null request or any other host
 * goes on down the chain.
 */
package com.ss.android.article.base.feature.app.schema;

import android.content.Intent;

import com.alvabex.common.interceptor.Chain;
import com.alvabex.common.interceptor.Interceptor;
import com.alvabex.feature.fantasy.FantasyActivity;
import com.ss.android.account.prefs.TokenStore;

class FantasySchemaHandler implements Interceptor<Intent, AdsAppActivity.SchemaRequest> {
   final AdsAppActivity activity;

   FantasySchemaHandler(AdsAppActivity activity) {
      this.activity = activity;
   }

   @Override
   public Intent intercept(AdsAppActivity.SchemaRequest request, Chain<Intent, AdsAppActivity.SchemaRequest> chain) {
      if(request != null && "fantasy".equals(request.host)) {
         return FantasyActivity.createIntent(request.context, Long.parseLong(TokenStore.getToken()), "click_activation_auto");
      } else {
         return chain.proceed(request, chain);
      }
   }
}
