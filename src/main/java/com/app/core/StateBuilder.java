/*
 * Collects the values for a Tweet in mutable fields, so one can be copied and rebuilt with
 * changes. copyFrom loads every field from an existing Tweet, and setStarred and setTimestamp
 * override single values. Each of these returns the same builder for chaining. build then passes
 * the fields in order to the Tweet constructor.
 */
package com.app.core;

import com.twitter.sdk.android.core.models.User;

import java.util.List;

public class StateBuilder {
    private String id;
    private Object payload;
    private ExtendedEntities sourceRef;
    private ExtendedEntities destRef;
    private Integer sortOrder;
    private boolean starred;
    private String folderName;
    /**
     * Starts at -1, which build passes on unless copyFrom or setTimestamp replaces it.
     */
    private long timestamp = -1;
    private String favIcon;
    private String sourceId;
    private long parent;
    private String folder;
    private long sort;
    private String folderLabel;
    private String category;
    private boolean pinned;
    private Object extra;
    private long createdAt;
    private String guid;
    private Tweet state;
    private int index;
    private boolean flag;
    private Tweet alternateState;
    private String url;
    private String title;
    private List<Integer> ids;
    private boolean enabled;
    private User user;
    private boolean visible;
    private List<String> names;
    private String tag;

    public Tweet build() {

        // Arguments are positional, so their order must match the Tweet constructor exactly. The
        // first, seventeenth and last are always null and never come from the builder.
        return new Tweet(
                null,
                id,
                payload,
                sourceRef,
                destRef,
                sortOrder,
                starred,
                folderName,
                timestamp,
                favIcon,
                sourceId,
                parent,
                folder,
                sort,
                folderLabel,
                category,
                null,
                pinned,
                extra,
                createdAt,
                guid,
                state,
                index,
                flag,
                alternateState,
                url,
                title,
                ids,
                enabled,
                user,
                visible,
                names,
                tag,
            null
        );
    }

    public StateBuilder copyFrom(Tweet sw) {
        // getClass() on sw throws NullPointerException for a null Tweet before any field is
        // changed.
        sw.getClass();
        // Every builder field is overwritten from sw, so setters called before copyFrom are lost
        // and must be called afterwards.
        id = sw.createdAt;
        payload = sw.currentUserRetweet;
        sourceRef = sw.entities;
        destRef = sw.extendedEntities;
        sortOrder = sw.favoriteCount;
        starred = sw.favorited;
        folderName = sw.filterLevel;
        timestamp = sw.statusId;
        favIcon = sw.statusIdStr;
        sourceId = sw.inReplyToScreenName;
        parent = sw.inReplyToStatusId;
        folder = sw.inReplyToStatusIdStr;
        sort = sw.inReplyToUserId;
        folderLabel = sw.inReplyToStatusIdStr;
        category = sw.lang;
        pinned = sw.possiblySensitive;
        extra = sw.scopes;
        createdAt = sw.quotedStatusId;
        guid = sw.quotedStatusIdStr;
        // Nested Tweet references such as quotedStatus and retweetedStatus are shared with sw, not
        // copied.
        state = sw.quotedStatus;
        index = sw.retweetCount;
        flag = sw.retweeted;
        alternateState = sw.retweetedStatus;
        url = sw.source;
        title = sw.text;
        ids = sw.displayTextRange;
        enabled = sw.truncated;
        user = sw.user;
        visible = sw.withheldCopyright;
        names = sw.withheldInCountries;
        tag = sw.withheldScope;
        return this;
    }

    /**
     * Returns this so it can follow copyFrom in a chain, for example new
     * StateBuilder().copyFrom(t).setStarred(true).build().
     */
    public StateBuilder setStarred(boolean starred) {
        this.starred = starred;
        return this;
    }

    public StateBuilder setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }
}
