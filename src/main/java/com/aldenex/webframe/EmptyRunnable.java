/*
 * A Runnable whose run does nothing, for use as a no-op task.
 */
package com.aldenex.webframe;

class EmptyRunnable implements Runnable {
    @Override
    public void run() {

    }
}
