/*
 * Plain data holder for one rule: a nullable Long id and three strings, host, src and tag, exposed
 * both as public fields and through getters and setters.
 */
package com.aldenex.database;

import com.aldenex.INoProGuard;

public class ManualAdBlockRule implements INoProGuard {

    public Long _id;

    public String host;

    public String tag;

    public String src;

    /**
     * Takes its arguments as id, host, src, tag, which differs from the field order host, tag,
     * src.
     */
    public ManualAdBlockRule(Long _id, String host, String src, String tag) {
        this._id = _id;
        this.host = host;
        this.src = src;
        this.tag = tag;
    }

    public ManualAdBlockRule() {
    }

    public String getHost() {
        return this.host;
    }

    public String getSrc() {
        return this.src;
    }

    public String getTag() {
        return this.tag;
    }

    public Long get_id() {
        return _id;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
