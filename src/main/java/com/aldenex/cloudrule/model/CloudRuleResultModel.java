/*
 * Plain data holder for a whole rule response: sub-code, message, status and the list of rule
 * entries.
 */
package com.aldenex.cloudrule.model;

import com.aldenex.INoProGuard;

import java.util.ArrayList;

/**
 * 接口返回整体model
 */
public class CloudRuleResultModel implements INoProGuard {

    public int subCode; // 错误码
    public String subMsg; //错误信息
    public int stat; // 状态码
    public ArrayList<CloudRuleModel> data; //返回数据

}
