/*
 * Event payload for a scan outcome: a success flag, an integer code type and the code string,
 * exposed both as public fields and through getters and setters. QRActivity reads the public
 * fields when it receives this object from the bus. Integer constants 1 to 7 are declared below,
 * but nothing in this file ties mCodeType to them.
 */
package com.aldenex.qrcodemodel;

import com.aldenex.INoProGuard;

/**
 *      扫描上报事件结果 模型类
 */
public class ScanResultBean implements INoProGuard {

    public boolean mIsSuccess;
    public int mCodeType;
    public String mCodeString;

    /**
     * Delegates to Object.toString, so the output holds the class name and hash, not the field
     * values.
     */
    @Override
    public String toString() {
        return super.toString();
    }

    public boolean isIsSuccess() {
        return mIsSuccess;
    }

    public void setIsSuccess(boolean mIsSuccess) {
        this.mIsSuccess = mIsSuccess;
    }

    public int getCodeType() {
        return mCodeType;
    }

    public void setCodeType(int mCodeType) {
        this.mCodeType = mCodeType;
    }

    public String getCodeString() {
        return mCodeString;
    }

    public void setCodeString(String mCodeString) {
        this.mCodeString = mCodeString;
    }


    /**
     *      二维码登录
     */
    public static final int SCAN_RESULT_QR_LOGIN = 1;
    /**
     *      二维码链接地址扫描 成功
     */
    public static final int SCAN_RESULT_URL_SEARCH = 2;
    /**
     *      二维码文本信息结果
     */
    public static final int SCAN_RESULT_TEXT_COPY = 3;

    /**
     *      二维码扫描异常
     */
    public static final int SCAN_RESULT_PIC_ERROR = 4;

    /**
     *      图书搜索
     */
    public static final int SCAN_RESULT_ISBN_SEARCH = 5;

    /**
     *      扫码识别入口 tj统计
     */
    public static final int SCAN_TJ_PHOTO_CLICK = 6;

    /**
     *      扫码识别结果页面进入 tj统计
     */
    public static final int SCAN_TJ_ENTER_RESULT_FRAGMENT = 7;
}
