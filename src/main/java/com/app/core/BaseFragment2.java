package com.app.core;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: holds the night mode read at attach time, empty night-mode hooks
 * for subclasses, and a page tag that pager adapters read back.
 */
public class BaseFragment2 extends Fragment {
    /**
     * The stored night-mode preference at attach time. The base never changes it afterwards;
     * subclasses update it in their setNightMode.
     */
    protected boolean nightMode;

    private String pageTag;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        nightMode = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("reader_mode_night_53", false);
    }

    /**
     * Hook for a night-mode change; does nothing here.
     */
    public void setNightMode(Boolean nightMode) {
    }

    /**
     * Hook for restyling views after a night-mode change; does nothing here.
     */
    public void applyNightMode(Boolean nightMode) {
    }

    /**
     * Entry point for a night-mode change coming from outside; hands on to setNightMode.
     */
    public void onNightModeChanged(Boolean nightMode) {
        setNightMode(nightMode);
    }

    public void setPageTag(String tag) {
        pageTag = tag;
    }

    /**
     * The tag given to setPageTag, or null.
     */
    public String getBaseTag() {
        return pageTag;
    }

    /**
     * Whether the fragment is added and its activity alive, so its views may be touched.
     */
    public boolean isUiActive() {
        return ActivityUtils.isFragmentAlive(this);
    }
}
