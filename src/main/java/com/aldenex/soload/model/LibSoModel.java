/*
 * Holds the "downLoadUrl", "md5" and "cpuType" strings of a JSON object, bound by fastjson through
 * the annotated names.
 */
package com.aldenex.soload.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.aldenex.INoProGuard;

public class LibSoModel implements INoProGuard {
    @JSONField(name = "downLoadUrl")
    public String downLoadUrl;

    @JSONField(name = "md5")
    public String md5;

    @JSONField(name = "cpuType")
    public String cpuType;
}
