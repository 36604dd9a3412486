/*
 * Declares the HTTP endpoints the media maker calls: a title check, an upload URL request, image
 * upload, video publish and delete, and video chunk upload. Each method returns a b_2 typed by an
 * entity class or String. Every method except uploadVideoChunk takes a string map of extra
 * parameters, and the paths are fixed in the annotations.
 */
package com.ss.android.mediamaker;

import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.b.ab;
import com.bytedance.retrofit2.b.f;
import com.bytedance.retrofit2.b.g;
import com.bytedance.retrofit2.b.h;
import com.bytedance.retrofit2.b.k;
import com.bytedance.retrofit2.b.p;
import com.bytedance.retrofit2.b.s;
import com.bytedance.retrofit2.b.u_2;
import com.bytedance.retrofit2.b.y;
import com.bytedance.retrofit2.b.z;
import com.ss.android.mediamaker.entity.ImageUploadEntity;
import com.ss.android.mediamaker.entity.SpammerEntity;
import com.ss.android.mediamaker.entity.VideoChunkEntity;
import com.ss.android.mediamaker.entity.VideoUploadEntity;

import java.util.Map;

public interface MediaMakerApi {
    @h(a = "/ttdiscuss/v2/ugc_video/check_title/")
    b_2<SpammerEntity> checkTitle(@y(a = "title") String title, @z(a = true) Map<String, String> params);

    @h(a = "/ttdiscuss/v2/ugc_video/upload_video_url/")
    b_2<VideoUploadEntity> requestVideoUploadUrl(@z(a = true) Map<String, String> params);

    @s(a = "/ttdiscuss/v1/upload/image/")
    @p
    b_2<ImageUploadEntity> uploadImage(@z(a = true) Map<String, String> params, @u_2(a = "image") com.bytedance.retrofit2.mime.TypedFile image);

    @s(a = "/ttdiscuss/v2/ugc_video/publish_video/")
    @g
    b_2<String> publishVideo(@f Map<String, String> fields);

    @s(a = "/ttdiscuss/v2/ugc_video/delete_video/")
    @g
    b_2<String> deleteVideo(@f Map<String, String> fields);

    /**
     * Only this method has no path in its annotation. It takes a url string, a contentRange string
     * labelled Content-Range, and the chunk bytes under the name file.
     */
    @s
    @p
    b_2<VideoChunkEntity> uploadVideoChunk(@ab String url, @k(a = "Content-Range") String contentRange, @u_2(a = "file") com.bytedance.retrofit2.mime.TypedByteArray file);
}
