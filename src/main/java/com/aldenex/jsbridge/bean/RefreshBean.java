/*
 * Bridge reply that puts refresh and overScrollDrag strings directly on the bean, without a nested
 * data object.
 */
package com.aldenex.jsbridge.bean;

public class RefreshBean extends BaseBridgeBean {

    public String refresh;

    public String overScrollDrag;

}
