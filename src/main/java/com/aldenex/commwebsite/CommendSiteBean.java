/*
 * A Parcelable record for one recommended site, holding its identifiers, title, link, icon, flags,
 * page and position, and script download details. The Creator and writeToParcel must move the same
 * twenty fields in the same order, since a parcel carries no field names. Most flags are ints
 * rather than booleans, so callers can store states other than 0 and 1. Only isAddByUser and
 * isDelAbled have boolean readers, and each treats exactly 1 as true.
 */
package com.aldenex.commwebsite;

import android.os.Parcel;
import android.os.Parcelable;

public class CommendSiteBean implements Parcelable {

    /**
     * Rebuilds a bean by reading fields in the exact order writeToParcel writes them. Reading one
     * field out of turn would shift every later value into the wrong field.
     */
    public static final Creator<CommendSiteBean> CREATOR = new Creator<CommendSiteBean>() {
        @Override
        public CommendSiteBean createFromParcel(Parcel source) {
            CommendSiteBean bean = new CommendSiteBean();
            // A null parcel still yields a usable bean holding the field defaults: empty strings
            // for the ids, title, link and icon, isDelAbled 1 and isLocked -1.
            if (source == null) {
                return bean;
            }

            // The sequence runs rowId, icon, siteId, siteIndex, then the flags, link, page, title
            // and script fields, ending with movedByUser, mirroring writeToParcel.
            bean.rowId = source.readInt();
            bean.icon = source.readString();
            bean.siteId = source.readString();
            bean.siteIndex = source.readInt();
            bean.isAddByUser = source.readInt();
            bean.isDelAbled = source.readInt();
            bean.isDeledByUser = source.readInt();
            bean.isDeskTop = source.readInt();
            bean.isNew = source.readInt();
            bean.link = source.readString();
            bean.page = source.readInt();
            bean.title = source.readString();
            bean.isLocked = source.readInt();
            bean.scriptType = source.readInt();
            bean.isScriptShow = source.readInt();
            bean.scriptDownUrl = source.readString();
            bean.scriptFileMd5 = source.readString();
            bean.iconType = source.readInt();
            bean.jumpType = source.readInt();
            bean.movedByUser = source.readInt();
            return bean;
        }

        @Override
        public CommendSiteBean[] newArray(int size) {
            return new CommendSiteBean[size];
        }
    };

    private int rowId;
    private String siteId = "";
    private String title = "";
    private String link = "";
    private String icon = "";
    /**
     * Defaults to 1, so isDelAbled() returns true for a new bean until setIsDelAbled stores
     * another value.
     */
    private int isDelAbled = 1;
    private int isDeskTop;
    private int siteIndex;

    private int isAddByUser = 0;
    private int isDeledByUser = 0;
    private int page = 0;
    private int isNew = 0;
    /**
     * Starts at -1 rather than 0, so a bean whose lock state was never set can be told apart from
     * one set to 0; the parcel round trip keeps the -1.
     */
    private int isLocked = -1;
    /**
     * These fields are public as well as having setters, so a direct assignment and a setter call
     * change the same value, and both are parcelled.
     */
    public int scriptType;
    public int isScriptShow;
    public String scriptDownUrl;
    public String scriptFileMd5;
    private int iconType;
    public int jumpType;
    public int movedByUser = 0;

    public int getMovedByUser() {
        return this.movedByUser;
    }

    public int getAddByUserState() {
        return isAddByUser;
    }

    public int getIsDeledByUser() {
        return this.isDeledByUser;
    }

    public int getIsDeskTop() {
        return this.isDeskTop;
    }

    public int getIsLocked() {
        return this.isLocked;
    }

    public int getIsScriptShow() {
        return this.isScriptShow;
    }

    public int getIsNew() {
        return this.isNew;
    }

    public int getJumpType() {
        return this.jumpType;
    }

    public String getLink() {
        // Only the link getter turns null into an empty string. getTitle, getIcon, getSiteId and
        // the script getters return null if their setter was given null.
        return this.link == null ? "" : this.link;
    }

    public int getPage() {
        return this.page;
    }

    public String getScriptDownUrl() {
        return this.scriptDownUrl;
    }

    public String getScriptFileMd5() {
        return this.scriptFileMd5;
    }

    public String getTitle() {
        return this.title;
    }

    public int getScriptType() {
        return this.scriptType;
    }

    public int getRowId() {
        return this.rowId;
    }

