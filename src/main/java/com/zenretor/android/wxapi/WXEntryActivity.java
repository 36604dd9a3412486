/*
 * Subclass of WeixinEnterActivity with no added code, giving that behavior this package and class
 * name.
 */
package com.zenretor.android.wxapi;

import com.ss.android.article.base.feature.action.weixin.WeixinEnterActivity;

public class WXEntryActivity extends WeixinEnterActivity {

}
