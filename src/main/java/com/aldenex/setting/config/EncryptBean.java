/*
 * Carries three fastjson-mapped fields, stat, subCode and data, holding values only, with no
 * logic.
 */
package com.aldenex.setting.config;

import com.alibaba.fastjson.annotation.JSONField;
import com.aldenex.INoProGuard;

public class EncryptBean implements INoProGuard {

    @JSONField(name="stat")
    public int stat;

    @JSONField(name="subCode")
    public int subCode;

    @JSONField(name="data")
    public String data;
}
