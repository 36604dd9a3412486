/*
 * Holds a video's source, compressed and cover paths, size, duration, and edit and upload metadata
 * as a MediaAttachment that can travel in a Parcel. The parcel constructor reads fields in the
 * same order writeToParcel writes them, and CREATOR calls that constructor. Two factories build
 * instances from an album VideoInfo or a VideoUploadModel and copy only the fields each source
 * carries. effectID starts at -1, which isEdited treats as unedited.
 */
package com.ss.android.media.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.bus.model.VideoUploadModel;
import com.ss.android.media.image.AlbumHelper;

public class VideoAttachment extends MediaAttachment implements Parcelable {
    /**
     * Android finds this field by name when unparceling, so it must stay public, static and named
     * CREATOR.
     */
    public static final Creator<VideoAttachment> CREATOR = new VideoAttachmentCreator();
    public static final String TYPE = "video";
    private static final long serialVersionUID = -6114580037336615720L;
    private String byPass;
    private String compressedVideoPath;
    private int coverTimeStamp;
    private String coverPath;
    private String draftId;
    private long duration;
    private int effectID;
    private int height;
    private int id;
    private String mHashTags;
    private String uploadFid;
    private String videoPath;
    private int width;

    /**
     * effectID -1 means no effect applied; every other field keeps its Java default of 0 or null.
     */
    public VideoAttachment() {
        this.effectID = -1;
    }

    protected VideoAttachment(Parcel in) {
        // The default is overwritten four lines below by the parceled value, which always wins.
        this.effectID = -1;
        // The read order must match writeToParcel field for field. A field added to one method but
        // not at the same position in the other shifts every later read.
        this.createType = in.readString();
        this.draftId = in.readString();
        this.id = in.readInt();
        this.effectID = in.readInt();
        this.videoPath = in.readString();
        this.compressedVideoPath = in.readString();
        this.coverPath = in.readString();
        this.duration = in.readLong();
        this.width = in.readInt();
        this.height = in.readInt();
        this.byPass = in.readString();
        this.uploadFid = in.readString();
        this.mHashTags = in.readString();
        this.coverTimeStamp = in.readInt();
    }

    public String getHashTags() {
        // Null or empty tags come back as "", never null.
        return StringUtils.isEmpty(this.mHashTags) ? "" : this.mHashTags;
    }

    public void setHashTags(String hashTags) {
        this.mHashTags = hashTags;
    }

    @Override
    public int getAttachmentType() {
        return 2;
    }

    public String getDraftId() {
        return this.draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVideoPath() {
        // A null path is returned as "", so getAttachmentPath never returns null either.
        return this.videoPath == null ? "" : this.videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getCompressedVideoPath() {
        return this.compressedVideoPath;
    }

    public void setCompressedVideoPath(String compressedVideoPath) {
        this.compressedVideoPath = compressedVideoPath;
    }

    public String getCoverPath() {
        return this.coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getByPass() {
        return this.byPass;
    }

    public void setByPass(String byPass) {
        this.byPass = byPass;
    }

    public String getUploadFid() {
        return this.uploadFid;
    }

    public void setUploadFid(String uploadFid) {
        this.uploadFid = uploadFid;
    }

    public int getEffectID() {
        return this.effectID;
    }

    public void setEffectID(int effectID) {
        this.effectID = effectID;
    }

    public boolean isEdited() {
        // Any effect ID other than -1 counts as edited, including 0.
        return this.effectID != -1;
    }

    public int getCoverTimeStamp() {
        return this.coverTimeStamp;
    }

    public void setCoverTimeStamp(int coverTimeStamp) {
        this.coverTimeStamp = coverTimeStamp;
    }

    @Override
    public String getAttachmentPath() {
        return getVideoPath();
    }

    @Override
    public String getCreateType() {
        // Only the value "other" is remapped; every other value, including null, goes to the
        // superclass.
        if ("other".equals(this.createType)) {
            return "localfile";
        }
        return super.getCreateType();
    }

    @Override
    public void clearCache() {
    }

    /**
     * Copies id, path, duration and dimensions. Cover, compressed path, draft and effect stay
     * unset, so isEdited returns false.
     */
    public static VideoAttachment createVideoAttachment(AlbumHelper.VideoInfo data) {
        VideoAttachment videoAttachment = new VideoAttachment();
        videoAttachment.setId(data.getId());
        videoAttachment.setVideoPath(data.getVideoPath());
        videoAttachment.setDuration(data.getDuration());
        videoAttachment.setHeight(data.getImageHeight());
        videoAttachment.setWidth(data.getImageWidth());
        return videoAttachment;
    }

    /**
     * Copies both paths plus cover, compressed path, duration and size, but not an id, so getId
     * returns 0.
     */
    public static VideoAttachment createVideoAttachment(VideoUploadModel data) {
        VideoAttachment videoAttachment = new VideoAttachment();
        videoAttachment.setVideoPath(data.videoPath);
        videoAttachment.setCoverPath(data.coverPath);
        videoAttachment.setDuration(data.duration);
        videoAttachment.setCompressedVideoPath(data.compressedVideoPath);
        videoAttachment.setWidth(data.width);
        videoAttachment.setHeight(data.height);
        return videoAttachment;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written to the parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the parcel constructor reads back.
        dest.writeString(this.createType);
        dest.writeString(this.draftId);
        dest.writeInt(this.id);
        dest.writeInt(this.effectID);
        dest.writeString(this.videoPath);
        dest.writeString(this.compressedVideoPath);
        dest.writeString(this.coverPath);
        dest.writeLong(this.duration);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.byPass);
        dest.writeString(this.uploadFid);
        dest.writeString(this.mHashTags);
        dest.writeInt(this.coverTimeStamp);
    }
}
