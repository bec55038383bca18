/*
 * Builds toasts from the custom_toast layout and tints the background and text with night colors
 * when SettingsManager reports night mode. The static factories create a toast on CompatBrowser's
 * application context and give it a freshly inflated, restyled view. Below Android O, show first
 * uses reflection to swap the handler inside the toast's mTN object for a SafeHandler. SafeHandler
 * forwards messages to the original handler but catches exceptions thrown during dispatch.
 */
package com.aldenex.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.core.ResourceUtils;
import com.app.core.SettingsManager;
import com.aldenex.compats.CompatBrowser;
import com.drasavik.instagram.video.downloader.R;

import java.lang.reflect.Field;

public class CustomToast extends Toast {

    private static Toast lastToast = null;
    private SharedPreferences preferences;
    private View toastView;
    private TextView messageView;
    private static Field toastTnField;
    private static Field handlerField;

    static {
        try {
            toastTnField = Toast.class.getDeclaredField("mTN");
            toastTnField.setAccessible(true);

            handlerField = toastTnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates and styles a default view; the static factories later replace it with one of their
     * own.
     */
    public CustomToast(Context context) {
        super(context);
        toastView = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
        messageView = toastView.findViewById(R.id.textView);
        setView(toastView);
        initStyle(context);
    }

    // Replaces the toast's internal handler with one that swallows exceptions thrown while dispatching.
    private static void hookHandler(Toast toast) {

        if (toast == null) {
            return;
        }

        // new SafeHandler uses the calling thread's Looper, so on a thread without one the
        // constructor throws and the toast is shown unhooked.
        try {
            Object tn = toastTnField.get(toast);
            Handler preHandler = (Handler) handlerField.get(tn);
            handlerField.set(tn, new SafeHandler(preHandler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * dispatchMessage runs posted callbacks or handleMessage, which delegates to the original
     * handler; any exception is printed and dropped.
     */
    private static class SafeHandler extends Handler {

        private Handler target;

        public SafeHandler(Handler target) {
            this.target = target;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            target.handleMessage(msg);
        }

    }


    /**
     * If the inflater service is missing, the toast is returned with the constructor's empty view
     * and default duration. Otherwise a second custom_toast view replaces that view and is
     * restyled, since initStyle only styled the first.
     */
    public static CustomToast makeResToast(int resid, int duration) {
        CustomToast result = new CustomToast(CompatBrowser.getApplication());

        LayoutInflater inflater = (LayoutInflater) CompatBrowser.getApplication()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return result;
        }
        View v = inflater.inflate(R.layout.custom_toast, null);
        TextView tv = v.findViewById(R.id.textView);
        tv.setText(resid);
        result.setDuration(duration);
        result.setView(v);
        // mutate() gives this view its own drawable state, so setting the color leaves other
        // toasts' backgrounds untouched; the cast assumes a GradientDrawable.
        if (SettingsManager.getInstance().isNightMode()) {
            ((GradientDrawable) v.findViewById(R.id.custom_toast_layout).getBackground().mutate()).setColor(ResourceUtils.getColor(R.color.toast_n_color));
            tv.setTextColor(ResourceUtils.getColor(R.color.dialog_text_n_color));
        }
        lastToast = result;
        return result;
    }

    public static CustomToast makeTextToast(CharSequence text, int duration) {

        CustomToast result = new CustomToast(CompatBrowser.getApplication());
        LayoutInflater inflater = (LayoutInflater) CompatBrowser.getApplication()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return result;
        }
        View v = inflater.inflate(R.layout.custom_toast, null);
        TextView tv = v.findViewById(R.id.textView);
        tv.setText(text);
        result.setDuration(duration);
        result.setView(v);
        if (SettingsManager.getInstance().isNightMode()) {
            ((GradientDrawable) v.findViewById(R.id.custom_toast_layout).getBackground().mutate()).setColor(ResourceUtils.getColor(R.color.toast_n_color));
            tv.setTextColor(ResourceUtils.getColor(R.color.dialog_text_n_color));
        }
        lastToast = result;

        return result;
    }

    private void initStyle(Context context) {

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (SettingsManager.getInstance().isNightMode()) {
            ((GradientDrawable) toastView.findViewById(R.id.custom_toast_layout).getBackground().mutate()).setColor(ResourceUtils.getColor(R.color.toast_n_color));
            messageView.setTextColor(ResourceUtils.getColor(R.color.dialog_text_n_color));
        }


    }

    /**
     * The toast is built on the application context, not on the passed context.
     */
    public static void showLongToast(Context activity, String message) {
        makeTextToast(message, Toast.LENGTH_LONG).show();
    }

    public static void showShortResToast(Context activity, int resid) {
        makeTextToast(ResourceUtils.getString3(resid), Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(Context activity, String message) {
        makeTextToast(message, Toast.LENGTH_SHORT).show();
    }


    /**
     * True below API 26; subclasses can override when hooking happens.
     */
    protected boolean needsHandlerHook() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
    }

    @Override
    public void show() {
        if (needsHandlerHook()) {
            // Hooks this toast, the one being shown.
            hookHandler(this);
        }
        // The hook is installed before super.show queues the toast. Each call wraps the current
        // handler again, so showing the same toast twice nests a second SafeHandler.
        super.show();
    }

}
