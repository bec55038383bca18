/*
 * Shows a seconds countdown in a TextView and signals a listener when it runs out. start creates a
 * one-thread scheduler that ticks immediately and then every second, subtracting decrement from
 * remainingSeconds each time. Each non-negative value is sent to a Handler that formats it into
 * the text. The first negative value sends a finish message and stops the scheduler, and the
 * Handler then logs an event and calls Listener.onFinished on its own thread.
 */
package com.app.core;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.drasavik.instagram.video.downloader.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class CountdownTimer {
    /**
     * Holds the timer only weakly, so queued messages do not keep a discarded timer alive. The
     * Handler is bound to the Looper of the thread that constructs the timer, and both message
     * kinds are handled there.
     */
    private static class TimerHandler extends Handler {
        private WeakReference<CountdownTimer> timer;

        TimerHandler(CountdownTimer countdownTimer) {
            this.timer = new WeakReference(countdownTimer);
        }

        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    if (this.timer != null) {
                        CountdownTimer countdownTimer = this.timer.get();
                        if (countdownTimer != null && countdownTimer.textView != null) {
                            TextView textView = countdownTimer.textView.get();
                            if (textView != null) {
                                Object payload = message.obj;
                                if (payload instanceof Integer) {
                                    textView.setText(ResourceUtils.getString4(R.string.open_screen_time_jump, payload));
                                    return;
                                }
                                return;
                            }
                        }
                        return;
                    }
                    return;
                case 1:
                    if (this.timer != null) {
                        CountdownTimer countdownTimer = this.timer.get();
                        if (countdownTimer == null || countdownTimer.listener == null) {
                            return;
                        }
                        EventReporter.reportEvent("kaiping_completed");
                        countdownTimer.listener.onFinished();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    private Listener listener;
    private ScheduledExecutorService scheduler;
    private WeakReference<TextView> textView;
    private TimerHandler handler;
    private int decrement;
    private int remainingSeconds;

    public CountdownTimer(int seconds, int interval, TextView textView) {
        // The extra second makes the immediate first tick show the full count. For example,
        // seconds 3 and interval 1 display 3, 2, 1 and 0 at 0 to 3 seconds, and the finish message
        // follows at 4 seconds.
        this.remainingSeconds = seconds + 1;
        this.decrement = interval;
        this.textView = new WeakReference(textView);
        this.handler = new TimerHandler(this);
    }

    public final void cancel() {
        if (this.scheduler != null) {
            this.scheduler.shutdown();
        }
        if (this.handler != null) {
            this.handler.removeMessages(0);
            // Passing null removes every pending message and callback, including a queued finish
            // message.
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        this.scheduler = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
            public Thread newThread(Runnable r) {
                return new Thread(r);
            }
        });
        this.scheduler.scheduleAtFixedRate(new Runnable() {
            public void run() {
                CountdownTimer.this.remainingSeconds = CountdownTimer.this.remainingSeconds - CountdownTimer.this.decrement;
                if (CountdownTimer.this.remainingSeconds >= 0) {
                    Message msg = CountdownTimer.this.handler.obtainMessage(0, Integer.valueOf(CountdownTimer.this.remainingSeconds));
                    CountdownTimer.this.handler.sendMessage(msg);
                    return;
                }
                // The finish message is sent only if a listener is set at this tick, and the
                // handler checks the listener again before calling it.
                if (CountdownTimer.this.listener != null) {
                    Message msg = CountdownTimer.this.handler.obtainMessage(1);
                    CountdownTimer.this.handler.sendMessage(msg);
                }
                CountdownTimer.this.scheduler.shutdown();
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    public interface Listener {
        void onFinished();
    }
}
