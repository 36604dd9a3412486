/*
 * Queries the MediaStore for every video or audio item on external storage and turns each cursor
 * row into a VideoInfo or AudioInfo, newest first. The MediaInfo base holds the id, path and
 * duration, and the subclasses add either the size or the title and artist. All of these fields
 * are package-private and are set only by the bucket query. Small static helpers check that a file
 * exists, check that a path ends in .mp4, and format durations for display.
 */
package com.ss.android.media.image;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads the device's videos and audio from the MediaStore.
 */
public class AlbumHelper {

    /** Any item of the album. */
    public static class MediaInfo {
        int id;
        /**
         * Absolute file path from the DATA column; the video, audio and show-image getters all
         * return it.
         */
        String path;
        /**
         * Duration in milliseconds, as the MediaStore reports it.
         */
        long duration;

        public int getId() {
            return id;
        }

        public long getDuration() {
            return duration;
        }

        /**
         * The file whose picture stands for the item (a video's own file).
         */
        public String getShowImagePath() {
            return path;
        }
    }

    public static class VideoInfo extends MediaInfo {
        int width;
        int height;

        public String getVideoPath() {
            return path;
        }

        public int getImageWidth() {
            return width;
        }

        public int getImageHeight() {
            return height;
        }
    }

    public static class AudioInfo extends MediaInfo {
        String title;
        String artist;
        public boolean isSelected;

        public String getAudioPath() {
            return path;
        }

        public String getTitle() {
            return title;
        }

        public String getArtist() {
            return artist;
        }
    }

    /**
     * A part of the album. getBucketData lists all of it, newest first.
     */
    public enum BucketType {
        VIDEO_ALL,
        AUDIO_ALL;

        /**
         * Returns an empty list for a null context or a null cursor, so callers never get null.
         */
        public List<MediaInfo> getBucketData(Context context, int flags) {
            List<MediaInfo> list = new ArrayList<>();
            if (context == null) {
                return list;
            }
            boolean video = this == VIDEO_ALL;
            Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // Columns 0 to 2 are shared by both kinds, and the read loop takes columns 3 and 4 by
            // index, so the order here must stay in step with the getInt and getString calls
            // below.
            String[] columns = video
                    ? new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.Video.VideoColumns.DURATION,
                    MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT}
                    : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.Audio.AudioColumns.DURATION,
                    MediaStore.MediaColumns.TITLE, MediaStore.Audio.AudioColumns.ARTIST};
            // The query has no selection, so it lists every row of the table; sorting by
            // DATE_ADDED descending puts the newest first.
            Cursor c = context.getContentResolver().query(uri, columns, null, null,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
            if (c == null) {
                return list;
            }
            try {
                while (c.moveToNext()) {
                    MediaInfo info;
                    if (video) {
                        VideoInfo v = new VideoInfo();
                        v.width = c.getInt(3);
                        v.height = c.getInt(4);
                        info = v;
                    } else {
                        AudioInfo a = new AudioInfo();
                        a.title = c.getString(3);
                        a.artist = c.getString(4);
                        info = a;
                    }
                    info.id = c.getInt(0);
                    info.path = c.getString(1);
                    info.duration = c.getLong(2);
                    list.add(info);
                }
            } finally {
                // The cursor is closed in finally, so a failing column read still releases it.
                c.close();
            }
            return list;
        }
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Only mp4 videos can be published.
     */
    public static boolean isVideoTypeSupported(String path) {
        // The path is lower-cased with Locale.US, so "CLIP.MP4" passes too; only the extension is
        // checked, not the file's content.
        return path != null && path.toLowerCase(Locale.US).endsWith(".mp4");
    }

    /**
     * "m:ss" of a duration in ms, e.g. 75000 gives "1:15".
     */
    public static String formatDuration(long durationMs) {
        // Minutes are not wrapped into hours: 3,600,000 ms gives 3600 s and "60:00". A negative
        // duration is clamped, so -5000 gives "0:00".
        long seconds = Math.max(0, durationMs / 1000);
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
