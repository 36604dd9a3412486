/*
 * Models one feed entry that users can digg and comment on, built from JSON on top of FeedItem.
 * fromJson requires a positive id; FeedItem.fillFromJson then reads the common fields.
 * parseDetails reads counts, diggers, comments, images, an optional nested origin item and a reply
 * reference, leaving each field untouched when its key is absent. Diggers and comments live in the
 * extra object, which addDigger and addComment update locally and PagedResult exposes. After the
 * thumbnails or the image-type map change, updateGifFlags must run so the GIF flags match.
 */
package com.alvabex.feature.detail.update.model;

import android.text.TextUtils;

import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.action.comment.model.ReferenceInfo;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.module.detail.ArticleItem;
import com.ss.android.module.detail.UserProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiggItem extends FeedItem {
    public String shareUrl = "";
    public int diggCount;
    public int commentCount;
    public boolean deleted;
    public boolean userDigg;
    @Deprecated
    public long originId;
    public boolean admin;
    public int itemType;
    public int forwardNum;
    /**
     * Nested item parsed from origin_item; copyFrom shares the reference.
     */
    public DiggItem originItem;
    public boolean hasReplyToComment;
    public ReferenceInfo replyToComment;

    public List<ImageInfo> thumbImages = new ArrayList<ImageInfo>();
    public List<ImageInfo> largeImages = new ArrayList<ImageInfo>();
    /**
     * Image type per image URI, read from image_type; a type of 2 marks a GIF.
     */
    public Map<String, Integer> imageTypes = new HashMap<String, Integer>();

    public DiggItem(final long id) {
        super(id);
    }

    public void copyFrom(DiggItem another) {
        if (this != another) {
            // FeedItem.copyFrom copies the common fields and keeps the larger readTime.
            super.copyFrom(another);

            userDigg = another.userDigg;
            diggCount = another.diggCount;
            commentCount = another.commentCount;
            shareUrl = another.shareUrl;
            // originItem and replyToComment are shared by reference, while the image lists and the
            // type map are copied element by element into this item's own collections.
            originItem = another.originItem;
            if (another.originItem != null) {
                originId = another.originItem.id;
            }
            largeImages.clear();
            largeImages.addAll(another.largeImages);
            thumbImages.clear();
            thumbImages.addAll(another.thumbImages);
            imageTypes.clear();
            imageTypes.putAll(another.imageTypes);
            itemType = another.itemType;
            forwardNum = another.forwardNum;
            // admin is only ever switched on here, never back to false.
            if (another.admin) admin = another.admin;
            // extra is shared, not copied, so both items then read and modify the same comments
            // and diggers lists.
            extra = another.extra;
            // Recomputed after images and types are replaced so the GIF flags match the new data.
            updateGifFlags();
            hasReplyToComment = another.hasReplyToComment;
            replyToComment = another.replyToComment;
        }
    }

    @Override
    public boolean fillFromJson(final JSONObject json) {
        super.fillFromJson(json);
        boolean consumed = false;
        // cellType comes from FeedItem.fillFromJson and is 1 when cell_type is absent. Any other
        // cell type returns false, so fromJson yields null for it.
        switch (extra.cellType) {
            case 1:
                // fill item detail to extra
                try {
                    consumed = parseDetails(json);
                } catch (JSONException ex) {
                    // A JSONException is only printed; consumed stays false and fromJson discards
                    // the item.
                    ex.printStackTrace();
                }
                break;
            default:
                break;
        }
        return consumed;
    }

    private boolean parseDetails(final JSONObject detailJson) throws JSONException {
        deleted = JsonApiRequest.getBooleanFlag(detailJson, "delete", false);
        // A deleted item skips all detail fields but is still reported as parsed.
        if (!deleted) {
            if (detailJson.has("user_digg")) {
                userDigg = JsonApiRequest.getBooleanFlag(detailJson, "user_digg", false);
            }
            if (detailJson.has("digg_count")) {
                diggCount = detailJson.optInt("digg_count");
            }
            if (detailJson.has("share_url")) {
                shareUrl = detailJson.optString("share_url");
            }
            if (detailJson.has("comment_count")) {
                commentCount = detailJson.optInt("comment_count");
            }
            if (detailJson.has("comment_visible_count")) {
                extra.commentVisibleCount = detailJson.optInt("comment_visible_count");
            }
            // The diggers list is replaced only when digg_list is present, and null users are
            // skipped.
            JSONArray array = detailJson.has("digg_list") ? detailJson.optJSONArray("digg_list") : null;
            if (array != null) {
                extra.diggers.clear();
                final int count = array.length();
                for (int i = 0; i < count; i++) {
                    UserProfile user = UserProfile.fromJson(array.optJSONObject(i), true);
                    if (user != null) {
                        extra.diggers.add(user);
                    }
                }
            }
            array = null;
            if (detailJson.has("comments")) {
                array = detailJson.optJSONArray("comments");
            }
            if (array != null) {
                extra.comments.clear();
                final int count = array.length();
                for (int i = 0; i < count; i++) {
                    final CommentItem2 item = CommentItem2.fromJson(array.optJSONObject(i));
                    if (item != null) {
                        extra.comments.add(item);
                    }
                }
            }
            if (detailJson.has("digg_limit")) {
                extra.diggLimit = detailJson.optInt("digg_limit");
            }

            // Counts are raised to at least the number of entries received; e.g. digg_count 2 with
            // 5 parsed diggers gives diggCount 5.
            if (diggCount < extra.diggers.size()) {
                diggCount = extra.diggers.size();
            }
            if (commentCount < extra.comments.size()) {
                commentCount = extra.comments.size();
            }
            // A negative limit falls back to the page size; an absent digg_limit leaves the
            // current value.
            if (extra.diggLimit < 0) {
                extra.diggLimit = ApiUrls.PAGE_SIZE;
            }

            if (extra.cellType == 1) {
                final JSONObject originItemJson = detailJson.optJSONObject("origin_item");
                if (originItemJson != null) {
                    // Parsed recursively under the same rules, so a nested object without a
                    // positive id, or with a cell type other than 1, sets originItem to null.
                    originItem = DiggItem.fromJson(originItemJson);
                }
            }

            JSONObject mapJson = detailJson.has("image_type") ? detailJson.optJSONObject("image_type") : null;
            if (mapJson != null) {
                imageTypes.clear();
                Iterator<String> names = mapJson.keys();
                // Empty keys and zero values are not stored, so an unlisted URI later reads as
                // type 0.
                while (names != null && names.hasNext()) {
                    String name = names.next();
                    if (!TextUtils.isEmpty(name)) {
                        int value = mapJson.optInt(name, 0);
                        if (value != 0) {
                            imageTypes.put(name, value);
                        }
                    }
                }
            }

            if (detailJson.has("origin_id")) {
                originId = detailJson.optLong("origin_id");
            }
            if (detailJson.has("item_type")) {
                itemType = detailJson.optInt("item_type");
            }
            if (detailJson.has("forward_num")) {
                forwardNum = detailJson.optInt("forward_num");
            }

            array = null;
            if (detailJson.has("thumb_image_list")) {
                array = detailJson.optJSONArray("thumb_image_list");
            }
            if (array != null) {
                thumbImages.clear();
                for (int i = 0; i < array.length(); i++) {
                    final JSONObject object = array.optJSONObject(i);
                    if (object == null) {
                        // Parsing stops at the first entry that is not a JSON object, and later
                        // entries are dropped; the large image list below behaves the same way.
                        break;
                    }
                    final ImageInfo info = ImageInfo.fromJson(object, false);
                    if (info != null) {
                        thumbImages.add(info);
                    }
                }
            }

            array = null;
            if (detailJson.has("large_image_list")) {
                array = detailJson.optJSONArray("large_image_list");
            }
            if (array != null) {
                largeImages.clear();
                for (int i = 0; i < array.length(); i++) {
                    final JSONObject object = array.optJSONObject(i);
                    if (object == null) {
                        break;
                    }
                    final ImageInfo info = ImageInfo.fromJson(object, false);
                    if (info != null) {
                        largeImages.add(info);
                    }
                }
            }

            if (detailJson.has("is_admin")) {
                // only set true value
                boolean isAdmin = JsonApiRequest.getBooleanFlag(detailJson, "is_admin", false);
                if (isAdmin) {
                    admin = isAdmin;
                }
            }
            // Runs after the thumbnail list and the type map are both parsed, since the flags
            // depend on both.
            updateGifFlags();

            // An unreadable reference clears both the object and the flag, as in CommentItem2.
            if (detailJson.has("reply_to_comment")) {
                hasReplyToComment = true;
                final JSONObject replyJson = detailJson.optJSONObject("reply_to_comment");
                replyToComment = new ReferenceInfo();
                if (!replyToComment.extractFields(replyJson)) {
                    replyToComment = null;
                    hasReplyToComment = false;
                }
            } else {
                hasReplyToComment = false;
            }
        }
        return true;
    }

    public static DiggItem fromJson(final JSONObject json) {
        if (json != null) {
            // Items without a positive id are rejected before any parsing.
            final long id = json.optLong("id");
            if (id > 0) {
                final DiggItem item = new DiggItem(id);
                if (item.fillFromJson(json)) {
                    return item;
                }
            }
        }
        return null;
    }

    public void addComment(CommentItem2 comment) {
        // The newest comment goes to the front and the total grows by one; commentVisibleCount is
        // not touched.
        if (comment != null && extra.comments != null) {
            commentCount += 1;
            extra.comments.add(0, comment);
        }
    }

    public void addDigger(UserProfile user) {
        if (user != null && extra.diggers != null) {
            for (int i = 0; i < extra.diggers.size(); i++) {
                UserProfile another = extra.diggers.get(i);
                // A user already in the list is only moved to the front and the counts stay the
                // same, so repeated diggs by one user count once.
                if (another.mUserId == user.mUserId) {
                    extra.diggers.remove(i);
                    extra.diggers.add(0, another);
                    return;
                }
            }
            // Only a new user raises diggCount and diggLimit, each by one, and is placed first.
            diggCount += 1;
            extra.diggLimit += 1;
            extra.diggers.add(0, user);
        }
    }

    private void updateGifFlags() {
        // Only thumbnails are flagged, and with an empty type map their existing flags are left as
        // they are.
        if (!imageTypes.isEmpty()) {
            for (ImageInfo info : thumbImages) {
                info.mIsGif = imageTypeOf(info) == 2 /* GIF */;
            }
        }
    }

    private int imageTypeOf(ImageInfo image) {
        if (!imageTypes.isEmpty() && image != null && !TextUtils.isEmpty(image.mUri)) {
            // Linear scan comparing each key with the image URI; the method returns 0 when nothing
            // matches or the image has no URI.
            Iterator<String> keys = imageTypes.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                if (image.mUri.equals(key)) {
                    return imageTypes.get(key);
                }
            }
        }
        return 0;
    }

    public static DiggItem fromCommentItem(CommentItem commentItem) {
        // Id -1 gives an empty id string. Because no JSON is parsed, extra stays a fresh ItemExtra
        // with cellType 0 and empty lists.
        DiggItem diggItem = new DiggItem(-1);
        UserProfile user = new UserProfile(commentItem.mUserId);
        user.avatarUrl = commentItem.mAvatar;
        user.screenName = commentItem.mUserName;
        diggItem.user = user;
        diggItem.userDigg = commentItem.mUserDigg;
        diggItem.group = new ArticleItem(commentItem.mGroupId, commentItem.mItemId, commentItem.mAggrType);
        diggItem.diggCount = commentItem.mDiggCount;
        diggItem.commentCount = commentItem.mCommentCount;
        diggItem.content = commentItem.mContent;
        diggItem.createTime = commentItem.mPushlishTime;
        return diggItem;
    }
}
