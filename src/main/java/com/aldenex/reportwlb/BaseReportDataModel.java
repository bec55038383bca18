/*
 * Base type for report data entries; fastjson writes eventType under the key event_type.
 */
package com.aldenex.reportwlb;

import com.alibaba.fastjson.annotation.JSONField;
import com.aldenex.INoProGuard;

/**
 *      base数据结构 data中
 */
public class BaseReportDataModel implements INoProGuard {

    @JSONField(name = "event_type")
    public String eventType;

}
