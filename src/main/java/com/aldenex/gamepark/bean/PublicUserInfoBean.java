/*
 * Carries a passId string inside a nested DataBean that implements INoProGuard, wrapped by a
 * BaseBridgeBean subclass.
 */
package com.aldenex.gamepark.bean;

import com.aldenex.INoProGuard;
import com.aldenex.jsbridge.bean.BaseBridgeBean;

public class PublicUserInfoBean extends BaseBridgeBean {

    public DataBean data;

    public static class DataBean implements INoProGuard {

        public String passId;

    }
}
