/*
 * Public fields for an account result: a success flag, a user, a token and an expiry string.
 */
package com.aldenex.account.model;

public class NovelsAccountModel {
    public boolean ok;
    public NovelAccountUserModel user;
    public String token;
    public String expire;
}
