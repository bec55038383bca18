/** Stand-in for Twitter Kit's MediaEntity model: one photo, video or animated_gif of a tweet. */
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

public class MediaEntity {
    @SerializedName("id")
    public long id;
    @SerializedName("id_str")
    public String idStr;
    /** "photo", "video" or "animated_gif". */
    @SerializedName("type")
    public String type;
    @SerializedName("media_url")
    public String mediaUrl;
    @SerializedName("media_url_https")
    public String mediaUrlHttps;
    @SerializedName("url")
    public String url;
    @SerializedName("video_info")
    public VideoInfo videoInfo;
}
