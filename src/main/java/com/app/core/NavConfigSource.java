/*
 * Supplies built-in JSON configuration as strings: a tab list holding a single home channel, and a
 * default bookmark list of six sites. Each call builds and returns the same constant text, the
 * first by concatenation and the second as a text block.
 */
package com.app.core;

public class NavConfigSource {

    /**
     * Returns one entry under "data" with empty icon and url fields, jumpType 2, and a version
     * string. The embedded tabs and newlines only format the text and mean nothing to a JSON
     * parser.
     */
    public static String getTabsJson() {
        return "{\n"
                + "\t\t\"data\": [{\n"
                + "\t\t\t\"channelType\": \"toutiao\",\n"
                + "\t\t\t\"iconUrl\": \"\",\n"
                + "\t\t\t\"selectIconUrl\": \"\",\n"
                + "\t\t\t\"text\": \"首页\",\n"
                + "\t\t\t\"jumpType\": 2,\n"
                + "\t\t\t\"url\": \"\"\n"
                + "\t\t}],\n"
                + "\t\t\"version\": \"1572863163\"\n"
                + "\t}";
    }

    /**
     * As a text block, the common leading indentation is stripped. Because the closing delimiter
     * sits on the brace's line, no trailing newline follows.
     */
    public static String getBookmarksJson() {
        // Every entry has the same fields with the same values, except id, title, url and imgUrl.
        // The first three entries leave imgUrl empty.
        return """
        {
            "rowsCount": 1,
            "data": [
              {
                "id": "1",
                "title": "Facebook",
                "url": "https://www.facebook.com/",
                "imgUrl": "",
                "imgRes": 1,
                "isLocked": 1,
                "iconType": 0,
                "scriptType": 0,
                "scriptDownUrl": "",
                "scriptFileMd5": "",
                "jumpType": 0
              },
              {
                "id": "2",
                "title": "Instagram",
                "url": "https://www.instagram.com/",
                "imgUrl": "",
                "imgRes": 1,
                "isLocked": 1,
                "iconType": 0,
                "scriptType": 0,
                "scriptDownUrl": "",
                "scriptFileMd5": "",
                "jumpType": 0
              },
              {
                "id": "3",
                "title": "Twitter",
                "url": "https://www.twitter.com/",
                "imgUrl": "",
                "imgRes": 1,
                "isLocked": 1,
                "iconType": 0,
                "scriptType": 0,
                "scriptDownUrl": "",
                "scriptFileMd5": "",
                "jumpType": 0
              },
              {
                "id": "4",
                "title": "Vimeo",
                "url": "https://vimeo.com/watch",
                "imgUrl": "https://vimeo.com/favicon.ico",
                "imgRes": 1,
                "isLocked": 1,
                "iconType": 0,
                "scriptType": 0,
                "scriptDownUrl": "",
                "scriptFileMd5": "",
                "jumpType": 0
              },
              {
                "id": "5",
                "title": "Pinterset",
                "url": "https://pinterest.com",
                "imgUrl": "https://pinterest.com/favicon.ico",
                "imgRes": 1,
                "isLocked": 1,
                "iconType": 0,
                "scriptType": 0,
                "scriptDownUrl": "",
                "scriptFileMd5": "",
                "jumpType": 0
              },
              {
                "id": "6",
                "title": "Google",
                "url": "https://google.com",
                "imgUrl": "https://google.com/favicon.ico",
                "imgRes": 1,
                "isLocked": 1,
                "iconType": 0,
                "scriptType": 0,
                "scriptDownUrl": "",
                "scriptFileMd5": "",
                "jumpType": 0
              }
            ],
            "v": "1a032c9d21b09d993a55a67bdc9df5d4"
        }""";
    }
}
