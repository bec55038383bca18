/*
 * Shows a compact history entry. bindEntity passes a record's title, URL and favicon bytes to
 * setters, which write them into views looked up in onFinishInflate. Text is cut to 80 characters,
 * and a missing or undecodable icon falls back to the globe drawable.
 */
package com.aldenex.browser.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.core.AuthSessionData;
import com.aldenex.webframe.UrlUtils;
import com.drasavik.instagram.video.downloader.R;

public class HistoryLiteItemLayout extends LinearLayout {

    public HistoryLiteItemLayout(Context context) {
        super(context);
    }

    public HistoryLiteItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected TextView titleView;
    protected TextView urlView;
    protected ImageView faviconView;
    private boolean enabled = false;


    /**
     * Null data is ignored, and a null title or URL leaves the existing text in place.
     */
    public void bindEntity(AuthSessionData data) {
        if (data == null){
            return ;
        }

        setName(data.getGuestToken());
        setUrl(data.getSecret());


        byte[] imgByte = data.getPayload();
        if (imgByte != null) {
            // Bytes that fail to decode give null here, and setFavicon turns that into the globe
            // drawable.
            Bitmap bmp = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
            setFavicon(bmp);
        } else {
            setFavicon(R.drawable.public_globe);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(butterknife.R.id.title);
        urlView = (TextView) findViewById(R.id.url);
        faviconView = (ImageView) findViewById(R.id.favicon);
    }

    public void setFavicon(Bitmap bitmap) {
        if (bitmap != null) {
            faviconView.setImageBitmap(bitmap);
        } else {
            faviconView.setImageResource(R.drawable.public_globe);
        }
    }

    void setName(String name) {
        if (name == null)
            return;
        // Keeps at most 80 characters, so a 100-character title shows characters 0 through 79.
        if (name.length() > 80)
            titleView.setText(name.substring(0, 80));
        else
            titleView.setText(name);
    }

    void setUrl(String url) {
        if (url == null) {
            return;
        }

        // The http prefix is stripped before the 80-character cut, so the limit applies to the
        // shortened text.
        String strippedUrl = UrlUtils.stripHttpPrefix(url);
        if (strippedUrl.length() > 80) {
            urlView.setText(strippedUrl.substring(0, 80));
        } else {
            urlView.setText(strippedUrl);
        }
    }

    public void setFavicon(int resid) {
        faviconView.setImageResource(resid);
    }
}
