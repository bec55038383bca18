/*
 * Holds one navigation grid entry, read from JSON under the fastjson key names and marked for
 * Parceler so it can be wrapped as a Parcelable. The jumpType codes choose how an entry opens, and
 * the small predicates test those codes, the add-more URL and the user and delete flags, which the
 * edit grid uses to show remove buttons and lock cells.
 */
package com.aldenex.homepages.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.drasavik.instagram.video.downloader.R;
import com.drasavik.lib_base.BaseApp;

import org.parceler.Parcel;

@Parcel
public class NavSite {

    /**
     * These are the values stored in jumpType; isDeepLink, isNovelSite and isAddUrl each compare
     * jumpType against one of them.
     */
    public static final int JUMP_TYPE_WEBSITE_DEF = 0;
    public static final int JUMP_TYPE_NOVEL = 1;

    public static final int JUMP_TYPE_XINGQIU_DEEPLINK = 2;
    public static final int JUMP_TYPE_XINGQIU_AMUSEMENT = 3;
    public static final int JUMP_TYPE_DEEPLINK = 4;
    public static final int JUMP_TYPE_BUSSINESS_SDK = 5;
    public static final int JUMP_TYPE_BUSSINESS_SDK_LOGIN = 6;
    public static final int JUMP_TYPE_ADD = 7;

    public int isScriptShow;

    @JSONField(name = "id")
    public String id;

    @JSONField(name = "title")
    public String title = "";

    @JSONField(name = "url")
    public String url;

    /**
     * Filled from the JSON key imgUrl, not iconUrl.
     */
    @JSONField(name = "imgUrl")
    public String iconUrl;


    @JSONField(name = "imgRes")
    public int imgRes;

    @JSONField(name = "color")
    public String color;

    @JSONField(name = "isLocked")
    public int isLocked;

    @JSONField(name = "scriptType")
    public int scriptType;
    @JSONField(name = "scriptDownUrl")
    public String scriptDownUrl;
    @JSONField(name = "scriptFileMd5")
    public String scriptFileMd5;

    @JSONField(name = "iconType")
    public int iconType=0;

    @JSONField(name = "jumpType")
    public int jumpType=0;

    /**
     * isAddedByUser tests for exactly 1, and a 0 here together with isDelAbled 0 marks the entry
     * locked.
     */
    public int isAddByUser = 0; //用户自定义添加

    /**
     * When 0, the edit grid hides the remove button for this entry.
     */
    public int isDelAbled=0; //能够删除

    public int isDeskTop=1;

    public int index;

    public int movedByUser = 0; //用户拖拽过
    public int _ID;

    /**
     * Builds the trailing add entry: its title comes from string resources, jumpType is
     * JUMP_TYPE_ADD and the URL is the same one isAddingMoreLinksItem checks for.
     */
    public static NavSite createAddMoreLinksSite() {
        NavSite site = new NavSite();
        site.title = BaseApp.ctx().getString(R.string.menu_add_collection);
        site.jumpType = JUMP_TYPE_ADD;
        site.url = "http://app.example/addgrid/index.htm#mod:c=tj";
        return site;
    }

    public boolean compare(NavSite item) {
        boolean res = false;
        // Entries match only by a non-empty id, so two entries with null or empty ids never
        // compare equal, even when their titles are the same.
        if (item != null && !TextUtils.isEmpty(this.id) && TextUtils.equals(this.id, item.id)) {
            res = true;
        }
        return res;
    }

    public boolean isDeepLink() {
        return JUMP_TYPE_DEEPLINK == jumpType;
    }

    public boolean isNovelSite() {
        return JUMP_TYPE_NOVEL == jumpType;
    }

    public boolean isAddingMoreLinksItem() {
        return "http://app.example/addgrid/index.htm#mod:c=tj".equals(this.url);
    }

    public boolean isAddedByUser() {
        return 1 == isAddByUser;
    }

    public boolean isAddUrl() {
        return JUMP_TYPE_ADD == jumpType;
    }
    
    /**
     * True only when both flags are still 0, meaning the entry was not added by the user and may
     * not be deleted.
     */
    public boolean isLockedFromRemote(){
        return 0==isAddByUser && 0==isDelAbled;
    }
    
    @Override
    public String toString() {
        // jumpType and imgRes are left out of the text.
        return "NavSite{" +
                "isScriptShow=" + isScriptShow +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", color='" + color + '\'' +
                ", isLocked=" + isLocked +
                ", scriptType=" + scriptType +
                ", scriptDownUrl='" + scriptDownUrl + '\'' +
                ", scriptFileMd5='" + scriptFileMd5 + '\'' +
                ", iconType=" + iconType +
                ", isAddByUser=" + isAddByUser +
                ", isDelAbled=" + isDelAbled +
                ", isDeskTop=" + isDeskTop +
                ", index=" + index +
                ", movedByUser=" + movedByUser +
                ", _ID=" + _ID +
                '}';
    }




}
