/*
 * Mutable data holder with public fields. String fields other than title start empty rather than
 * null, and numeric and flag fields take Java's defaults of zero and false.
 */
package com.app.core;

public class ContentItem {
    public int mode;
    public String title;
    public String name = "";
    public String url = "";
    public String description = "";

    public String iconUrl = "";
    public int count;
    public int position;
    public boolean visible;
    public boolean enabled;

    public String author = "";
    public String category = "";
    public String subtitle = "";
    public String source = "";
    public String tag = "";
    public String summary = "";
    public String language = "";
    public String region = "";

    public boolean selected = false;
}
