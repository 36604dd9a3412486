package com.ss.android.image.model;

import android.text.TextUtils;

import com.ss.android.image.Image;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * An image as the server describes it: a uri (its key), a list of download addresses kept as the
 * server's JSON array text ([{"url": ...}, ...]), and its size.
 */
public class ImageInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public final String mUri;
    public final String mUrlList;
    public int mWidth;
    public int mHeight;
    public boolean mIsGif;
    public transient Image mImage;

    public ImageInfo(String uri, String urlList) {
        this.mUri = uri;
        this.mUrlList = urlList;
    }

    /**
     * An image needs a uri or at least one address.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(mUri) || !extractImageUrlList(null, mUrlList).isEmpty();
    }

    /**
     * Cache key: the md5 of the uri, or of the first address when there is no uri.
     */
    public String getKey() {
        String src = !TextUtils.isEmpty(mUri) ? mUri : getUrlFromImageInfo(this, false);
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            return src;
        }
    }

    /**
     * Reads "uri", "url_list" (or a plain "url"), "width" and "height". Returns null for a null
     * object or one with neither uri nor address.
     */
    public static ImageInfo fromJson(JSONObject json, boolean large) {
        if (json == null) {
            return null;
        }
        String uri = json.optString("uri");
        JSONArray list = json.optJSONArray("url_list");
        String urlList = list != null ? list.toString() : null;
        if (list == null && !TextUtils.isEmpty(json.optString("url"))) {
            urlList = grenImageUrlList(json.optString("url"));
        }
        ImageInfo info = new ImageInfo(uri, urlList);
        info.mWidth = json.optInt("width");
        info.mHeight = json.optInt("height");
        info.mIsGif = json.optBoolean("is_gif", json.optInt("image_type") == Image.TYPE_GIF);
        return info.isValid() ? info : null;
    }

    private JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("uri", mUri);
        json.put("width", mWidth);
        json.put("height", mHeight);
        if (!TextUtils.isEmpty(mUrlList)) {
            json.put("url_list", new JSONArray(mUrlList));
        }
        return json;
    }

    public static JSONArray toJsonArray(List<ImageInfo> images) {
        JSONArray array = new JSONArray();
        if (images != null) {
            for (ImageInfo info : images) {
                try {
                    array.put(info.toJson());
                } catch (JSONException e) {
                    // an image with a malformed url list is left out
                }
            }
        }
        return array;
    }

    public static List<ImageInfo> parseImageList(JSONArray array, boolean large) {
        List<ImageInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                ImageInfo info = fromJson(array.optJSONObject(i), large);
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    public static List<ImageInfo> optImageList(JSONArray array, boolean large) {
        return parseImageList(array, large);
    }

    public static List<ImageInfo> optImageList(JSONObject json, String key, boolean large) {
        return json == null ? new ArrayList<ImageInfo>() : parseImageList(json.optJSONArray(key), large);
    }

    /**
     * The url list text for a single address.
     */
    public static String grenImageUrlList(String url) {
        JSONArray array = new JSONArray();
        if (!TextUtils.isEmpty(url)) {
            try {
                array.put(new JSONObject().put("url", url));
            } catch (JSONException e) {
                // cannot happen for a string value
            }
        }
        return array.toString();
    }

    /**
     * The addresses of the url list text; an unreadable or empty list falls back to url itself.
     */
    public static List<ImageUrlEntry> extractImageUrlList(String url, String urlListStr) {
        List<ImageUrlEntry> list = new ArrayList<>();
        if (!TextUtils.isEmpty(urlListStr)) {
            try {
                JSONArray array = new JSONArray(urlListStr);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    String u = item != null ? item.optString("url") : array.optString(i);
                    if (!TextUtils.isEmpty(u)) {
                        ImageUrlEntry entry = new ImageUrlEntry(u);
                        if (item != null && item.has("extra")) {
                            entry.extraInfo = item.optString("extra");
                        }
                        list.add(entry);
                    }
                }
            } catch (JSONException e) {
                // fall back to url below
            }
        }
        if (list.isEmpty() && !TextUtils.isEmpty(url)) {
            list.add(new ImageUrlEntry(url));
        }
        return list;
    }

    /**
     * The first address of the image; with preferUri, a uri that is itself a web address wins.
     * Null for a null image or one without address.
     */
    public static String getUrlFromImageInfo(ImageInfo info, boolean preferUri) {
        if (info == null) {
            return null;
        }
        if (preferUri && info.mUri != null && info.mUri.startsWith("http")) {
            return info.mUri;
        }
        List<ImageUrlEntry> urls = extractImageUrlList(null, info.mUrlList);
        if (!urls.isEmpty()) {
            return urls.get(0).url;
        }
        return info.mUri != null && info.mUri.startsWith("http") ? info.mUri : null;
    }

    /**
     * The Image of this info: first address as url, all addresses as url list, and the size.
     */
    public static Image createImage(ImageInfo info) {
        if (info == null) {
            return null;
        }
        Image image = new Image(getUrlFromImageInfo(info, true));
        image.uri = info.mUri;
        image.width = info.mWidth;
        image.height = info.mHeight;
        image.type = info.mIsGif ? Image.TYPE_GIF : Image.TYPE_DEFAULT;
        List<Image.UrlItem> items = new ArrayList<>();
        for (ImageUrlEntry entry : extractImageUrlList(null, info.mUrlList)) {
            Image.UrlItem item = new Image.UrlItem();
            item.url = entry.url;
            items.add(item);
        }
        image.url_list = items;
        return image;
    }
}
