/*
 * Holds the int code field that every bridge reply bean extending it inherits.
 */
package com.aldenex.jsbridge.bean;

import com.aldenex.INoProGuard;

public class BaseBridgeBean implements INoProGuard {

    public int code;

}
