/*
 * Bridge reply carrying the inherited code and a nested object with one encryptText string.
 */
package com.aldenex.jsbridge.bean;

import com.aldenex.INoProGuard;

public class EncryptStarStringBean extends BaseBridgeBean {

    public DataBean data;

    public static class DataBean implements INoProGuard {

        public String encryptText;

    }


}
