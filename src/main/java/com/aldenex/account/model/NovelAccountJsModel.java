/*
 * Holds an account result with boolean flags, a token and a nested user profile, each behind a
 * get/set pair. The DEFAULT_ constants are not assigned anywhere here, so a new instance starts
 * with every flag false and token and user null, even where the matching constant is true.
 */
package com.aldenex.account.model;

public class NovelAccountJsModel {
    /**
     * These values are not applied to the fields; bindMobile and show still start out false.
     */
    public static final boolean DEFAULT_BINDMOBILE = true;
    public static final boolean DEFAULT_ISNEW = false;
    public static final boolean DEFAULT_ISWEIXINNEW = false;
    public static final boolean DEFAULT_REGISTER = false;
    public static final boolean DEFAULT_SHOW = true;
    private boolean bindMobile;
    private boolean isNew;
    private boolean isWeixinNew;
    private boolean ok;
    private boolean register;
    private boolean show;
    private String token;
    private NovelAccountUserModel user;

    public boolean getBindMobile() {
        return this.bindMobile;
    }

    /**
     * Bean introspection turns getIsNew and setIsNew into a property named isNew, the same as the
     * field name, and isWeixinNew works the same way.
     */
    public boolean getIsNew() {
        return this.isNew;
    }

    public boolean getIsWeixinNew() {
        return this.isWeixinNew;
    }

    public boolean getOk() {
        return this.ok;
    }

    public boolean getRegister() {
        return this.register;
    }

    public boolean getShow() {
        return this.show;
    }

    public String getToken() {
        return this.token;
    }

    public NovelAccountUserModel getUser() {
        return this.user;
    }

    public void setBindMobile(boolean bindMobile) {
        this.bindMobile = bindMobile;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setIsWeixinNew(boolean isWeixinNew) {
        this.isWeixinNew = isWeixinNew;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser(NovelAccountUserModel user) {
        this.user = user;
    }
}
