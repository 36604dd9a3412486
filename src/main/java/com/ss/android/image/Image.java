/*
 * Describes one image: a primary url, a local uri, a list of alternative URLs, a uri, its
 * dimensions and a type code from the TYPE_ constants. It implements Parcelable and Serializable,
 * so it can travel between Android components or be serialized. writeToParcel and the Parcel
 * constructor must handle the fields in the same order. UrlItem wraps one alternative URL in the
 * same way.
 */
package com.ss.android.image;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvabex.storage.database.DBData;

import java.io.Serializable;
import java.util.List;

@DBData
public class Image implements Parcelable, Serializable {
    /**
     * Changing this value makes previously serialized Image data fail to deserialize.
     */
    private static final long serialVersionUID = -840134817432261960L;
    public String url;

    public String local_uri;

    public List<UrlItem> url_list;

    public String uri;

    public int height;
    public int width;

    public int type;

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_JPEG = 1;
    public static final int TYPE_GIF = 2;
    public static final int TYPE_BMP = 3;
    public static final int TYPE_PNG = 4;

    public static final Parcelable.Creator<Image> CREATOR = new ImageCreator();

    public Image() {

    }

    /**
     * Builds a local image: only local_uri and type are set, so isLocal is true when localUri is
     * non-empty.
     */
    public Image(String localUri, int type) {
        this.url = null;
        this.local_uri = localUri;
        this.uri = null;
        this.url_list = null;
        this.height = 0;
        this.width = 0;
        this.type = type;
    }

    /**
     * Builds a remote image with TYPE_DEFAULT and unknown size (0 by 0).
     */
    public Image(String url) {
        this.url = url;
        this.local_uri = null;
        this.uri = null;
        this.url_list = null;
        this.height = 0;
        this.width = 0;
        this.type = TYPE_DEFAULT;
    }

    public boolean isGif() {
        return type == TYPE_GIF;
    }

    /**
     * An empty string counts the same as null, so Image("", t) is not local.
     */
    public boolean isLocal(){
        return !TextUtils.isEmpty(local_uri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.local_uri);
        // A null list is written as a null marker, so createTypedArrayList restores it as null
        // rather than an empty list.
        dest.writeTypedList(this.url_list);
        dest.writeString(this.uri);
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        dest.writeInt(this.type);
    }

    protected Image(Parcel in) {
        this.url = in.readString();
        this.local_uri = in.readString();
        this.url_list = in.createTypedArrayList(UrlItem.CREATOR);
        this.uri = in.readString();
        this.height = in.readInt();
        this.width = in.readInt();
        this.type = in.readInt();
    }

    /**
     * Wraps a single URL of url_list and parcels it as one string.
     */
    public static class UrlItem implements Parcelable, Serializable {
        private static final long serialVersionUID = -5280086768898673942L;
        public String url;

        public static final Parcelable.Creator<UrlItem> CREATOR = new UrlItemCreator();

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
        }

        public UrlItem() {
        }

        protected UrlItem(Parcel in) {
            this.url = in.readString();
        }
    }
}
