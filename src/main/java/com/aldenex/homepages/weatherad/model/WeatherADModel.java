/*
 * Holds the plain fields for one ad: its type text, image, title and url.
 */
package com.aldenex.homepages.weatherad.model;

import com.aldenex.INoProGuard;

/**
 * 广告数据模型
 */
public class WeatherADModel implements INoProGuard {
    public String adtype;
    public String img;
    public String title;
    public String url;
}
