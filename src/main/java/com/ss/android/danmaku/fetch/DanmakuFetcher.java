/*
 * Fetches one batch of danmaku over HTTP and turns the protobuf reply into a DanmakuResult of
 * display-ready items. parse takes the URL from the UriDataSource set on the base parser, adds
 * format=pb, downloads the bytes and merges them into a GetDanmakuResponse. toDanmakuModel checks
 * the base response and copies the time window, and toDanmakus builds one styled item per entry.
 * The listener, data source, context, timer and end time all come from the base class, so
 * setDataSource must be called before parse.
 */
package com.ss.android.danmaku.fetch;

import android.content.res.Resources;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.frameworks.baselib.network.http.util.HttpUrlBuilder;
import com.ss.android.account.SpipeData;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.NumberUtils;
import com.ss.android.danmaku.danmaku.model.DanmakuItem;
import com.ss.android.danmaku.danmaku.model.DanmakuResult;
import com.ss.android.danmaku.danmaku.model.android.DanmakuCollection;
import com.ss.android.danmaku.danmaku.parser.BaseDanmakuParser;
import com.ss.android.danmaku.danmaku.parser.source.UriDataSource;
import com.ss.android.danmaku.pb.GetDanmakuResponse;
import com.ss.android.module.danmaku.Danmaku;
import com.ss.android.newmedia.util.ArrayUtils;
import com.ss.android.pb.ProtobufNanoUtils;
import com.ss.android.pb.model.BaseResponse;
import com.zenretor.android.R;

import java.util.concurrent.atomic.AtomicInteger;

public class DanmakuFetcher extends BaseDanmakuParser {

    private final AtomicInteger requestCounter = new AtomicInteger(0);

    public DanmakuFetcher(long itemId, long endTime) {
        super(itemId, endTime);
    }

    @Override
    public DanmakuResult parse(boolean isStop) {
        // Ids start at 1 for each fetcher and go both to onStart and onto the result, so a
        // listener can pair the two calls.
        int requestId = requestCounter.incrementAndGet();
        if (mListener != null) {
            mListener.onStart(requestId);
        }
        DanmakuResult believeRet = null;
        // Any other data source type skips the request and ends with a null result, which the
        // listener still receives.
        if (mDataSource instanceof UriDataSource) {
            GetDanmakuResponse pbModel = null;
            try {
                HttpUrlBuilder urlBuilder = new HttpUrlBuilder(
                        ((UriDataSource) mDataSource).getUrl());

                urlBuilder.addQueryParam("format", "pb");
                byte[] response = LoginHelper.executeGet(urlBuilder.getUrl(), null, null, null, null, false);
                // An empty body leaves pbModel null, and so does any network or parse failure
                // caught below; both end as a null result.
                if (!ArrayUtils.isByteArrayEmpty(response)) {
                    pbModel = ProtobufNanoUtils.mergeFromBytes(response, new GetDanmakuResponse());
                }
            } catch (Throwable throwable) {
            }
            believeRet = toDanmakuModel(pbModel);
            if (believeRet != null) {
                // The raw reply is kept next to the converted items, and DanmakuQueryCallback
                // reads its data array rather than the built collection.
                believeRet.response = pbModel;
            }
        }
        if (believeRet != null) {
            believeRet.requestId = requestId;
        }
        if (mListener != null) {
            mListener.onResult(believeRet, isStop);
        }
        return believeRet;
    }

    private DanmakuResult toDanmakuModel(GetDanmakuResponse pbModel) {
        // Null covers both a missing reply and a base response that reports failure.
        if (pbModel == null || !BaseResponse.isSuccess(pbModel.baseResp)) {
            return null;
        }
        DanmakuResult retObj = new DanmakuResult();
        final long timeStarted = pbModel.startTime;
        final long timeEnded = pbModel.endTime;

        retObj.danmakus = toDanmakus(pbModel.data);
        retObj.startTime = timeStarted;
        retObj.endTime = timeEnded;
        retObj.defaultInput = pbModel.defaultInput;

        return retObj;
    }


