/*
 * User profile with an avatar, a gender, an id, a nickname, a type and two boolean flags, each
 * reached through a get/set pair. Because the boolean getters use the get prefix, bean-based
 * mappers read them as properties named exp and lv.
 */
package com.aldenex.account.model;

import com.alibaba.fastjson.annotation.JSONField;

public class NovelAccountUserModel {
    private String avatar;
    private boolean exp;
    private String gender;
    /**
     * fastjson maps the JSON key "_id" onto this field in both directions; other fields use their
     * own names.
     */
    @JSONField(name = "_id")
    private String id;
    private boolean lv;
    private String nickname;
    private String type;

    public String getAvatar() {
        return this.avatar;
    }

    public boolean getExp() {
        return this.exp;
    }

    public String getGender() {
        return this.gender;
    }

    public String getId() {
        return this.id;
    }

    public boolean getLv() {
        return this.lv;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getType() {
        return this.type;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setExp(boolean exp) {
        this.exp = exp;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLv(boolean lv) {
        this.lv = lv;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setType(String type) {
        this.type = type;
    }
}
