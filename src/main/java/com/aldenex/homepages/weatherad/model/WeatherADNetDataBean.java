/*
 * Gathers one network response: the ad access types, an address switch, and four ad entries
 * (weather, login, duiba, menuAd), plus errorCode and stat fields that nothing here reads.
 */
package com.aldenex.homepages.weatherad.model;

import com.aldenex.INoProGuard;
import com.aldenex.homepages.weather.HomeAddressSwitch;

public class WeatherADNetDataBean implements INoProGuard {
    public HomePageADTypeModel adAccessTypes;
    public HomeAddressSwitch addressSwitch;
    public WeatherADDataModel weather;  //天气广告
    public WeatherADDataModel login;    //登陆广告
    public WeatherADDataModel duiba;
    public WeatherADDataModel menuAd;    //菜单广告

    public int errorCode;
    public int stat;
}
