/*
 * Shows a small popup under a text field offering to paste the clipboard text, either plainly or
 * as a paste-and-go action whose label depends on whether the text reads as a search query. The
 * constructor inflates the layout and creates a focusable popup. show reads the clipboard, picks
 * the second button's label and event name, binds both buttons to that text and displays the
 * popup. Each button reports an event, hands the text to the PasteListener and dismisses the
 * popup. The public touchListener records raw touch coordinates and swallows the release while the
 * popup is up.
 */
package com.app.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.aldenex.compats.CompatBrowser;
import com.aldenex.webframe.UrlUtils;
import com.drasavik.instagram.video.downloader.R;

public class UrlBarPopup {

    final Button pasteButton, pasteAndJumpButton;
    final PopupWindow popupWindow;
    final Context context;
    final PasteListener listener;
    /**
     * Last raw screen coordinates seen by touchListener.
     */
    public float rawX = 0, rawY = 0;
    /**
     * Analytics event for the second button. show sets it only for non-empty clipboard text, so
     * otherwise it keeps the value from an earlier show.
     */
    public String pasteEventName;

    public UrlBarPopup(Context context, PasteListener listener) {
        super();

        this.context = context;
        this.listener = listener;

        LayoutInflater layoutInflater = LayoutInflater.from(context);

        View popupView = layoutInflater.inflate(R.layout.dialog_urlbar_paste,null);

        pasteButton = popupView.findViewById(R.id.btn_urlbar_paste);
        pasteAndJumpButton = popupView.findViewById(R.id.btn_urlbar_pasteandJump);

        // The size comes from dimension resources, truncated to whole pixels; the final true makes
        // the popup focusable.
        popupWindow = new PopupWindow(popupView, (int)context.getResources().getDimension(R.dimen.urlbar_pop_width), (int)context.getResources().getDimension(R.dimen.urlbar_pop_height), true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.urlbar_pop_shape_bg));
        // Alpha 0 keeps the background drawable set while making it fully transparent.
        popupWindow.getBackground().setAlpha(0);
        popupWindow.update();

    }

    /**
     * Called on every show, replacing the previous listeners so the buttons act on the latest
     * clipboard text rather than an earlier one.
     */
    public void setupClickListeners(final String text) {
        pasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.trackEvent("urlbarEventPaste");
                if (listener != null)
                    listener.onPaste(text);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        pasteAndJumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips reporting when no event name has been chosen yet.
                if (!TextUtils.isEmpty(pasteEventName)) {
                    EventReporter.trackEvent(pasteEventName);
                }
                if (listener != null)
                    listener.onPasteAndJump(text);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }


    /**
     * Does nothing for a null anchor, a context that is not an Activity, or an empty clipboard.
     */
    public void show(final View refEdit) {
        if (refEdit == null)
            return;

        if (context != null && context instanceof Activity) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // Offsets are in pixels from the window's top-left corner: a 300x100 popup over a
            // field at y=40 lands at x=100, y=190.
            int width_location = popupWindow.getWidth()/3;
            int height_location = (int) refEdit.getY() + (int)(popupWindow.getHeight() * 1.5);

            CharSequence text = ClipboardUtils.getClipboardText(CompatBrowser.getApplication(), null);
            if (text != null && text.length() > 0) {
                String newselect = text.toString();
                // Text that is not a query gets the paste-and-jump label, and query-like text gets
                // paste-and-search; each has its own event name.
                if (!UrlUtils.isSearchQuery(newselect)) {
                    if (pasteAndJumpButton != null) {
                        pasteAndJumpButton.setText(context.getResources().getString(R.string.urlbar_pasteandjump));
                        pasteEventName = "urlbarEventPasteAndJump";
                    }
                } else {
                    if (pasteAndJumpButton != null) {
                        pasteAndJumpButton.setText(context.getResources().getString(R.string.urlbar_pasteandsearch));
                        pasteEventName = "urlbarEventPasteAndSearch";
                    }
                }
                // Register some click listeners to process the button presses
                setupClickListeners(text.toString());

                popupWindow.showAtLocation(refEdit, Gravity.NO_GRAVITY, width_location, height_location);
            }
        }
    }

    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            rawX = event.getRawX();
            rawY = event.getRawY();
            int action = event.getAction();
            // Returning true consumes the release while the popup is showing, so the view beneath
            // does not receive it; all other events pass through.
            if (action == MotionEvent.ACTION_UP) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    return true;
                };
            }
            return false;
        }
    };


    /**
     * Receives the clipboard text captured when show ran, not the clipboard contents at click
     * time.
     */
    public interface PasteListener {
        public void onPaste(String text);
        public void onPasteAndJump(String text);
    }

}
