/*
 * Abstract player contract covering playback control, seeking in milliseconds, position and
 * duration queries, a render Surface and a public listener field.
 */
package com.app.core;

import android.view.Surface;

public abstract class PlayerBase {
    public ValueHolder listener;

    public abstract void play();

    public abstract void pause();

    public abstract void stop();

    public abstract void release();

    public abstract void seekTo(long ms);

    public abstract long getPosition();

    public abstract long getDuration();

    public abstract void setSurface(Surface surface);
}
