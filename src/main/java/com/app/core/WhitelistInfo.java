package com.app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.aldenex.compats.CompatBrowser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

/**
 * The white sites list ("white_domain" in the cloud rules): the file "white_sites" that
 * CloudRuleManager writes to the app's files (first from the bundled data/white_sites, one host a
 * line), read into memory by load, and the version of the list in the "white_domain"
 * preferences.
 */
public class WhitelistInfo {
    private static final String FILE_NAME = "white_sites";
    private static final String PREFS_NAME = "white_domain";
    private static final String KEY_VERSION = "version";

    private static volatile Set<String> sites = new HashSet<>();

    private static SharedPreferences prefs() {
        return CompatBrowser.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** "0" until a cloud list has been saved. */
    public static String getVersion() {
        return prefs().getString(KEY_VERSION, "0");
    }

    public static void setVersion(String version) {
        prefs().edit().putString(KEY_VERSION, version).apply();
    }

    /** Reads the saved list; blank lines and lines starting with '#' or '!' are skipped. */
    public static void load() {
        Set<String> loaded = new HashSet<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(CompatBrowser.getApplication().openFileInput(FILE_NAME)));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!TextUtils.isEmpty(line) && line.charAt(0) != '#' && line.charAt(0) != '!') {
                    loaded.add(line);
                }
            }
        } catch (Exception e) {
            Logger2.error("WhitelistInfo", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        sites = loaded;
    }
}
