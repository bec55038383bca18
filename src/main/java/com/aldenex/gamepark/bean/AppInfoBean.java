/*
 * Holds the app version code and name and the patch version code and name as public fields.
 */
package com.aldenex.gamepark.bean;

import com.aldenex.jsbridge.bean.BaseBridgeBean;

public class AppInfoBean extends BaseBridgeBean {

    public int appVersionCode;
    public String appVersionName;
    public String patchVersionCode;
    public String patchVersionName;



}
