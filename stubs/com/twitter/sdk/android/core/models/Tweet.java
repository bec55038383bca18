/** Stand-in for Twitter Kit's Tweet model, filled by gson from the API's status JSON. */
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

public class Tweet {
    @SerializedName("id")
    public long id;
    @SerializedName("id_str")
    public String idStr;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("text")
    public String text;
    @SerializedName("user")
    public User user;
    @SerializedName("extended_entities")
    public ExtendedEntities extendedEntities;
    @SerializedName("quoted_status")
    public Tweet quotedStatus;
}
