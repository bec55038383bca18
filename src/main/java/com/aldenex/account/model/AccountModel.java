/*
 * Public fields for account state: a login flag, identifiers, a username, a nickname and an
 * avatar.
 */
package com.aldenex.account.model;

public class AccountModel {
    public boolean isLogined;
    public String passid;
    public String uid;
    public String username;
    public String userpic;
    public String nickname;
}
