/*
 * Supplies a CamcorderProfile for a given camera id and quality level.
 */
package com.app.core;

import android.media.CamcorderProfile;

interface CamcorderProfileSource {
    CamcorderProfile getCamcorderProfile(int cameraId, int quality);
}