    /**
     * Compares with exactly 1, so a stored 0, -1 or 2 all read as false; getAddByUserState returns
     * the raw int instead.
     */
    public boolean isAddByUser() {
        return this.isAddByUser == 1;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIsDelAbled() {
        return this.isDelAbled;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public void setIsDeledByUser(int isDeledByUser) {
        this.isDeledByUser = isDeledByUser;
    }

    public void setSiteIndex(int siteIndex) {
        this.siteIndex = siteIndex;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setAddByUserState(int isAddByUser) {
        this.isAddByUser = isAddByUser;
    }

    public void setIsDelAbled(int isDelAbled) {
        this.isDelAbled = isDelAbled;
    }

    public void setIsLocked(int isLocked) {
        this.isLocked = isLocked;
    }

    public void setIsDeskTop(int isDeskTop) {
        this.isDeskTop = isDeskTop;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setIsScriptShow(int isScriptShow) {
        this.isScriptShow = isScriptShow;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMovedByUser(int movedByUser) {
        this.movedByUser = movedByUser;
    }

    public void setScriptType(int scriptType) {
        this.scriptType = scriptType;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setScriptDownUrl(String scriptDownUrl) {
        this.scriptDownUrl = scriptDownUrl;
    }

    public void setScriptFileMd5(String scriptFileMd5) {
        this.scriptFileMd5 = scriptFileMd5;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only ints and strings and no special objects such as
        // file descriptors.
        return 0;
    }

    public boolean isDelAbled() {
        // Same rule as isAddByUser(): only a stored 1 counts as deletable, while getIsDelAbled
        // exposes the raw value.
        return isDelAbled == 1;
    }

    public int getIconType() {
        return iconType;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getSiteId() {
        return this.siteId;
    }

    public int getSiteIndex() {
        return siteIndex;
    }

    @Override
    public String toString() {
        // Builds a comma-joined "label:value" string, where the label "id" shows siteId and
        // "index" shows siteIndex. rowId and isDeledByUser are left out. A null string field is
        // appended as the text "null", for example "scriptDownUrl:null".
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("id:");
        sBuffer.append(siteId);

        sBuffer.append(",");
        sBuffer.append("title:");
        sBuffer.append(title);

        sBuffer.append(",");
        sBuffer.append("link:");
        sBuffer.append(link);

        sBuffer.append(",");
        sBuffer.append("icon:");
        sBuffer.append(icon);

        sBuffer.append(",");
        sBuffer.append("isDelAbled:");
        sBuffer.append(isDelAbled);

        sBuffer.append(",");
        sBuffer.append("isDeskTop:");
        sBuffer.append(isDeskTop);

        sBuffer.append(",");
        sBuffer.append("index:");
        sBuffer.append(siteIndex);

        sBuffer.append(",");
        sBuffer.append("isAddByUser:");
        sBuffer.append(isAddByUser);

        sBuffer.append(",");
        sBuffer.append("page:");
        sBuffer.append(page);

        sBuffer.append(",");
        sBuffer.append("isNew:");
        sBuffer.append(isNew);

        sBuffer.append(",");
        sBuffer.append("isLocked:");
        sBuffer.append(isLocked);

        sBuffer.append(",");
        sBuffer.append("scriptType:");
        sBuffer.append(scriptType);

        sBuffer.append(",");
        sBuffer.append("isScriptShow:");
        sBuffer.append(isScriptShow);

        sBuffer.append(",");
        sBuffer.append("scriptDownUrl:");
        sBuffer.append(scriptDownUrl);

        sBuffer.append(",");
        sBuffer.append("scriptFileMd5:");
        sBuffer.append(scriptFileMd5);

        sBuffer.append(",");
        sBuffer.append("iconType:");
        sBuffer.append(iconType);

        sBuffer.append(",");
        sBuffer.append("jumpType:");
        sBuffer.append(jumpType);

        sBuffer.append(",");
        sBuffer.append("movedByUser:");
        sBuffer.append(movedByUser);

        return sBuffer.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null destination writes nothing rather than failing.
        if (dest == null) {
            return;
        }

        // This order must stay identical to createFromParcel. A new field has to be added at the
        // same position in both, or every value read after it is misassigned.
        dest.writeInt(rowId);
        dest.writeString(icon);
        dest.writeString(siteId);
        dest.writeInt(siteIndex);
        dest.writeInt(isAddByUser);
        dest.writeInt(isDelAbled);
        dest.writeInt(isDeledByUser);
        dest.writeInt(isDeskTop);
        dest.writeInt(isNew);
        dest.writeString(link);
        dest.writeInt(page);
        dest.writeString(title);
        dest.writeInt(isLocked);
        dest.writeInt(scriptType);
        dest.writeInt(isScriptShow);
        dest.writeString(scriptDownUrl);
        dest.writeString(scriptFileMd5);
        dest.writeInt(iconType);
        dest.writeInt(jumpType);
        dest.writeInt(movedByUser);
    }
}
