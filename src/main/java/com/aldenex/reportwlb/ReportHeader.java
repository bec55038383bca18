/*
 * Device and app header for a report payload. @JSONField renames the annotated fields to
 * snake_case keys such as os_version, while brand, uid, model and os keep their field names.
 */
package com.aldenex.reportwlb;

import com.alibaba.fastjson.annotation.JSONField;
import com.aldenex.INoProGuard;

public class ReportHeader implements INoProGuard {

    @JSONField(name = "channel_header")
    public String channelHeader;

    @JSONField(name = "os_version")
    public String osVersion;

    @JSONField(name = "app_version")
    public String appVersion;

    @JSONField(name = "app_version_code")
    public String appVersionCode;

    @JSONField(name = "passid")
    public String passId;

    public String brand;

    public String uid;

    @JSONField(name = "package_name")
    public String packageName;

    public String model;

    public String os;

    @JSONField(name = "app_id")
    public String appId;

    @JSONField(name = "local_id")
    public LocalId localId;

    /**
     * Nested identifier group written under the local_id key.
     */
    public static class LocalId implements INoProGuard{
        public String wmac;
        public String imei;
        public String imsi;
    }
}
