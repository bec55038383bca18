/*
 * Maps a JSON response whose "status" flag and "data" object are bound to these fields by
 * fastjson.
 */
package com.aldenex.soload.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.aldenex.INoProGuard;

public class LibSoBean implements INoProGuard {
    @JSONField(name = "data")
    public LibSoModel soModel;

    @JSONField(name = "status")
    public boolean status;
}
