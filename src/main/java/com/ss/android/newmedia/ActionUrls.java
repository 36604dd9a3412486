/*
 * Holds the endpoint URLs and channel name lists as static constants. Each URL is computed once,
 * when the class is loaded, by passing its path to ApiUrls.getIbUrl or getIsubUrl, which supplies
 * the base. The string arrays group channel names under one constant each, and the two block lists
 * are empty.
 */
package com.ss.android.newmedia;

import com.ss.android.common.util.ApiUrls;

public class ActionUrls extends ApiUrls {
    /**
     * Because these are static final values set at class load, a later change to what getIbUrl or
     * getIsubUrl returns is not reflected in them.
     */
    public static final String BROWSER_INFO_URL = getIbUrl("/service/1/z_browser_info/");
    public static final String FAQ_URL = getIbUrl("/faq/v2/");
    public static final String UPLOAD_IMAGE_URL = getIsubUrl("/2/data/upload_image/");
    public static final String WAP_APP_URL = getIsubUrl("/2/wap/app/");
    public static final String REPORT_JSON_URL = getIbUrl("/feedback/1/report_json/");
    public static final String VIDEO_REPORT_URL = getIbUrl("/video_api/report/");
    public static final String REPORT_USER_URL = getIbUrl("/feedback/1/report_user/");
    public static final String REPORT_COMMENT_URL = getIbUrl("/feedback/1/report_comment/");
    public static final String COMMAND_FEEDBACK_URL = getIbUrl("/command/feedback/");
    public static final String UNINSTALL_QUESTIONNAIRE_URL = getIbUrl("/questionnaire/uninstall/");
    public static final String JS_SDK_CONFIG_URL =  getIbUrl("/client_auth/js_sdk/config/v1/");
    public static final String BATCH_ACTION_URL = getIsubUrl("/user_data/batch_action/");
    public static final String COMMENT_ACTION_URL = getIbUrl("/2/data/comment_action/");
    public static final String POST_MESSAGE_URL = getIbUrl("/2/data/post_message/");
    public static final String ITEM_ACTION_URL = getIsubUrl("/2/data/item_action/");
    public static final String VIDEO_USER_ACTION_URL = getIsubUrl("/video/app/user/action/");
    public static final String REPORT_URL = getIbUrl("/feedback/1/report/");
    public static final String SETTINGS_URL = getIsubUrl("/service/settings/v2/");
    public static final String USER_SETTINGS_URL = getIsubUrl("/service/settings/user/");
    public static final String LOCAL_PUSH_URL = getIsubUrl("/service/1/local_push/");
    public static final String TIMELY_MESSAGE_URL = getIsubUrl("/service/1/timely_message/");
    public static final String RED_BADGE_URL = getIsubUrl("/service/1/red_badge/");
    /**
     * Ssids for which channel features and in-app updates are switched off; none in this build.
     */
    public static final String[] channelBlockList = new String[0];
    public static final String[] updateBlockList = new String[0];
    /**
     * Several strings appear in more than one of these arrays, so one channel can belong to
     * several groups.
     */
    public static final String[] YIDONG_MODEL_CHANNELS = new String[]{"yidong-HUAWEI-M100-TL00", "yidong-HUAWEI-SUR-TL00"};
    public static final String[] WO_SAMSUNG_GOOGLE_CHANNELS = new String[]{"wo", "SAMSUNG", "google", "91dingzhi"};
    public static final String[] GFAN_GOAPK_CHANNELS = new String[]{"gfan", "goapk", "wo", "oppo", "SAMSUNG"};
    public static final String[] GOAPK_WO_CHANNELS = new String[]{"goapk", "wo", "oppo", "SAMSUNG"};
    public static final String[] XIAOMI_COOLPAD_CHANNELS = new String[]{"com/xiaomi", "itell", "yusun1", "Coolpad8297N-W00", "Coolpad8713", "Coolpad5313S"};
    public static final String[] ALIOS_CHANNELS = new String[]{"alios3"};
    public static final String[] MARKET_DEV_CHANNELS = new String[]{"91ad", "goapk", "zsyyh", "gfan", "hiapk", "local_dev"};
}
