/*
 * Checks the two static parsers of VideoCategoryManager, which fill a caller's ordered map of
 * CategoryItem keyed by category. parsePbChannels reads a GetCategoryV2Response, here
 * round-tripped through Base64 the way it is stored. parseJsonCategories reads a JSON array. The
 * tests pin which entries are kept, their order, that the first of two duplicates wins, the flags
 * each form sets, and that an empty input leaves the map untouched.
 */
package com.ss.android.module.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.google.protobuf.nano.MessageNano;
import com.ss.android.article.base.feature.model.CategoryItem;
import com.ss.android.article.base.feature.model.pb.Channel;
import com.ss.android.article.base.feature.model.pb.GetCategoryV2Response;
import com.ss.android.pb.ProtobufNanoUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The channel list, as the category manager reads it: the protobuf reply (kept as Base64 between
 * starts) and the JSON form of the built-in list. The fetch itself goes to a fixed address and is left out.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCategoryManagerTest {

    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    private static Channel channel(String category, String name, int type) {
        Channel channel = new Channel();
        channel.category = category;
        channel.name = name;
        channel.type = type;
        return channel;
    }

    @Test
    public void storedReplyGivesChannelsInOrderFirstOneWins() {
        GetCategoryV2Response reply = new GetCategoryV2Response();
        reply.refreshStyle = 2;
        Channel music = channel("subv_music", "Music", 4);
        music.flag = 1;
        music.subChannel = new Channel[]{channel("subv_pop", "Pop", 4)};
        // Entries include a repeat of subv_music, an empty name, a type 5 channel and a type 1
        // channel, alongside plain type 4 ones.
        reply.data = new Channel[]{channel("video_new", "For you", 4), music, channel("subv_music", "Again", 4),
                channel("subv_blank", "", 4), channel("subv_web", "Web", 5), channel("subv_game", "Games", 1)};
        String stored = Base64.encodeToString(MessageNano.toByteArray(reply), Base64.DEFAULT);

        Map<String, CategoryItem> categories = new LinkedHashMap<>();
        // A leftover entry absent from the reply. It is gone afterwards, so a non-empty reply
        // replaces the map's contents.
        categories.put("stale", new CategoryItem("stale", "Stale"));
        // Decoded through Base64 and a protobuf merge, the same path a stored reply takes back
        // into a message.
        GetCategoryV2Response read = ProtobufNanoUtils.mergeFromBytes(Base64.decode(stored, Base64.DEFAULT), new GetCategoryV2Response());
        VideoCategoryManager.parsePbChannels(categories, read, true);

        // Reply order is kept. The second subv_music, the empty-named channel and the type 5
        // channel are dropped, while type 1 subv_game stays.
        assertEquals(List.of("video_new", "subv_music", "subv_game"), List.copyOf(categories.keySet()));
        CategoryItem item = categories.get("subv_music");
        assertEquals("Music", item.title);
        // The channel's flag value 1 is carried into flags, and its sub-channel list into
        // channels.
        assertEquals(1, item.flags);
        assertEquals(2, item.channelCount);
        assertEquals("subv_pop", item.channels[0].category);
        assertFalse(item.pinned);
    }

    @Test
    public void jsonListReadsFlagsAndEmptyListKeepsTheCurrentOne() throws Exception {
        Map<String, CategoryItem> categories = new LinkedHashMap<>();
        VideoCategoryManager.parseJsonCategories(categories, new JSONArray("[{\"category\":\"subv_funny\",\"name\":\"Funny\",\"type\":4},"
                + "{\"category\":\"subv_hot\",\"name\":\"Hot\",\"type\":4,\"tip_new\":0,\"default_add\":1},"
                + "{\"category\":\"subv_page\",\"name\":\"Page\",\"type\":5,\"web_url\":\"https://page.example/\"},"
                + "{\"category\":\"subv_nourl\",\"name\":\"No url\",\"type\":5}]"), true);
        // subv_nourl is dropped: a type 5 entry is kept only with a web_url, as subv_page shows.
        assertEquals(List.of("subv_funny", "subv_hot", "subv_page"), List.copyOf(categories.keySet()));
        // subv_funny, with neither tip_new nor default_add, reads as pinned and shown. subv_hot,
        // with tip_new 0 and default_add 1, reads as not pinned and hidden.
        assertTrue(categories.get("subv_funny").pinned);
        assertFalse(categories.get("subv_funny").hidden);
        assertFalse(categories.get("subv_hot").pinned);
        assertTrue(categories.get("subv_hot").hidden);

        // An empty JSON array leaves the three entries in place.
        VideoCategoryManager.parseJsonCategories(categories, new JSONArray(), false);
        assertEquals(3, categories.size());
        // An empty protobuf reply likewise changes nothing and adds no video_new entry.
        VideoCategoryManager.parsePbChannels(categories, new GetCategoryV2Response(), true);
        assertNull(categories.get("video_new"));
        assertEquals(3, categories.size());
    }
}
