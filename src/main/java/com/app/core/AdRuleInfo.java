/*
 * Plain data holder for a rule's name, URL, version and time.
 */
package com.app.core;

public class AdRuleInfo {
    public String name;
    public String url;
    public int version;
    public long time;

    public static long invalidTime = -1000 * 10;
}
