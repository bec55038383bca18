/*
 * Bridge reply whose nested object carries account fields as strings, namely passId, nick, profile
 * photo, user name, phone and cookie, plus a JSONObject of extras.
 */
package com.aldenex.jsbridge.bean;

import com.aldenex.INoProGuard;

import org.json.JSONObject;

public class GetCommonUserInfoBean extends BaseBridgeBean {

    public DataBean data;

    public static class DataBean implements INoProGuard{
        public String passId;
        public String nick;
        public String profilePhoto;
        public String userName;
        public String phone;
        public String cookie;
        public JSONObject extra;
    }

}
