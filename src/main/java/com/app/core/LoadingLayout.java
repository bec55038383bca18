package com.app.core;

import android.graphics.drawable.Drawable;

/**
 *
 * Interface for all Loading Layout's. This layout represents the state of the Pull-to-Refresh, and
 * allows for customisation.
 *
 */
public interface LoadingLayout {

    /**
     * Sets the value of the 'last updated' label.
     *
     * @param label - Label to describe when the Layout was last updated.
     */
    void setLastUpdatedLabel(CharSequence label);

    /**
     * Sets the Drawable for the Loading Image.
     *
     * @param drawable - Drawable to use
     */
    void setLoadingDrawable(Drawable drawable);

    /**
     * Sets the text for the 'Release to refresh' phase.
     *
     * @param releaseLabel - Text to display during the 'Release to refresh' phase
     */
    void setReleaseLabel(CharSequence releaseLabel);

    /**
     * Sets the text for the 'Pull to Refresh' phase.
     *
     * @param pullLabel - Text to display during the 'Pull to refresh' phase
     */
    void setPullLabel(CharSequence pullLabel);

    /**
     * Sets the text for the 'Refreshing' (loading) phase.
     *
     * @param refreshingLabel - Text to display while refreshing
     */
    void setRefreshingLabel(CharSequence refreshingLabel);

}
