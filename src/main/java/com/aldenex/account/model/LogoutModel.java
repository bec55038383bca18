/*
 * Logout response: a status, a sub code and a message, plus a nested data status.
 */
package com.aldenex.account.model;

import com.aldenex.INoProGuard;

public class LogoutModel implements INoProGuard {
    public int stat;
    public int subCode;
    public String subMsg;
    public Data data;

    public static class Data {
        public int status;
    }

}
