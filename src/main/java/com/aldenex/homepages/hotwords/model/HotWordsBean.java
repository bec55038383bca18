/*
 * The top-level response envelope: interface status, error code, and the hot-word data payload.
 */
package com.aldenex.homepages.hotwords.model;

import com.aldenex.INoProGuard;

public class HotWordsBean implements INoProGuard {

    public int stat; // 接口状态
    public int errorCode; // 失败错误码
    public HotWordsDataModel data;
}
