package com.aldenex.webframe;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.drasavik.instagram.video.downloader.R;

/**
 * The long-press menu of a web page: a popup list of buttons shown at the pressed point of the
 * WebView, kept below the address bar and inside the screen. The caller wires the buttons by id.
 * Menu 0 is for a link, 1 for an image, 3 for an image link.
 */
public class WebViewLongClickControl {

    private static final int MENU_WIDTH_DP = 180;
    private static final int ITEM_HEIGHT_DP = 48;

    private final Activity activity;
    private PopupWindow popup;
    private View anchor;
    private int touchX;
    private int touchY;
    private int topOffset;

    public WebViewLongClickControl(Activity activity) {
        this.activity = activity;
    }

    /** The pressed point, in the WebView's coordinates. */
    public void setTouchPoint(int x, int y) {
        touchX = x;
        touchY = y;
    }

    /** The height of the address bar; the menu stays below it. */
    public void setTopOffset(int offset) {
        topOffset = offset;
    }

    public void attachTo(WebView webView) {
        anchor = webView;
    }

    /** Shows the menu of the given type and returns its view; null without an attached WebView. */
    public View showMenu(int type) {
        if (anchor == null || activity == null || activity.isFinishing()) {
            return null;
        }
        dismiss();
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        switch (type) {
            case 0:
                addButton(menu, R.id.button_openwin, "Open in new window");
                addButton(menu, R.id.button_openbackground, "Open in background");
                addButton(menu, R.id.button_copylink, "Copy link");
                break;
            case 1:
                addButton(menu, R.id.button_viewimage, "View image");
                addButton(menu, R.id.button_saveimage, "Save image");
                addButton(menu, R.id.button_shareimage, "Share image");
                break;
            case 3:
                addButton(menu, R.id.button_viewimage, "View image");
                addButton(menu, R.id.button_saveimage, "Save image");
                addButton(menu, R.id.button_openwin, "Open in new window");
                addButton(menu, R.id.button_openbackground, "Open in background");
                break;
            default:
                return null;
        }
        View divider = new View(activity);
        divider.setId(R.id.divider_above_ad_mark);
        divider.setBackgroundColor(0x1F000000);
        menu.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        addButton(menu, R.id.button_ad_mark, "Mark as ad");

        int width = dp(MENU_WIDTH_DP);
        popup = new PopupWindow(menu, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setElevation(dp(8));

        // Places the menu at the pressed point, moved left or up where it would leave the screen.
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        menu.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        int x = Math.max(0, Math.min(location[0] + touchX, screenWidth - width));
        int y = location[1] + touchY;
        if (y + menu.getMeasuredHeight() > screenHeight) {
            y = screenHeight - menu.getMeasuredHeight();
        }
        y = Math.max(y, topOffset);
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        return menu;
    }

    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        popup = null;
    }

    private void addButton(LinearLayout menu, int id, String text) {
        Button button = new Button(activity, null, android.R.attr.borderlessButtonStyle);
        button.setId(id);
        button.setText(text);
        button.setAllCaps(false);
        button.setTextColor(0xFF333333);
        button.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        button.setPadding(dp(16), 0, dp(16), 0);
        menu.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(ITEM_HEIGHT_DP)));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }
}
