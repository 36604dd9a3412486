/*
 * Models one UGC video feed cell. extractFields reads a JSON object into top-level fields and a
 * raw_data tree: it copies scalar keys directly and hands nested objects to JsonParser2 as JSON
 * text. The nested static classes mirror that tree, and each is both Serializable and Parcelable.
 * Each of their Parcel constructors reads fields in exactly the order its writeToParcel writes
 * them. buildActionDialogData and buildShareData wrap this entity in action and share sources on
 * first use and cache them on the instance, and setImpressionTimestamp records only positive
 * impression times.
 */
package com.ss.android.article.base.feature.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.article.common.json.JsonParser2;
import com.bytedance.common.utility.Logger;
import com.alvabex.storage.database.DBData;
import com.ss.android.article.base.feature.action.ArticleInfo;
import com.ss.android.model.ItemType;
import com.ss.android.model.SpipeItem;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feed item of type UGCVIDEO. Both constructors hand an item type and id to SpipeItem and keep
 * their own copy of that id in the id field.
 */
@DBData
public class UGCVideoEntity extends SpipeItem implements Serializable {
    /**
     * Starts as the id given to the constructor; extractFields replaces it whenever the JSON
     * carries an "id" key.
     */
    public long id;

    public int cell_type;

    public int data_type;

    public long behot_time;

    public long cursor;

    /**
     * Set to a new UGCVideo each time extractFields sees a raw_data key, even if that key's value
     * later proves unusable.
     */
    public UGCVideo raw_data;

    public CellCtrlsEntity cell_ctrls;

    public LogPb log_pb;

    public String rid;

    public String schema;

    /**
     * Starts at 1 and falls back to 1 when a present value cannot be read as an int.
     */
    public int show_origin = 1;

    public String show_tips = "";

    /**
     * Log tag used by setImpressionTimestamp.
     */
    public static final String TAG = "UGCVideoEntity";

    /**
     * Uses the UGCVIDEO item type; the same id goes to the superclass and into the id field.
     */
    public UGCVideoEntity(long id) {
        super(ItemType.UGCVIDEO, id);
        this.id = id;
    }

    /**
     * Lets a subclass pick another item type while the id field still matches the id given to the
     * superclass.
     */
    protected UGCVideoEntity(ItemType itemType, long gId) {
        super(itemType, gId);
        this.id = gId;
    }

