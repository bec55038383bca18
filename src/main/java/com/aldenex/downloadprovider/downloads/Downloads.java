/*
 * Holds one download record as a plain data object: public fields for the source URI, headers and
 * cookies, byte counts, status counters and display text, each with a matching getter and setter.
 * Objects can be built empty, from an id alone, or with every field at once. Nothing is validated
 * or derived, so any agreement between fields such as current_bytes and total_bytes is left to the
 * code that fills them. toString prints every field except flag, with _id labelled "id".
 */
package com.aldenex.downloadprovider.downloads;

import com.aldenex.INoProGuard;

import java.util.List;

public class Downloads implements INoProGuard{

    /**
     * Boxed, so the no-argument constructor leaves it null, while Downloads(long) always sets it.
     */
    public Long _id;


    /**
     * The URI to be downloaded.
     */
    public String uri;

    public int method;

    public String _data;

    /**
     * The mimetype of the file to be downloaded.
     */
    public String mimetype;

    public int destination;

    public int control;

    public int status;

    public int numfailed;

    public long lastmod;

    public String cookiedata;

    public String useragent;

    public String referer;

    /**
     * Read together with current_bytes; no code here keeps current_bytes at or below this value.
     */
    public long total_bytes;

    public long current_bytes;

    public String etag;

    public String title;

    public String description;

    public int deleted;

    public int flag;

    /**
     * The list is stored and returned by reference, so changes made through getHeader_value, or to
     * a list passed into setHeader_value, show up in this object.
     */
    public List<String> header_value;
    /**
     * Leaves every numeric field at 0 and every reference field, including _id, at null.
     */
    public Downloads(){

    }


    public int getControl() {
        return control;
    }

    public String getCookiedata() {
        return cookiedata;
    }

    public long getCurrent_bytes() {
        return current_bytes;
    }

    public int getDeleted() {
        return deleted;
    }

    public String getDescription() {
        return description;
    }

    public int getDestination() {
        return destination;
    }

    public String getEtag() {
        return etag;
    }

    public int getFlag() {
        return flag;
    }

    public List<String> getHeader_value() {
        return header_value;
    }

    public long getLastmod() {
        return lastmod;
    }

    public int getMethod() {
        return method;
    }

    public String getMimetype() {
        return mimetype;
    }

    public int getNumfailed() {
        return numfailed;
    }

    public String getReferer() {
        return referer;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public long getTotal_bytes() {
        return total_bytes;
    }

    public String getUri() {
        return uri;
    }

    public String getUseragent() {
        return useragent;
    }

    public String get_data() {
        return _data;
    }

    /**
     * Returns the boxed value, which is null for an object built with the no-argument constructor.
     */
    public Long get_id() {
        return _id;
    }

    public void setControl(int control) {
        this.control = control;
    }

    public void setCookiedata(String cookiedata) {
        this.cookiedata = cookiedata;
    }

    public void setCurrent_bytes(long current_bytes) {
        this.current_bytes = current_bytes;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDestination(int destination) {
        this.destination = destination;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setHeader_value(List<String> header_value) {
        this.header_value = header_value;
    }

    public void setLastmod(long lastmod) {
        this.lastmod = lastmod;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    public void setNumfailed(int numfailed) {
        this.numfailed = numfailed;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal_bytes(long total_bytes) {
        this.total_bytes = total_bytes;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setUseragent(String useragent) {
        this.useragent = useragent;
    }

    public void set_data(String _data) {
        this._data = _data;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        // Built by string concatenation, so null fields appear as the text null and header_value
        // is printed through the list's own toString.
        return "Downloads{" +
                "id=" + _id +
                ", uri='" + uri + '\'' +
                ", method=" + method +
                ", _data='" + _data + '\'' +
                ", mimetype='" + mimetype + '\'' +
                ", destination=" + destination +
                ", control=" + control +
                ", status=" + status +
                ", numfailed=" + numfailed +
                ", lastmod=" + lastmod +
                ", cookiedata='" + cookiedata + '\'' +
                ", useragent='" + useragent + '\'' +
                ", referer='" + referer + '\'' +
                ", total_bytes=" + total_bytes +
                ", current_bytes=" + current_bytes +
                ", etag='" + etag + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", deleted=" + deleted +
                ", header_value=" + header_value +
                '}';
    }

    /**
     * The primitive argument is autoboxed into _id; every other field keeps its default.
     */
    public Downloads(long _id) {
        this._id = _id;
    }

    /**
     * Parameters follow the field declaration order and are assigned one to one; header_value is
     * kept as the same list object, not copied.
     */
    public Downloads(Long _id, String uri, int method, String _data, String mimetype, int destination, int control, int status, int numfailed, long lastmod, String cookiedata, String useragent, String referer, long total_bytes, long current_bytes, String etag, String title, String description, int deleted, int flag, List<String> header_value) {
        this._id = _id;
        this.uri = uri;
        this.method = method;
        this._data = _data;
        this.mimetype = mimetype;
        this.destination = destination;
        this.control = control;
        this.status = status;
        this.numfailed = numfailed;
        this.lastmod = lastmod;
        this.cookiedata = cookiedata;
        this.useragent = useragent;
        this.referer = referer;
        this.total_bytes = total_bytes;
        this.current_bytes = current_bytes;
        this.etag = etag;
        this.title = title;
        this.description = description;
        this.deleted = deleted;
        this.flag = flag;
        this.header_value = header_value;
    }
}
