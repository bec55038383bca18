/*
 * Response wrapper whose data holds an array of user center texts in a non-static inner class.
 */
package com.aldenex.account.model;

import com.aldenex.INoProGuard;

public class UserCenterPageTextBean implements INoProGuard {
    public int stat;
    public int subCode;
    public String subMsg;
    public UserCenterTextBean data;

    public class UserCenterTextBean {
        public String[] userCenterText;
    }
}