    /**
     * Fills this entity from one feed JSON object. Keys that are absent leave the current value
     * untouched, so a second call with a partial object only updates what that object carries.
     */
    @Override
    public void extractFields(JSONObject jsonObject) {
        // Runs before the null check, so the superclass receives the object even when it is null.
        super.extractFields(jsonObject);
        // A null object skips all parsing of this class's fields.
        if (jsonObject != null) {
            // getLong, getInt and getString throw JSONException when a present value has the wrong
            // type. The catch below then ends parsing, so fields read before the failure stay set
            // and every later key is skipped. For example, a "cursor" that cannot be read as a
            // number leaves rid, schema and everything after them unparsed.
            try {

                if (jsonObject.has("id")) {
                    id = jsonObject.getLong("id");
                }
                if (jsonObject.has("cell_type")) {
                    cell_type = jsonObject.getInt("cell_type");
                }
                if (jsonObject.has("data_type")) {
                    data_type = jsonObject.getInt("data_type");
                }
                if (jsonObject.has("behot_time")) {
                    behot_time = jsonObject.getLong("behot_time");
                }
                if (jsonObject.has("cursor")) {
                    cursor = jsonObject.getLong("cursor");
                }
                if (jsonObject.has("rid")) {
                    rid = jsonObject.getString("rid");
                }
                if (jsonObject.has("schema")) {
                    schema = jsonObject.getString("schema");
                }
                // Once the key exists the field is always assigned. optInt turns "0" into 0 but
                // turns "abc" into the fallback 1, replacing whatever value was there before.
                if (jsonObject.has("show_origin")) {
                    show_origin = jsonObject.optInt("show_origin", 1);
                }
                // Same pattern as show_origin: a present key always overwrites the field, with ""
                // as the fallback.
                if (jsonObject.has("show_tips")) {
                    show_tips = jsonObject.optString("show_tips", "");
                }

                // One shared parser instance converts every nested object below, each passed to it
                // as JSON text rather than as a JSONObject.
                JsonParser2 jsonParser2 = JsonParser2.getInstance();

                // raw_data is replaced before its value is inspected. An unusable value therefore
                // still leaves an empty UGCVideo in place of any earlier one.
                if (jsonObject.has("raw_data")) {
                    raw_data = new UGCVideo();
                    // The payload may arrive as a nested object or as a string holding JSON text.
                    // optJSONObject returns null for the string form, which is then parsed
                    // separately; for example "raw_data":"{\"title\":\"a\"}" takes the second
                    // path.
                    JSONObject rawDataJson = jsonObject.optJSONObject("raw_data");
                    if(rawDataJson == null) {
                        // A string that is not valid JSON is swallowed here, leaving rawDataJson
                        // null.
                        try {
                            rawDataJson = new JSONObject(jsonObject.optString("raw_data"));
                        } catch (Throwable t) {
                            // ignore
                        }
                    }

                    // With no usable payload the method returns at once. cell_ctrls and log_pb,
                    // which are parsed after this block, are then not read on this call.
                    if (rawDataJson == null) {
                        return;
                    }

                    // Scalar payload keys are copied one by one. Each getter can throw and so end
                    // parsing at that key.
                    if (rawDataJson.has("title")) {
                        raw_data.title = rawDataJson.getString("title");
                    }
                    if (rawDataJson.has("app_schema")) {
                        raw_data.app_schema = rawDataJson.getString("app_schema");
                    }
                    if (rawDataJson.has("detail_schema")) {
                        raw_data.detail_schema = rawDataJson.getString("detail_schema");
                    }
                    if (rawDataJson.has("group_id")) {
                        raw_data.group_id = rawDataJson.getLong("group_id");
                    }
                    if (rawDataJson.has("group_source")) {
                        raw_data.group_source = rawDataJson.getInt("group_source");
                    }
                    if (rawDataJson.has("item_id")) {
                        raw_data.item_id = rawDataJson.getLong("item_id");
                    }
                    if (rawDataJson.has("create_time")) {
                        raw_data.create_time = rawDataJson.getLong("create_time");
                    }
                    if (rawDataJson.has("recommand_reason")) {
                        raw_data.recommand_reason = rawDataJson.getString("recommand_reason");
                    }
                    if (rawDataJson.has("label")) {
                        raw_data.label = rawDataJson.getString("label");
                    }
                    // getString turns the nested object back into JSON text for the parser, and
                    // the parser's result replaces the object built on the line before.
                    if (rawDataJson.has("music")) {
                        raw_data.music = new Music();
                        raw_data.music = jsonParser2.fromJson(rawDataJson.getString("music"), Music.class);
                    }
                    if (rawDataJson.has("video")) {
                        raw_data.video = new Video();
                        raw_data.video = jsonParser2.fromJson(rawDataJson.getString("video"), Video.class);

                    }

                    if (rawDataJson.has("share")) {
                        raw_data.share = new Share();
                        raw_data.share = jsonParser2.fromJson(rawDataJson.getString("share"), Share.class);

                    }
                    if (rawDataJson.has("user")) {
                        raw_data.user = new User();
                        raw_data.user = jsonParser2.fromJson(rawDataJson.getString("user"), User.class);

                    }
                    if (rawDataJson.has("action")) {
                        raw_data.action = new ActionData();
                        raw_data.action = jsonParser2.fromJson(rawDataJson.getString("action"), ActionData.class);

                    }

                    // A list target needs a generic Type instead of a Class. The token object
                    // built with this entity supplies it through getType, and the parser's result
                    // is assigned as the List of ImageUrl.
                    if (rawDataJson.has("large_image_list")) {
                        raw_data.large_image_list = (jsonParser2.fromJson(rawDataJson.optString("large_image_list"), (new ImageUrlsTypeToken(this)).getType()));
                    }

                    // Same approach for the thumbnail list, using its own token class.
                    if (rawDataJson.has("thumb_image_list")) {
                        raw_data.thumb_image_list = (jsonParser2.fromJson(rawDataJson.getString("thumb_image_list"), (new ImageUrlsTypeTokenCopy(this)).getType()));
                    }

                    if (rawDataJson.has("publish_reason")) {
                        raw_data.publish_reason = new Reason();
                        raw_data.publish_reason = jsonParser2.fromJson(rawDataJson.getString("publish_reason"), Reason.class);
                    }

                    // The JSON key is "raw_ad_data", but the result is stored in the ugc_ad_data
                    // field.
                    if (rawDataJson.has("raw_ad_data")) {
                        raw_data.ugc_ad_data = new UgcAdData();
                        raw_data.ugc_ad_data = jsonParser2.fromJson(rawDataJson.getString("raw_ad_data"), UgcAdData.class);
                    }

                    if (rawDataJson.has("source")) {
                        raw_data.source = rawDataJson.getString("source");
                    }
                    if (rawDataJson.has("source_avatar")) {
                        raw_data.source_avatar =  rawDataJson.getString("source_avatar");
                    }
                }

                // cell_ctrls and log_pb sit at the top level of the object, beside raw_data rather
                // than inside it.
                if (jsonObject.has("cell_ctrls")) {
                    cell_ctrls = new CellCtrlsEntity();
                    cell_ctrls = jsonParser2.fromJson(jsonObject.getString("cell_ctrls"), CellCtrlsEntity.class);

                }
                if (jsonObject.has("log_pb")) {
                    log_pb = new LogPb();
                    log_pb = jsonParser2.fromJson(jsonObject.getString("log_pb"), LogPb.class);
                }
            } catch (JSONException e) {
                // Only JSONException is caught. It is printed and not rethrown, so callers get no
                // signal that parsing stopped part way.
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the latest impression time in the inherited mImpressionTimestamp. Zero or negative
     * values are ignored and the previous value kept: 0 leaves it unchanged, while 1500 replaces
     * it.
     */
    public void setImpressionTimestamp(long timestamp) {
        if (timestamp > 0) {
            // The message string is only built when Logger.debug() is true.
            if (Logger.debug()) {
                Logger.d(TAG, "set impression : gid = " + mGroupId + ", iid = " + mItemId + ", aggr_type = " + mAggrType + ", ts = " + timestamp);
            }
            mImpressionTimestamp = timestamp;
        }
    }

    /**
     * Content of the raw_data key. extractFields fills its scalar fields itself and leaves the
     * nested objects and lists to the parser. status has no JSON key in that method and is not
     * filled there, so it only travels through Parcel or serialization.
     */
    public static class UGCVideo implements Parcelable, Serializable {
        public String title;
        public String app_schema;
        public String detail_schema;
        public long group_id;
        public int group_source;
        public long item_id;
        public long create_time;
        public Music music;
        public Video video;
        public Share share;
        public User user;
        public ActionData action;
        public List<ImageUrl> large_image_list;
        public List<ImageUrl> thumb_image_list;
        public Status status;
        public Reason publish_reason;
        //UGC视频推荐理由。
        public String recommand_reason;
        //ugc视频 涉及的标签功能的字段
        public String label;
        //广告数据
        public UgcAdData ugc_ad_data;
        //来源
        public String source;
        //来源头像
        public String source_avatar;

        /**
         * Empty instance that extractFields fills field by field afterwards.
         */
        protected UGCVideo() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. Adding, removing or
         * reordering a field on one side only shifts every later read, and thumb_image_list comes
         * before large_image_list on both sides.
         */
        protected UGCVideo(Parcel in) {
            group_source = in.readInt();
            item_id = in.readLong();
            group_id = in.readLong();
            title = in.readString();
            create_time = in.readLong();
            // Each nested readParcelable gets the class loader of the expected type so the stored
            // class can be resolved.
            this.music = in.readParcelable(Music.class.getClassLoader());
            this.video = in.readParcelable(Video.class.getClassLoader());
            this.share = in.readParcelable(Share.class.getClassLoader());
            this.user = in.readParcelable(User.class.getClassLoader());
            this.action = in.readParcelable(ActionData.class.getClassLoader());
            // Elements are rebuilt through ImageUrl.CREATOR, pairing with writeTypedList on the
            // write side.
            thumb_image_list = in.createTypedArrayList(ImageUrl.CREATOR);
            large_image_list = in.createTypedArrayList(ImageUrl.CREATOR);
            status = in.readParcelable(Status.class.getClassLoader());
            publish_reason = in.readParcelable(Reason.class.getClassLoader());
            app_schema = in.readString();
            detail_schema = in.readString();
            recommand_reason = in.readString();
            label = in.readString();
            ugc_ad_data = in.readParcelable(UgcAdData.class.getClassLoader());
            source = in.readString();
            source_avatar = in.readString();
        }

        /**
         * 0 declares that the flattened data holds no file descriptors; every nested class here
         * returns the same.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * writeParcelable also records each nested object's class, which readParcelable uses to
         * find the matching CREATOR.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(group_source);
            dest.writeLong(item_id);
            dest.writeLong(group_id);
            dest.writeString(title);
            dest.writeLong(create_time);
            dest.writeParcelable(music, flags);
            dest.writeParcelable(video, flags);
            dest.writeParcelable(share, flags);
            dest.writeParcelable(user, flags);
            dest.writeParcelable(action, flags);
            dest.writeTypedList(thumb_image_list);
            dest.writeTypedList(large_image_list);
            dest.writeParcelable(status, flags);
            dest.writeParcelable(publish_reason, flags);
            dest.writeString(app_schema);
            dest.writeString(detail_schema);
            dest.writeString(recommand_reason);
            dest.writeString(label);
            dest.writeParcelable(ugc_ad_data, flags);
            dest.writeString(source);
            dest.writeString(source_avatar);
        }

        /**
         * Android rebuilds a UGCVideo, or an array of them, from a Parcel through this field. It
         * has to stay public, static and named CREATOR, as in every sibling class.
         */
        public static final Creator<UGCVideo> CREATOR = new Creator<UGCVideo>() {
            @Override
            public UGCVideo createFromParcel(Parcel in) {
                return new UGCVideo(in);
            }

            @Override
            public UGCVideo[] newArray(int size) {
                return new UGCVideo[size];
            }
        };
    }

    /**
     * Built by the parser from raw_data.music; each of the four cover fields holds a Url.
     */
    public static class Music implements Parcelable, Serializable {
        public long music_id;
        public String title;
        public String author;
        public String album;
        public Url cover_hd;
        public Url cover_large;
        public Url cover_medium;
        public Url cover_thumb;

        protected Music() {
        }

        /**
         * Same order as writeToParcel: the id, title, author and album, then the covers hd, large,
         * medium and thumb.
         */
        protected Music(Parcel in) {
            music_id = in.readLong();
            title = in.readString();
            author = in.readString();
            album = in.readString();
            cover_hd = in.readParcelable(Url.class.getClassLoader());
            cover_large = in.readParcelable(Url.class.getClassLoader());
            cover_medium = in.readParcelable(Url.class.getClassLoader());
            cover_thumb = in.readParcelable(Url.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(music_id);
            dest.writeString(title);
            dest.writeString(author);
            dest.writeString(album);
            dest.writeParcelable(cover_hd, flags);
            dest.writeParcelable(cover_large, flags);
            dest.writeParcelable(cover_medium, flags);
            dest.writeParcelable(cover_thumb, flags);
        }

        public static final Creator<Music> CREATOR = new Creator<Music>() {
            @Override
            public Music createFromParcel(Parcel in) {
                return new Music(in);
            }

            @Override
            public Music[] newArray(int size) {
                return new Music[size];
            }
        };
    }

    /**
     * A uri together with a list of URL strings; used for music covers and video addresses.
     */
    public static class Url implements Parcelable, Serializable {
        public String uri;
        public List<String> url_list;

        protected Url() {
        }

        /**
         * createStringArrayList pairs with writeStringList on the write side.
         */
        protected Url(Parcel in) {
            uri = in.readString();
            url_list = in.createStringArrayList();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uri);
            dest.writeStringList(url_list);
        }

        /**
         * Uses the separate UrlCreator class instead of an inline creator; that class builds each
         * Url through the protected Parcel constructor.
         */
        public static final Creator<Url> CREATOR = new UrlCreator();
    }

    /**
     * Video dimensions and addresses. play_addr, origin_cover and download_addr are Url values,
     * and ratio is kept as text.
     */
    public static class Video implements Parcelable, Serializable {
        public String video_id;
        public int height;
        public int width;
        public Url play_addr;
        public Url origin_cover;
        public String ratio;
        public Url download_addr;

        protected Video() {
        }

        /**
         * Same order as writeToParcel: video_id, height, width, play_addr, origin_cover, ratio,
         * download_addr.
         */
        protected Video(Parcel in) {
            video_id = in.readString();
            height = in.readInt();
            width = in.readInt();
            play_addr = in.readParcelable(Url.class.getClassLoader());
            origin_cover = in.readParcelable(Url.class.getClassLoader());
            ratio = in.readString();
            download_addr = in.readParcelable(Url.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(video_id);
            dest.writeInt(height);
            dest.writeInt(width);
            dest.writeParcelable(play_addr, flags);
            dest.writeParcelable(origin_cover, flags);
            dest.writeString(ratio);
            dest.writeParcelable(download_addr, flags);
        }

        public static final Creator<Video> CREATOR = new Creator<Video>() {
            @Override
            public Video createFromParcel(Parcel in) {
                return new Video(in);
            }

            @Override
            public Video[] newArray(int size) {
                return new Video[size];
            }
        };
    }

    /**
     * Four share strings, written and read in declaration order.
     */
    public static class Share implements Parcelable, Serializable {
        public String share_url;
        public String share_title;
        public String share_desc;
        public String share_weibo_desc;

        protected Share() {
        }

        protected Share(Parcel in) {
            share_url = in.readString();
            share_title = in.readString();
            share_desc = in.readString();
            share_weibo_desc = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(share_url);
            dest.writeString(share_title);
            dest.writeString(share_desc);
            dest.writeString(share_weibo_desc);
        }

        public static final Creator<Share> CREATOR = new Creator<Share>() {
            @Override
            public Share createFromParcel(Parcel in) {
                return new Share(in);
            }

            @Override
            public Share[] newArray(int size) {
                return new Share[size];
            }
        };
    }

    /**
     * Wraps a single url string. It is the element type of ImageUrl.url_list, unlike Url, whose
     * list holds plain strings.
     */
    public static class UrlList implements Parcelable, Serializable {
        public String url;

        protected UrlList() {
        }

        protected UrlList(Parcel in) {
            url = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
        }

        public static final Creator<UrlList> CREATOR = new Creator<UrlList>() {
            @Override
            public UrlList createFromParcel(Parcel in) {
                return new UrlList(in);
            }

            @Override
            public UrlList[] newArray(int size) {
                return new UrlList[size];
            }
        };
    }

    /**
     * Image reference with its size, type and a list of UrlList wrappers; the element type of both
     * image lists in UGCVideo.
     */
    public static class ImageUrl implements Parcelable, Serializable {
        public String uri;
        public String url;
        public int width;
        public List<UrlList> url_list;
        public int height;
        public int image_type;

        protected ImageUrl() {
        }

        /**
         * height is read before url_list, the same order writeToParcel uses. This differs from the
         * order the fields are declared in.
         */
        protected ImageUrl(Parcel in) {
            uri = in.readString();
            url = in.readString();
            width = in.readInt();
            height = in.readInt();
            url_list = in.createTypedArrayList(UrlList.CREATOR);
            image_type = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uri);
            dest.writeString(url);
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeTypedList(url_list);
            dest.writeInt(image_type);
        }

        public static final Creator<ImageUrl> CREATOR = new Creator<ImageUrl>() {
            @Override
            public ImageUrl createFromParcel(Parcel in) {
                return new ImageUrl(in);
            }

            @Override
            public ImageUrl[] newArray(int size) {
                return new ImageUrl[size];
            }
        };
    }

    /**
     * Groups profile info, relation flags and relation counts, each parcelled as its own nested
     * object in that order.
     */
    public static class User implements Parcelable, Serializable {
        public UserInfo info;
        public UserRelation relation;
        public UserRelationCount relation_count;

        protected User() {
        }

        protected User(Parcel in) {
            info = in.readParcelable(UserInfo.class.getClassLoader());
            relation = in.readParcelable(UserRelation.class.getClassLoader());
            relation_count = in.readParcelable(UserRelationCount.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(info, flags);
            dest.writeParcelable(relation, flags);
            dest.writeParcelable(relation_count, flags);
        }

        public static final Creator<User> CREATOR = new Creator<User>() {
            @Override
            public User createFromParcel(Parcel in) {
                return new User(in);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };
    }

    /**
     * Parcelled in declaration order: the long user_id first, then seven strings.
     */
    public static class UserInfo implements Parcelable, Serializable {
        public long user_id;
        public String name;
        public String desc;
        public String schema;
        public String avatar_url;
        public String user_auth_info;
        public String user_verified;
        public String verified_content;

        protected UserInfo() {
        }

        protected UserInfo(Parcel in) {
            user_id = in.readLong();
            name = in.readString();
            desc = in.readString();
            schema = in.readString();
            avatar_url = in.readString();
            user_auth_info = in.readString();
            user_verified = in.readString();
            verified_content = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(user_id);
            dest.writeString(name);
            dest.writeString(desc);
            dest.writeString(schema);
            dest.writeString(avatar_url);
            dest.writeString(user_auth_info);
            dest.writeString(user_verified);
            dest.writeString(verified_content);
        }

        public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
            @Override
            public UserInfo createFromParcel(Parcel in) {
                return new UserInfo(in);
            }

            @Override
            public UserInfo[] newArray(int size) {
                return new UserInfo[size];
            }
        };
    }

    /**
     * Relation values are stored as ints rather than booleans and parcelled in declaration order.
     */
    public static class UserRelation implements Parcelable, Serializable {
        public int is_friend;
        public int is_following;
        public int is_followed;

        protected UserRelation() {
        }

        protected UserRelation(Parcel in) {
            is_friend = in.readInt();
            is_following = in.readInt();
            is_followed = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(is_friend);
            dest.writeInt(is_following);
            dest.writeInt(is_followed);
        }

        public static final Creator<UserRelation> CREATOR = new Creator<UserRelation>() {
            @Override
            public UserRelation createFromParcel(Parcel in) {
                return new UserRelation(in);
            }

            @Override
            public UserRelation[] newArray(int size) {
                return new UserRelation[size];
            }
        };
    }

    /**
     * Two counts, parcelled in declaration order.
     */
    public static class UserRelationCount implements Parcelable, Serializable {
        public int followings_count;
        public int followers_count;

        protected UserRelationCount() {
        }

        protected UserRelationCount(Parcel in) {
            followings_count = in.readInt();
            followers_count = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(followings_count);
            dest.writeInt(followers_count);
        }

        public static final Creator<UserRelationCount> CREATOR = new Creator<UserRelationCount>() {
            @Override
            public UserRelationCount createFromParcel(Parcel in) {
                return new UserRelationCount(in);
            }

            @Override
            public UserRelationCount[] newArray(int size) {
                return new UserRelationCount[size];
            }
        };
    }

    /**
     * Nine int counters parcelled in declaration order. This nested type is distinct from the
     * action.ActionData returned by buildActionDialogData.
     */
    public static class ActionData implements Parcelable, Serializable {
        public int forward_count;
        public int comment_count;
        public int read_count;
        public int digg_count;
        public int bury_count;
        public int user_digg;
        public int user_repin;
        public int user_bury;
        public int play_count;

        protected ActionData() {
        }

        protected ActionData(Parcel in) {
            forward_count = in.readInt();
            comment_count = in.readInt();
            read_count = in.readInt();
            digg_count = in.readInt();
            bury_count = in.readInt();
            user_digg = in.readInt();
            user_repin = in.readInt();
            user_bury = in.readInt();
            play_count = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(forward_count);
            dest.writeInt(comment_count);
            dest.writeInt(read_count);
            dest.writeInt(digg_count);
            dest.writeInt(bury_count);
            dest.writeInt(user_digg);
            dest.writeInt(user_repin);
            dest.writeInt(user_bury);
            dest.writeInt(play_count);
        }

        public static final Creator<ActionData> CREATOR = new Creator<ActionData>() {
            @Override
            public ActionData createFromParcel(Parcel in) {
                return new ActionData(in);
            }

            @Override
            public ActionData[] newArray(int size) {
                return new ActionData[size];
            }
        };
    }

    /**
     * Unlike most of its siblings, it has a public no-argument constructor. extractFields never
     * builds one, so it only arrives through Parcel or serialization.
     */
    public static class Status implements Parcelable, Serializable {
        public boolean is_delete;
        public boolean allow_share;
        public boolean allow_comment;
        public boolean allow_download;
        public boolean allow_dislike;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each boolean takes one byte, 1 for true and 0 for false. The reading constructor
            // treats any nonzero byte as true.
            dest.writeByte(this.is_delete ? (byte) 1 : (byte) 0);
            dest.writeByte(this.allow_share ? (byte) 1 : (byte) 0);
            dest.writeByte(this.allow_comment ? (byte) 1 : (byte) 0);
            dest.writeByte(this.allow_download ? (byte) 1 : (byte) 0);
            dest.writeByte(this.allow_dislike ? (byte) 1 : (byte) 0);
        }

        public Status() {
        }

        /**
         * The five bytes must be read in the same order writeToParcel writes them.
         */
        protected Status(Parcel in) {
            this.is_delete = in.readByte() != 0;
            this.allow_share = in.readByte() != 0;
            this.allow_comment = in.readByte() != 0;
            this.allow_download = in.readByte() != 0;
            this.allow_dislike = in.readByte() != 0;
        }

        public static final Creator<Status> CREATOR = new Creator<Status>() {
            @Override
            public Status createFromParcel(Parcel source) {
                return new Status(source);
            }

            @Override
            public Status[] newArray(int size) {
                return new Status[size];
            }
        };
    }

    /**
     * Verb and noun, parcelled in that order; filled by the parser from raw_data.publish_reason.
     */
    public static class Reason implements Parcelable, Serializable {
        public String verb;
        public String noun;

        protected Reason() {
        }

        protected Reason(Parcel in) {
            verb = in.readString();
            noun = in.readString();
        }

        public static final Parcelable.Creator<Reason> CREATOR = new Parcelable.Creator<Reason>() {
            @Override
            public Reason createFromParcel(Parcel in) {
                return new Reason(in);
            }

            @Override
            public Reason[] newArray(int size) {
                return new Reason[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(verb);
            dest.writeString(noun);
        }
    }

    /**
     * Holds impr_id, parsed from the top-level log_pb key.
     */
    public static class LogPb implements Parcelable, Serializable {
        public String impr_id;

        protected LogPb() {
        }

        protected LogPb(Parcel in) {
            this.impr_id = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.impr_id);
        }

        public static final Parcelable.Creator<LogPb> CREATOR = new Parcelable.Creator<LogPb>() {
            @Override
            public LogPb createFromParcel(Parcel source) {
                return new LogPb(source);
            }

            @Override
            public LogPb[] newArray(int size) {
                return new LogPb[size];
            }
        };
    }

    /**
     * Parsed from the top-level cell_ctrls key; two ints written and read in declaration order.
     */
    public static class CellCtrlsEntity implements Parcelable, Serializable {
        public int cell_flag;
        public int cell_layout_style;

        protected CellCtrlsEntity() {
        }

        protected CellCtrlsEntity(Parcel in) {
            cell_flag = in.readInt();
            cell_layout_style = in.readInt();
        }

        public static final Parcelable.Creator<CellCtrlsEntity> CREATOR = new Parcelable.Creator<CellCtrlsEntity>() {
            @Override
            public CellCtrlsEntity createFromParcel(Parcel in) {
                return new CellCtrlsEntity(in);
            }

            @Override
            public CellCtrlsEntity[] newArray(int size) {
                return new CellCtrlsEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(cell_flag);
            dest.writeInt(cell_layout_style);
        }
    }

    /**
     * Ad payload parsed from the raw_ad_data key. Its Parcel order differs from declaration order,
     * so a new field must go in at the same position in both the constructor and writeToParcel.
     */
    public static class UgcAdData implements Parcelable, Serializable {
        public String type;
        public long id;
        public long expire_seconds;//过期时间
        public int label_pos;//label位置
        public String log_extra;
        public List<String> track_url_list;//展示打点URL
        public List<String> click_track_url_list;//点击打点URL
        public String button_text;
        public String web_url;
        public String web_title;
        public String open_url;
        public String package_name;
        public String app_name;
        public String download_url;
        public String phone_number;
        public int hide_if_exists;

        public UgcAdData() {
        }

        /**
         * Order: type, id, log_extra, expire_seconds, label_pos, phone_number, the seven button,
         * web and app strings, hide_if_exists, then the two URL lists.
         */
        protected UgcAdData(Parcel in) {
            type = in.readString();
            id = in.readLong();
            log_extra = in.readString();
            expire_seconds = in.readLong();
            label_pos = in.readInt();
            phone_number = in.readString();
            button_text = in.readString();
            web_url = in.readString();
            web_title = in.readString();
            open_url = in.readString();
            package_name = in.readString();
            app_name = in.readString();
            download_url = in.readString();
            hide_if_exists = in.readInt();
            // click_track_url_list is read before track_url_list, mirroring writeToParcel;
            // swapping only one side would exchange the two lists.
            click_track_url_list = in.createStringArrayList();
            track_url_list = in.createStringArrayList();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeLong(id);
            dest.writeString(log_extra);
            dest.writeLong(expire_seconds);
            dest.writeInt(label_pos);
            dest.writeString(phone_number);
            dest.writeString(button_text);
            dest.writeString(web_url);
            dest.writeString(web_title);
            dest.writeString(open_url);
            dest.writeString(package_name);
            dest.writeString(app_name);
            dest.writeString(download_url);
            dest.writeInt(hide_if_exists);
            dest.writeStringList(click_track_url_list);
            dest.writeStringList(track_url_list);
        }

        public static final Creator<UgcAdData> CREATOR = new Creator<UgcAdData>() {
            @Override
            public UgcAdData createFromParcel(Parcel in) {
                return new UgcAdData(in);
            }

            @Override
            public UgcAdData[] newArray(int size) {
                return new UgcAdData[size];
            }
        };
    }

    /**
     * 关于action 和 share的接口。
     */
    private ArticleInfo mShareData;
    /**
     * Cached action wrapper for this entity. The fully qualified type keeps it apart from the
     * nested ActionData counters.
     */
    private com.ss.android.article.base.feature.action.ActionData mActionDialogData;

    /**
     * The first call wraps this entity in a UgcActionSource and stores it. Every later call
     * returns that same instance.
     */
    public com.ss.android.article.base.feature.action.ActionData buildActionDialogData() {
        if (mActionDialogData == null) {
            mActionDialogData = new UgcActionSource(this);
        }
        return mActionDialogData;
    }

    /**
     * Same lazy pattern for sharing: the first call wraps this entity in a UgcShareSource, stored
     * in mShareData and reused afterwards.
     */
    public ArticleInfo buildShareData() {
        if (mShareData == null) {
            mShareData = new UgcShareSource(this);
        }
        return mShareData;
    }
}
