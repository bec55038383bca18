/*
 * Wraps one ad entry: its id, a version string and the ad content.
 */
package com.aldenex.homepages.weatherad.model;

import com.aldenex.INoProGuard;

/**
 * Login、Weather数据模型
 */
public class WeatherADDataModel implements INoProGuard {
    public int aid;
    public WeatherADModel data;
    public String version;
}
