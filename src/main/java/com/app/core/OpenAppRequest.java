package com.app.core;

/**
 * A request to open an app from a page: the page host it comes from and the url (scheme link) it
 * opens, as OpenAppRouter.recordOpenApp remembers it.
 */
public class OpenAppRequest {
    public String contents;
    public String url;
}
