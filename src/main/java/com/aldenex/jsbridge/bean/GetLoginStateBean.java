/*
 * Bridge reply carrying the inherited code and an int loginState in its nested object.
 */
package com.aldenex.jsbridge.bean;

import com.aldenex.INoProGuard;

public class GetLoginStateBean extends BaseBridgeBean {

    public DataBean data;

    public static class DataBean implements INoProGuard {
        public int loginState;

    }
}
