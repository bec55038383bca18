/*
 * Plain mutable holder for a session's token, secret, guest token, expiry value and byte payload,
 * with one getter and setter per field and no validation.
 */
package com.app.core;

public class AuthSessionData {

    private String token;
    private String secret;
    private long expiryTime;
    private String guestToken;
    private byte[] payload;

    public long getExpiryTime() {
        return expiryTime;
    }

    /**
     * Returns the stored array itself, so callers that modify it change this object's payload.
     */
    public byte[] getPayload() {
        return payload;
    }

    public String getToken() {
        return token;
    }

    public String getGuestToken() {
        return guestToken;
    }

    public void setExpiryTime(long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public String getSecret() {
        return secret;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSecret(String secret) {   this.secret = secret; }
    public void setGuestToken(String guestToken) {
        this.guestToken = guestToken;
    }
}
