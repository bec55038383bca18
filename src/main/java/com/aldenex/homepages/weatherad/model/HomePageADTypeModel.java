/*
 * Nested in the network response bean as its ad access types; carries the weather ad's id, type
 * and version.
 */
package com.aldenex.homepages.weatherad.model;

import com.aldenex.INoProGuard;

/**
 * 广告类型Model
 */
public class HomePageADTypeModel implements INoProGuard {
    public WeatherADType weather;

    public static class WeatherADType implements INoProGuard {
        public int aid;
        public int type;//   广告类型
        public int version;
    }
}
