/*
 * Fetches play info for one video id with up to two GET attempts and returns the parsed object or
 * null. type picks the url builder: 0 signs a path-style url and adds query parameters, and 1
 * signs a query-string url. Any other type reuses the current url. Each attempt records why it
 * failed in the 1 or 2 variant of the error fields, and a successful parse ends the loop. An
 * InterruptedException sets the flag that DownloadWorker reads through isInterrupted.
 */
package com.ss.android.offline.cache;

import android.os.Bundle;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.feature.app.constant.ApiUrls;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayInfoFetcher {
    private String url;
    private com.ss.ttvideoengine.b.e playInfo;
    private String videoId;
    private int type;
    private long itemId;
    private String category;
    private int playType;
    private long adId;
    /**
     * error1 and dataError1 describe attempt 0, and error2 and dataError2 describe attempt 1.
     * Network and api problems go to the error fields and parse problems go to the data fields.
     */
    private String error1;
    private String error2;
    private String dataError1;
    private String dataError2;
    /**
     * Set only when an InterruptedException ends the fetch, and never reset.
     */
    private volatile boolean interrupted;

    public VideoPlayInfoFetcher(int type, String videoId, long itemId, String category, int playType, long adId, boolean ttsDevice) {
        // When type is neither 0 nor 1, this empty url stays in place and the GET is made with it.
        this.url = "";
        this.videoId = videoId;
        this.type = type;
        this.itemId = itemId;
        this.category = category;
        this.playType = playType;
        this.adId = adId;
    }

    public com.ss.ttvideoengine.b.e fetchPlayInfo() {
        // There are two attempts, i = 0 and i = 1. The break on success leaves this for loop, not
        // the switch, so a parsed result stops any further attempt.
        for (int i = 0; i < 2; ++i) {
            try {
                switch (this.type) {
                    case 0:
                        url = buildUrl(videoId);
                        if (!StringUtils.isEmpty(url)) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(url);
                            sb.append("?");
                            // The first parameter carries no &. DownloadWorker passes playType 1,
                            // itemId 0, no category and adId 0, which yields url + "?play_type=1".
                            if ((playType > 0)) {
                                sb.append("play_type");
                                sb.append("=");
                                sb.append(String.valueOf(playType));
                            }
                            if ((itemId > 0)) {
                                sb.append("&");
                                sb.append("item_id");
                                sb.append("=");
                                sb.append(String.valueOf(itemId));
                            }
                            if (!StringUtils.isEmpty(category)) {
                                sb.append("&");
                                sb.append("category");
                                sb.append("=");
                                sb.append(category);
                            }
                            if ((adId > 0)) {
                                sb.append("&");
                                sb.append("ad_id");
                                sb.append("=");
                                sb.append(String.valueOf(adId));
                            }
                            url = sb.toString();
                        }
                        break;
                    case 1:
                        url = buildSignedUrl(videoId);
                        break;
                    default:
                }

                String response = LoginHelper.executeGet(20480, url, (type == 0));

                // An empty body is recorded and the loop moves on to the next attempt.
                if (StringUtils.isEmpty(response)) {
                    if (i == 0) {
                        error1 = "empty response";
                    } else {
                        error2 = "empty response";
                    }
                } else {
                    JSONObject dataJson = new JSONObject(response);
                    // A nonzero code means the body parsed as JSON but the api rejected the
                    // request, so the attempt is counted as failed.
                    if (!isSuccess(dataJson)) {
                        if (i == 0) {
                            error1 = "api fail";
                        } else {
                            error2 = "api fail";
                        }
                    } else {
                        // playInfo is assigned only after a successful parse, so a parse failure
                        // never leaves a half-filled object behind.
                        com.ss.ttvideoengine.b.e parsed = new com.ss.ttvideoengine.b.e();
                        try {
                            parsed.a(dataJson);
                            this.playInfo = parsed;
                            break;
                        } catch (Exception ex) {
                            if (i == 0) {
                                dataError1 = "data extract error";
                            } else {
                                dataError2 = "data extract error";
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // An interrupt returns null at once, skipping the second attempt and the Bundle
                // below.
                if (e instanceof InterruptedException) {
                    interrupted = true;
                    return null;
                }
                // Timeouts and other network errors go to the error fields. A JSONException, from
                // a malformed body or a missing code, goes to the data fields.
                if (e instanceof SocketTimeoutException) {
                    if (i == 0) {
                        error1 = "time out";
                    } else {
                        error2 = "time out";
                    }
                } else if (e instanceof JSONException) {
                    if (i == 0) {
                        dataError1 = "data extract error";
                    } else {
                        dataError2 = "data extract error";
                    }
                } else {
                    if (i == 0) {
                        error1 = "net error";
                    } else {
                        error2 = "net error";
                    }
                }
                e.printStackTrace();
            }
        }
        // Only labels that were set go into the Bundle. If the first attempt times out and the
        // second succeeds, error1 holds time out next to video_id and url.
        if (!interrupted) {
            Bundle bundle = new Bundle();
            bundle.putString("video_id", videoId);

            if (!StringUtils.isEmpty(error1)) {
                bundle.putString("error1", error1);
            }
            if (!StringUtils.isEmpty(error2)) {
                bundle.putString("error2", error2);
            }
            if (!StringUtils.isEmpty(dataError1)) {
                bundle.putString("data_error1", dataError1);
            }
            if (!StringUtils.isEmpty(dataError2)) {
                bundle.putString("data_error2", dataError2);
            }
            if (!StringUtils.isEmpty(url)) {
                bundle.putString("url", url);
            }
        }
        // Null after two failed attempts; a non-null value is always the object from a full,
        // successful parse.
        return playInfo;
    }

    /**
     * getInt throws when code is missing or not numeric, and fetchPlayInfo records that as a data
     * extract error.
     */
    public static boolean isSuccess(JSONObject json) throws JSONException {
        return json.getInt("code") == 0;
    }

    /**
     * The signature joins each key and value in sorted key order (ts, user, video, vtype), adds
     * the secret, and digests that string with DigestUtils.
     */
    private String buildSignedUrl(String videoId) {
        Map params = new HashMap();

        params.put("user", "YOUR_LETV_USER_ID");
        params.put("video", videoId);
        params.put("vtype", "mp4");
        // Seconds since the epoch, so two urls built within the same second carry the same ts and
        // sign.
        params.put("ts", String.valueOf(new Date().getTime() / 1000));

        // create sign
        SortedSet keys = new TreeSet(params.keySet());
        StringBuilder sb = new StringBuilder();
        for (Iterator iterator = keys.iterator(); iterator.hasNext(); ) {
            String key = (String) iterator.next();
            String value = (String) params.get(key);
            sb.append(key).append(value);
        }
        sb.append("YOUR_LETV_SECRET_KEY");
        // sign is added after the digest, so it is not part of the signed text.
        params.put("sign", DigestUtils.digest(sb.toString()));

        // append signed param
        Set entries = params.entrySet();
        // The builder is reused for the url, and parameters follow HashMap iteration order, which
        // has no tie to the sorted signing order.
        sb.delete(0, sb.length());
        sb.append("http://api.letvcloud.com/getplayurl.php");
        sb.append("?");
        for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();

            sb.append((String) entry.getKey());
            sb.append("=");
            sb.append((String) entry.getValue());
            sb.append("&");
        }
        // Drops the final &, which is always present because the map holds five entries.
        String flatUrl = sb.substring(0, sb.length() - 1);
        return flatUrl;
    }

    /**
     * Here the sorted order is ts, user, version, video, vtype, each key followed by its value,
     * then the secret; the result is digested as in buildSignedUrl.
     */
    private String buildUrl(String videoId) {
        // create sign
        Map params = new HashMap();
        params.put("version", "1");
        params.put("user", "YOUR_PLAY_USER_ID");
        params.put("video", videoId);
        params.put("vtype", "mp4");
        String timestamp = String.valueOf(new Date().getTime() / 1000);
        params.put("ts", timestamp);
        SortedSet keys = new TreeSet(params.keySet());
        StringBuilder sb = new StringBuilder();
        for (Iterator iterator = keys.iterator(); iterator.hasNext(); ) {
            String key = (String) iterator.next();
            String value = (String) params.get(key);
            sb.append(key).append(value);
        }
        // append secret token
        sb.append("YOUR_PLAY_SECRET_KEY");

        // generate sign
        String sign = DigestUtils.digest(sb.toString());

        // The url carries only values, as path segments in this fixed order: version, user, ts,
        // sign, vtype, video.
        ArrayList paramsList = new ArrayList();
        paramsList.add("1");
        paramsList.add("YOUR_PLAY_USER_ID");
        paramsList.add(timestamp);
        paramsList.add(sign);
        paramsList.add("mp4");
        paramsList.add(videoId);

        // append signed param
        sb.delete(0, sb.length());
        sb.append(ApiUrls.PLAY);
        for (Iterator iterator = paramsList.iterator(); iterator.hasNext(); ) {
            String value = (String) iterator.next();

            sb.append(value);
            sb.append("/");
        }
        // Removes the slash left after the last segment, giving ApiUrls.PLAY directly followed by
        // 1/user/ts/sign/mp4/videoId.
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * True only when an InterruptedException ended fetchPlayInfo. DownloadWorker checks it to
     * report an interruption instead of an error.
     */
    public boolean isInterrupted() {
        return interrupted;
    }
}
