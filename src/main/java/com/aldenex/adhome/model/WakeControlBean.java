/*
 * Holds a server response that fastjson fills by the key in each @JSONField, not by the Java field
 * name: status, error code, version, a delay value and the entries under "data". Each WakeBean
 * entry carries a type string and two int settings, and both classes print their fields through
 * toString.
 */
package com.aldenex.adhome.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.aldenex.INoProGuard;

import java.util.List;

public class WakeControlBean implements INoProGuard
{

    @JSONField(name = "stat")
    public int stat;
    @JSONField(name = "errorCode")
    public int errorCode;
    @JSONField(name = "version")
    public int version;
    @JSONField(name = "delayTime")
    public long delayTime;
    /**
     * Filled from the "data" key; stays null when the response has no such key.
     */
    @JSONField(name = "data")
    public List<WakeBean> mWakeBeenList;

    @Override
    public String toString() {
        return "WakeControlBean{" +
                "stat=" + stat +
                ", errorCode=" + errorCode +
                ", version=" + version +
                ", mWakeBeenList=" + mWakeBeenList +
                '}';
    }

    /**
     * One element of the "data" array, mapped by the keys "type", "timeSpace" and "openStatus".
     */
    public static class WakeBean implements INoProGuard
    {
        @JSONField(name = "type")
        public String type;
        @JSONField(name = "timeSpace")
        public int timeSpace;
        @JSONField(name = "openStatus")
        public int openStatus;

        @Override
        public String toString() {
            return "WakeBean{" +
                    "type='" + type + '\'' +
                    ", timeSpace=" + timeSpace +
                    ", openStatus=" + openStatus +
                    '}';
        }
    }
}
