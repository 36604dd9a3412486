/*
 * Holds the state of one pending WeChat share: the target scene, the display mode that decides
 * whether WeixinEnterActivity reports it, the result callback and the extra log parameters.
 */
package com.ss.android.article.base.feature.action.weixin;

import com.ss.android.article.base.feature.action.VideoActionDialog;

import java.io.Serializable;

import org.json.JSONObject;

public class WeixinShareEntry implements Serializable {
        /**
         * The constructor always overwrites this default with the scene passed in.
         */
        public int scene = 0;
        public VideoActionDialog.DisplayMode displayMode;
        public WeixinShareHelper.ShareResultCallback callback;
        public JSONObject logExtra;

        public WeixinShareEntry(int scene) {
            this.scene = scene;
        }
}
