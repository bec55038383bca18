/*
 * Precompiled regular expressions for reading HLS playlist tags and EXT-X-KEY and byte-range
 * attributes; group 1 of each holds the value.
 */
package com.app.core;

import java.util.regex.Pattern;

public class PlaylistPatterns {
    public static final Pattern targetDurationPattern = Pattern.compile("#EXT-X-TARGETDURATION:(\\d+)\\b");
    public static final Pattern extInfPattern = Pattern.compile("#EXTINF:([\\d\\.]+)\\b");
    public static final Pattern versionPattern = Pattern.compile("#EXT-X-VERSION:(\\d+)\\b");
    public static final Pattern mediaSequencePattern = Pattern.compile("#EXT-X-MEDIA-SEQUENCE:(\\d+)\\b");

    public static final Pattern keyFormatPattern = Pattern.compile("KEYFORMAT=\"(.+?)\"");
    /**
     * The method must be followed by optional spaces, then a comma or the end of input, so
     * METHOD=AES-128X does not match.
     */
    public static final Pattern methodPattern = Pattern.compile("METHOD=(NONE|AES-128|SAMPLE-AES|SAMPLE-AES-CENC|SAMPLE-AES-CTR)\\s*(,|$)");
    public static final Pattern uriPattern = Pattern.compile("URI=\"(.+?)\"");
    public static final Pattern ivPattern = Pattern.compile("IV=([^,.*]+)");

    public static final Pattern byteRangePattern = Pattern.compile("BYTERANGE=\"(\\d+(?:@\\d+)?)\\b\"");
}
