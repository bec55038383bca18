/*
 * Carries one cookie string as a public field on top of BaseBridgeBean.
 */
package com.aldenex.gamepark.bean;

import com.aldenex.jsbridge.bean.BaseBridgeBean;

public class UserInfoBean extends BaseBridgeBean {

    public String cookie;
}
