/*
 * JSON payload whose bottombar key maps to the bottom navigation bar model.
 */
package com.aldenex.homepages.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.aldenex.INoProGuard;
import com.aldenex.bottomnav.model.BottomBarModel;

public class NavTabsBean implements INoProGuard {
    @JSONField(name = "bottombar")
    public BottomBarModel bottombar;
}
