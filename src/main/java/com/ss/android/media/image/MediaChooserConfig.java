/*
 * Carries the chooser's settings between screens as a Parcelable. A Builder supplies defaults and
 * overrides, build copies them into the config, and writeToParcel and the Parcel constructor move
 * the six values in one fixed order.
 */
package com.ss.android.media.image;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the media chooser offers: media type (1 image, 2 video), single or multiple choice, the
 * camera entry, and the limits for videos (duration in ms, size in bytes).
 */
public class MediaChooserConfig implements Parcelable {
    /**
     * Android looks up this static CREATOR field to rebuild the config from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new MediaChooserConfigCreator();

    private int mediaType;
    private boolean multiSelect;
    private int maxSelectCount;
    private boolean showCamera;
    private int videoMaxDuration;
    private int videoMaxLength;

    private MediaChooserConfig(Builder builder) {
        mediaType = builder.mediaType;
        multiSelect = builder.multiSelect;
        maxSelectCount = builder.maxSelectCount;
        showCamera = builder.showCamera;
        videoMaxDuration = builder.maxVideoDuration;
        // videoMaxLength holds the builder's maxVideoSize, which is a byte count, not a duration.
        videoMaxLength = builder.maxVideoSize;
    }

    /**
     * Reads the six ints in exactly the order writeToParcel writes them; reordering either side
     * shifts every later field.
     */
    MediaChooserConfig(Parcel in) {
        mediaType = in.readInt();
        // Booleans travel as ints, 1 for true and 0 for false, and any nonzero value reads back as
        // true.
        multiSelect = in.readInt() != 0;
        maxSelectCount = in.readInt();
        showCamera = in.readInt() != 0;
        videoMaxDuration = in.readInt();
        videoMaxLength = in.readInt();
    }

    public int getVideoMaxDuration() {
        return videoMaxDuration;
    }

    public int getVideoMaxLength() {
        return videoMaxLength;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mediaType);
        dest.writeInt(multiSelect ? 1 : 0);
        dest.writeInt(maxSelectCount);
        dest.writeInt(showCamera ? 1 : 0);
        dest.writeInt(videoMaxDuration);
        dest.writeInt(videoMaxLength);
    }

    /**
     * Defaults: images, multiple choice of up to 9, camera shown, videos up to 15 minutes and
     * 250 MB.
     */
    public static class Builder {
        private int mediaType = 1;
        private boolean multiSelect = true;
        private int maxSelectCount = 9;
        private boolean showCamera = true;
        /**
         * 15 * 60 * 1000 = 900,000 ms.
         */
        private int maxVideoDuration = 15 * 60 * 1000;
        /**
         * 250 * 1024 * 1024 = 262,144,000 bytes, which fits in an int; because the field is an
         * int, a limit above 2,147,483,647 bytes cannot be set.
         */
        private int maxVideoSize = 250 * 1024 * 1024;

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Same as newBuilder: each call returns a fresh builder holding the defaults.
         */
        public static Builder create() {
            return new Builder();
        }

        public Builder setMediaType(int mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder setMultiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder setMaxSelectCount(int maxSelectCount) {
            this.maxSelectCount = maxSelectCount;
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public Builder setMaxVideoDuration(int maxVideoDuration) {
            this.maxVideoDuration = maxVideoDuration;
            return this;
        }

        public Builder setMaxVideoSize(int maxVideoSize) {
            this.maxVideoSize = maxVideoSize;
            return this;
        }

        /**
         * The config copies the values, so changing the builder afterwards does not alter configs
         * already built.
         */
        public MediaChooserConfig build() {
            return new MediaChooserConfig(this);
        }
    }
}
