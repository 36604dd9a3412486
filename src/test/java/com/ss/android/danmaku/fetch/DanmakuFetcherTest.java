/*
 * Checks DanmakuFetcher against a MockWebServer. fetch() encodes a GetDanmakuResponse as the reply
 * body, points a UriDataSource at the server and calls parse(false). The resulting DanmakuResult
 * carries the default input text and a DanmakuCollection of items. The tests pin which danmaku
 * become items and how their time, colour and counts are mapped, and they show that a refused
 * status or an HTTP error gives null.
 */
package com.ss.android.danmaku.fetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.google.protobuf.nano.MessageNano;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.danmaku.danmaku.model.DanmakuItem;
import com.ss.android.danmaku.danmaku.model.DanmakuResult;
import com.ss.android.danmaku.danmaku.model.android.DanmakuCollection;
import com.ss.android.danmaku.danmaku.parser.source.UriDataSource;
import com.ss.android.danmaku.pb.GetDanmakuResponse;
import com.ss.android.module.danmaku.Danmaku;
import com.ss.android.pb.model.BaseResponse;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The danmaku list of a video, fetched as protobuf from the fetcher's data source and made into items. */
@RunWith(RobolectricTestRunner.class)
public class DanmakuFetcherTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own server, and stop() shuts it
     * down afterwards.
     */
    private final MockWebServer server = new MockWebServer();

    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private static Danmaku danmaku(long id, String text, long offset, String color) {
        Danmaku danmaku = new Danmaku();
        danmaku.danmakuId = id;
        danmaku.text = text;
        danmaku.offsetTime = offset;
        danmaku.textColor = color;
        return danmaku;
    }

    private DanmakuResult fetch(GetDanmakuResponse reply) {
        // Each call queues one reply. If a test queues another reply first, the request receives
        // that one and this body is left unread.
        server.enqueue(new MockResponse().setBody(new Buffer().write(MessageNano.toByteArray(reply))));
        DanmakuFetcher fetcher = new DanmakuFetcher(7, 60000);
        fetcher.setDataSource(new UriDataSource(Uri.parse(server.url("/vapp/danmaku/list/v1/?item_id=7").toString())));
        return fetcher.parse(false);
    }

    @Test
    public void replyBecomesTimedItems() throws Exception {
        GetDanmakuResponse reply = new GetDanmakuResponse();
        reply.baseResp = new BaseResponse();
        reply.endTime = 60000;
        reply.defaultInput = "Say something";
        Danmaku late = danmaku(1, "late", 61000, "0xff0000");
        late.diggCount = 12;
        late.buryCount = 3;
        Danmaku liked = danmaku(2, "liked", 1000, "");
        liked.actionStatus = Danmaku.Digg;
        // Three danmaku: one with an offset past endTime and a hex colour, one with an empty
        // colour and Digg status, and one whose colour text is red.
        reply.data = new Danmaku[]{late, liked, danmaku(3, "bad colour", 2000, "red")};

        DanmakuResult result = fetch(reply);
        // The fetcher adds format=pb after the data source's item_id query.
        assertTrue(server.takeRequest().getPath().contains("item_id=7&format=pb"));
        assertEquals("Say something", result.defaultInput);
        final List<DanmakuItem> items = new ArrayList<>();
        result.danmakus.forEach(new DanmakuCollection.Consumer() {
            @Override
            public int accept(DanmakuItem item) {
                items.add(item);
                return DanmakuCollection.ACTION_CONTINUE;
            }
        });
        // Only two items come out: the danmaku with colour text red yields none. The rest are
        // ordered by time, so liked at 1000 comes before late.
        assertEquals(2, items.size());
        assertEquals("liked", items.get(0).text);
        assertEquals(1000, items.get(0).getTime());
        // liked, with an empty colour, takes the material_red2 resource colour.
        assertEquals(BaseApplication.getInstance().getResources().getColor(R.color.material_red2), items.get(0).textColor);
        assertEquals("late", items.get(1).text);
        // Offset 61000 lies past endTime 60000 and is clamped to 60000.
        assertEquals(60000, items.get(1).getTime());
        assertEquals(0xff0000, items.get(1).textColor);
        // digg 12 and bury 3 give 9, so the item holds the difference.
        assertEquals(9, items.get(1).diggCount);
    }

    @Test
    public void failedReplyGivesNoResult() {
        GetDanmakuResponse refused = new GetDanmakuResponse();
        refused.baseResp = new BaseResponse();
        refused.baseResp.statusCode = 1;
        // A non-zero statusCode in baseResp makes parse return null.
        assertNull(fetch(refused));

        // Queued before fetch adds its own body, so the request gets this 500, and parse returns
        // null for it.
        server.enqueue(new MockResponse().setResponseCode(500));
        assertNull(fetch(new GetDanmakuResponse()));
    }
}
