/*
 * Carries a city-change request (fromLocation, cityId, pinyin) read from a JSON string. Being
 * Serializable lets it travel as an Intent extra between WeatherBridgeForWebView and
 * HomePageWeatherView.
 */
package com.aldenex.homepages.weather;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class ChangeCityBean implements Serializable {
    private static final long serialVersionUID = 123456L;
    public String fromLocation;
    public String cityId;
    public String pinyin;

    /**
     * Any parse exception is printed and swallowed, so a bad or empty string gives null and
     * callers must check for it.
     */
    public static ChangeCityBean parse(String jsonStr) {
        ChangeCityBean config = null;
        try {
            config = JSON.parseObject(jsonStr, ChangeCityBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    @Override
    public String toString() {
        return "ChangeCityBean{" +
                "fromLocation='" + fromLocation + '\'' +
                ", cityId='" + cityId + '\'' +
                ", pinyin='" + pinyin + '\'' +
                '}';
    }
}
