package com.app.core;

public final class MimeTypeUtils {

    public static String findMatchingMimeType(String testMimeType, String[] mediaTypes) {
        if (testMimeType == null) return null;
        String[] typeAndTypeSubtype = testMimeType.split("/");
        for (String mediaType : mediaTypes) {
            if (matchesMimeType(typeAndTypeSubtype, mediaType.split("/"))) return mediaType;
        }
        return null;
    }

    /**
     * Each filter reached is validated before the tested type is looked at. A malformed filter
     * throws, while a tested type without exactly one slash simply fails to match.
     */
    private static boolean matchesMimeType(String[] type,  String[] mediaTypeTypeSubtype) {
        if (mediaTypeTypeSubtype.length != 2) {
            throw new IllegalArgumentException("Ill-formatted MIME type filter. " + "Must be type/subtype.");
        }
        if (mediaTypeTypeSubtype[0].isEmpty() || mediaTypeTypeSubtype[1].isEmpty()) {
            throw new IllegalArgumentException("Ill-formatted MIME type filter. " + "Type or subtype empty.");
        }
        if (type.length != 2) return false;

        if (!"*".equals(mediaTypeTypeSubtype[0]) && !mediaTypeTypeSubtype[0].equals(type[0])) return false;
        return "*".equals(mediaTypeTypeSubtype[1]) || mediaTypeTypeSubtype[1].equals(type[1]);
    }
}
