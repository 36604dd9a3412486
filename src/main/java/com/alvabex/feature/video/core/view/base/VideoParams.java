/*
 * Holds the parameters for one playback in a mutable Builder whose setters return the builder for
 * chaining; the interface declares nothing else. Because VideoController implements this
 * interface, it refers to the nested type simply as Builder. VideoController.play reads the source
 * fields in a fixed order: videoInfo first, then localUrl, then a URL fetched through
 * VideoUrlProvider from the videoId when videoUrl is empty.
 */
package com.alvabex.feature.video.core.view.base;

import com.ss.android.article.base.feature.model.Article;

public interface VideoParams {

    public static class Builder {
        private String videoId;
        private int videoType = 0;
        private long duration = 0;
        private String resolution = null;
        private long size = 0;
        /**
         * -1 marks no requested start; restorePosition copies it to seekPosition, and startVideo
         * seeks only for values above 0, so neither -1 nor 0 causes a seek.
         */
        private long startPosition = -1;
        private Article article;
        private com.ss.ttvideoengine.b.e videoInfo;
        private String videoUrl;
        private String localUrl;
        private int width;
        private int height;
        private String definition;
        private String remoteUrl;

        /**
         * The id keys saved positions in LruCache2 and is passed to the player when the URL has to
         * be fetched.
         */
        public Builder setVideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public Builder setVideoType(int videoType) {
            this.videoType = videoType;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setResolution(String resolution) {
            this.resolution = resolution;
            return this;
        }

        public Builder setSize(long size) {
            this.size = size;
            return this;
        }

        public Builder setStartPosition(long startPosition) {
            this.startPosition = startPosition;
            return this;
        }

        public Builder setArticle(Article article) {
            this.article = article;
            return this;
        }

        /**
         * When set, play hands this model to the player directly and to the controller's
         * fetched-info handler, so the other source fields are not used.
         */
        public Builder setVideoInfo(com.ss.ttvideoengine.b.e videoInfo) {
            this.videoInfo = videoInfo;
            return this;
        }

        public Builder setLocalUrl(String localUrl) {
            this.localUrl = localUrl;
            return this;
        }

        /**
         * Width and height are applied to the video view before any source is set; a fetched info
         * model may replace them later.
         */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setDefinition(String definition) {
            this.definition = definition;
            return this;
        }

        public Builder setRemoteUrl(String remoteUrl) {
            this.remoteUrl = remoteUrl;
            return this;
        }

        public String getVideoId() {
            return videoId;
        }

        public int getVideoType() {
            return videoType;
        }

        public long getDuration() {
            return duration;
        }

        public String getResolution() {
            return resolution;
        }

        public long getSize() {
            return size;
        }

        public long getStartPosition() {
            return startPosition;
        }

        public Article getArticle() {
            return article;
        }

        public com.ss.ttvideoengine.b.e getVideoInfo() {
            return videoInfo;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getLocalUrl() {
            return localUrl;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getDefinition() {
            return definition;
        }

        public String getRemoteUrl() {
            return remoteUrl;
        }
    }
}
