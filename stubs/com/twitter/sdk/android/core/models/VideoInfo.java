/** Stand-in for Twitter Kit's VideoInfo model: the encodings (variants) of a video or gif. */
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoInfo {
    @SerializedName("variants")
    public List<Variant> variants;

    public static class Variant {
        /** 0 when the JSON has none (e.g. the m3u8 variant). */
        @SerializedName("bitrate")
        public long bitrate;
        @SerializedName("content_type")
        public String contentType;
        @SerializedName("url")
        public String url;
    }
}
