package com.aldenex.download.ui;

import com.aldenex.INoProGuard;
import com.aldenex.qqstore.model.QQAppBodyBO;

/**
 * Description:下载列表应用推荐
 */
public class DownloadRecommendInfo implements INoProGuard {

    /**
     * 返回错误码
     */
    public int errorCode;

    /**
     * 返回状态
     */
    public int stat;

    /**
     * 推荐应用数据对象
     */
    public QQAppBodyBO data;


}
