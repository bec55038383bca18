/*
 * Holds one rule record that pairs an app package name and a URL with an int rule value, an int
 * operation code and a nullable Long id. Every field is public and also reachable through getters
 * and setters, so both paths read and write the same state.
 */
package com.aldenex.js.appwhite;

import com.aldenex.INoProGuard;


public class AppJumpRule implements INoProGuard {

    /**
     * These are the operation codes that operation is meant to hold, but nothing in this class
     * checks that it stays within 1 to 3.
     */
    public static final int OPERATION_PROMPT = 1;
    public static final int OPERATION_AGREE = 2;
    public static final int OPERATION_CANCEL = 3;

    /**
     * This class only defines this url value and never compares url against it.
     */
    public static final String URL_COMMON_RULE = "all";
    /**
     * Boxed, so it stays null when the no-argument or four-argument constructor is used.
     */
    public Long _id;
    public String packageName;
    public String url;
    public int rule;
    public int operation;

    public AppJumpRule(){
    }

    /**
     * Leaves _id null, which suits a record that has no id yet.
     */
    public AppJumpRule(String packageName,String url,int rule,int operation){
        this.packageName = packageName;
        this.url = url;
        this.rule = rule;
        this.operation = operation;
    }

    public AppJumpRule(Long _id,String packageName,String url,int rule,int operation){
        this._id = _id;
        this.packageName = packageName;
        this.url = url;
        this.rule = rule;
        this.operation = operation;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getRule() {
        return rule;
    }

    public void setRule(int rule) {
        this.rule = rule;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
