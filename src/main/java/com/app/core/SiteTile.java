/*
 * Mutable holder for a site's label, address, visit time and images.
 */
package com.app.core;

import android.graphics.Bitmap;

public class SiteTile {
    public Bitmap favicon;
    public String label;
    public long visitTime;
    public String address;
    public Bitmap thumbnail;
}
