/*
 * Plain data holder for one cloud rule: version, name, URL and content MD5.
 */
package com.aldenex.cloudrule.model;

import com.aldenex.INoProGuard;

/**
 * 云规则model
 */
public class CloudRuleModel implements INoProGuard {

    public String version; // 版本号
    public String name;
    public String url;
    public String md5; // 规则内容md5;

}
