/*
 * Holds one city's current weather (location state, id, city, pinyin, temperature, alert, AQI, one
 * WeatherDay and an update time) as a Serializable value. Temperature and AQI are kept as strings
 * and parsed by the view that shows them. A static table maps integer codes to small-icon file
 * names.
 */
package com.aldenex.homepages.weather;

import java.io.Serializable;
import java.util.HashMap;

public class Weather implements Serializable {
    private static final long serialVersionUID = 123456L;
    public int locationState;
    public String id;
    public String city;
    public String pinyin;
    public String temp;
    public String alert;
    public String aqi;
    public WeatherDay day1;
    public long updateTime;

    /**
     * Shared by every instance and filled on the first getMapWeatherSmallIcon call.
     */
    private static HashMap<Integer, String> mapWeatherSmallIcon = new HashMap<Integer, String>();

    public static HashMap<Integer, String> getMapWeatherSmallIcon() {
        // The size check fills the table only while it is empty; later calls return the same map
        // object, so changes made by a caller are seen by every other caller.
        if (mapWeatherSmallIcon.size() < 1) {
            // Several codes share a file: 13 and 16 both give weather_16.png, and 12, 40 and 61
            // all give weather_61.png. A code missing from the table, such as 15, makes get return
            // null.
            mapWeatherSmallIcon.put(10, "weather_10.png");
            mapWeatherSmallIcon.put(11, "weather_64.png");
            mapWeatherSmallIcon.put(12, "weather_61.png");
            mapWeatherSmallIcon.put(13, "weather_16.png");
            mapWeatherSmallIcon.put(14, "weather_42.png");
            mapWeatherSmallIcon.put(16, "weather_16.png");
            mapWeatherSmallIcon.put(19, "weather_63.png");
            mapWeatherSmallIcon.put(20, "weather_65.png");
            mapWeatherSmallIcon.put(26, "weather_26.png");
            mapWeatherSmallIcon.put(28, "weather_28.png");
            mapWeatherSmallIcon.put(32, "weather_32.png");
            mapWeatherSmallIcon.put(37, "weather_37.png");
            mapWeatherSmallIcon.put(39, "weather_39.png");
            mapWeatherSmallIcon.put(40, "weather_61.png");
            mapWeatherSmallIcon.put(41, "weather_41.png");
            mapWeatherSmallIcon.put(42, "weather_42.png");
            mapWeatherSmallIcon.put(60, "weather_60.png");
            mapWeatherSmallIcon.put(61, "weather_61.png");
            mapWeatherSmallIcon.put(62, "weather_62.png");
            mapWeatherSmallIcon.put(63, "weather_63.png");
            mapWeatherSmallIcon.put(64, "weather_64.png");
            mapWeatherSmallIcon.put(65, "weather_65.png");
        }
        return mapWeatherSmallIcon;
    }
}