    private DanmakuCollection toDanmakus(Danmaku[] data) {
        // The collection is created before the empty check, so a null or empty data array gives an
        // empty collection, not null.
        DanmakuCollection danmakuDatas = null;
        try {
            danmakuDatas = new DanmakuCollection();
            if (!ArrayUtils.isArrayEmpty(data)) {
                SpipeData spipeData = SpipeData.getInstance();
                Resources resources = BaseApplication.getInstance().getResources();
                // alpha holds a color value, not an alpha level, and is used below as each item's
                // text shadow color.
                int alpha = resources.getColor(R.color.material_black_38);
                int topPadding = (int) resources.getDimension(R.dimen.danmaku_top_padding);
                int bottomPadding = (int) resources.getDimension(R.dimen.danmaku_bottom_padding);
                int selfColor = resources.getColor(R.color.material_white_90);
                // The device id is parsed once with 0 as the fallback; it identifies the user's
                // own comments when nobody is logged in.
                long did = NumberUtils.parseLong(AppLog.getDeviceId(), 0L);
                float textSize = resources.getDimension(R.dimen.danmaku_size);
                int digg = BaseApplication.getInstance().getResources().getColor(R.color.material_red2);
                int bury = BaseApplication.getInstance().getResources().getColor(R.color.material_blue2);

                // Each entry has its own try, so a bad entry, such as a textColor that
                // Integer.decode rejects, is dropped and the loop goes on.
                for (Danmaku danmaku : data) {
                    try {
                        if (danmaku == null) {
                            continue;
                        }
                        DanmakuItem item = mContext.mDanmakuFactory.createDanmaku(1, mContext);

                        item.textSize = textSize;
                        item.danmakuId = danmaku.danmakuId;
                        item.text = danmaku.text;
                        long time = danmaku.offsetTime;
                        // Offsets past the end time are clamped to it: offset 9000 with mEndTime
                        // 5000 becomes 5000. An end time of 0 turns the clamp off.
                        if (mEndTime != 0 && time > mEndTime) {
                            time = mEndTime;
                        }
                        item.setTime(time);

                        item.deviceId = danmaku.deviceId;

                        String textColorString = danmaku.textColor;
                        String colorStr = ActivityUtils.getOrDefault(textColorString, "0xffffff");
                        item.textColor = Integer.decode(colorStr);
                        item.textShadowColor = alpha;
                        item.userId = danmaku.userInfo != null ? danmaku.userInfo.userId : 0L;
                        item.alpha = 245;

                        item.flags = mContext.mGlobalFlags;

                        item.paddingTop = topPadding;
                        item.paddingBottom = bottomPadding;
                        item.strokeWidth = 1;

                        item.actionStatus = danmaku.actionStatus;
                        item.score = danmaku.score;
                        // The stored count is net votes: 10 diggs and 3 buries give 7, and the
                        // result can go negative.
                        item.diggCount = danmaku.diggCount - danmaku.buryCount;
                        // A status of 1 or 2 replaces the decoded text color with the digg or bury
                        // color; any other value keeps it.
                        if (item.actionStatus == 1) {
                            item.textColor = digg;
                        } else if (item.actionStatus == 2) {
                            item.textColor = bury;
                        }
                        if (danmaku.showDiggNum) {
                            item.showDiggNum = true;
                            // Extra width is 30 dip plus 5 for each character of the count, minus
                            // sign included: a count of 12 or -3 gives 40 dip before conversion to
                            // pixels.
                            item.extraWidth = DimenUtils.dip2Px((float) (30 + (String.valueOf(item.diggCount)
                                    .length() * 5)));
                        }

                        // 自己发的弹幕使用单独的颜色标记
                        if (spipeData != null &&
                                ((spipeData.isLoggedIn() && item.userId == spipeData.getUserId())
                                        || (!spipeData.isLoggedIn() && did == item.deviceId))) {
                            // Own comments are matched by user id when logged in and by device id
                            // otherwise, and they get a separate border color.
                            item.borderColor = selfColor;
                        }

                        item.setTimer(mTimer);
                        danmakuDatas.add(item);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return danmakuDatas;
    }
}
