/*
 * Carries a single integer versioncode field on top of BaseBridgeBean.
 */
package com.aldenex.gamepark.bean;

import com.aldenex.jsbridge.bean.BaseBridgeBean;

public class QueryAppBean extends BaseBridgeBean {

    public int versioncode;

}
