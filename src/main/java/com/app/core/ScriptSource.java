package com.app.core;

/**
 * Scripts the browser runs in pages, read from the app's assets: on Instagram pages the script of
 * "js/instagram.js". An asset that cannot be read gives "", and then nothing is run.
 */
public class ScriptSource {
    public static String getInstagramScript() {
        return FileUtils.readAsset("js/instagram.js");
    }
}
