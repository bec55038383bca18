/*
 * Empty class annotated @Keep, so shrinkers keep it in the build.
 */
package com.app.core

import androidx.annotation.Keep

@Keep
class AdsStub {
}
