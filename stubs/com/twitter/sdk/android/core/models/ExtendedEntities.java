/** Stand-in for Twitter Kit's ExtendedEntities model: a tweet's media list ("media" in the JSON). */
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExtendedEntities {
    @SerializedName("media")
    public List<MediaEntity> mediaEntities;
}
