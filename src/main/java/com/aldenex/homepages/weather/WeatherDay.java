/*
 * Serializable value for one day's forecast: low and high temperatures, img and imgNight codes,
 * year, month and day, weekday text, weather and wind text, and a shortWea string. The long
 * constructor sets every field; the four-argument one sets only weather, temperatures and img,
 * leaving the rest at zero or null; the empty one leaves everything at defaults.
 */
package com.aldenex.homepages.weather;

import com.aldenex.INoProGuard;

import java.io.Serializable;

public class WeatherDay implements Serializable, INoProGuard {
    private static final long serialVersionUID = 123456L;

    public int tempLow;
    public int tempHigh;
    public int img;
    public int imgNight;

    public int year;
    public int month;
    public int day;
    public String week;

    public String weather;
    public String wind;

    public String shortWea;

    /**
     * imgNight comes after wind in the argument list rather than next to img, so callers must pass
     * it in that position.
     */
    public WeatherDay(int tempLow, int tempHigh, int img,
                      int year, int month, int day,
                      String week, String weather, String wind, int imgNight,String shortWea) {
        this.tempLow = tempLow;
        this.tempHigh = tempHigh;
        this.img = img;

        this.year = year;
        this.month = month;
        this.day = day;
        this.week = week;
        this.weather = weather;
        this.wind = wind;
        this.imgNight = imgNight;
        this.shortWea = shortWea;
    }

    public WeatherDay(String weather, int tempLow, int tempHigh, int img) {
        this.weather = weather;
        this.tempLow = tempLow;
        this.tempHigh = tempHigh;
        this.img = img;
    }

    public WeatherDay() {

    }
}
