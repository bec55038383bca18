/*
 * A list adapter that shows AuthSessionData entries as rows with a name, a link text and an icon,
 * styled for day or night. getView recycles rows through ViewHolder and hands filling to bindItem.
 * setItems and setNightMode change state and call notifyDataSetChanged, so every visible row is
 * rebound. Day styling is restored from values each ViewHolder captured when its layout was
 * freshly inflated.
 */
package com.app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasavik.instagram.video.downloader.R;

import java.util.ArrayList;
import java.util.List;

public class WebsiteListAdapter extends BaseAdapter {
    private Context context;
    private boolean nightMode;
    /**
     * The adapter owns this list; setItems copies into it, so later changes to the caller's list
     * are not seen.
     */
    private List<AuthSessionData> items = new ArrayList<>();
    private LayoutInflater inflater;

    public WebsiteListAdapter(Context context, boolean nightMode) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.nightMode = nightMode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null here, while getView indexes the list directly.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and gets its ViewHolder tag only when no recycled view is passed in;
        // recycled rows reuse the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.urlenter_website_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AuthSessionData dataSource = items.get(position);
        bindItem(dataSource, holder);

        return convertView;
    }

    protected void bindItem(AuthSessionData item, ViewHolder holder) {
        if (item == null || holder == null) return;

        holder.linkLayout.setVisibility(View.VISIBLE);
        // The name comes from getGuestToken, the url from getSecret and folderName from getToken.
        holder.name = item.getGuestToken();
        holder.url = item.getSecret();
        holder.nameView.setText(holder.name);
        holder.linkView.setText(holder.url);
        holder.folderName = item.getToken();
        byte[] iconBuf = item.getPayload();
        // Payload bytes are decoded as the icon; BitmapFactory returns null for bytes it cannot
        // decode, which leaves the image empty.
        if (iconBuf != null) {
            Bitmap iconBmp = BitmapFactory.decodeByteArray(iconBuf, 0, iconBuf.length);
            holder.iconView.setImageBitmap(iconBmp);
        } else {
            holder.iconView.setImageResource(R.drawable.public_globe);
        }

        // Night mode always replaces the icon set above with the night globe, so decoded icons
        // appear only in day mode.
        if (nightMode) {
            holder.linkLayout.setBackgroundResource(R.drawable.urlenter_listitem_night_color);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.C011));
            holder.linkView.setTextColor(context.getResources().getColor(R.color.C031));
            holder.iconView.setImageDrawable(context.getResources().getDrawable((R.drawable.public_globe_night)));
            holder.dividerView.setBackgroundColor(context.getResources().getColor(R.color.B041));
        } else {
            // A recycled row may still carry night styling, so day mode reapplies the background
            // and colours saved at inflation.
            holder.linkLayout.setBackgroundDrawable(holder.dayLinkBackground);
            holder.nameView.setTextColor(holder.dayNameColors);
            holder.linkView.setTextColor(holder.dayLinkColors);
            holder.dividerView.setBackgroundColor(context.getResources().getColor(R.color.B050));
        }
    }

    /**
     * The constructor reads the day background and text colours before bindItem changes anything,
     * so they hold the layout's own values.
     */
    public static class ViewHolder {
        public View linkLayout;
        public View folderLayout;
        public TextView nameView;
        public TextView linkView;
        public ImageView iconView;
        public TextView folderNameView;
        public ImageView keywordIconView;
        public ImageView folderImageView;
        public String name;
        public String url;
        public String folderName;
        public View dividerView;
        private Drawable dayLinkBackground;
        private ColorStateList dayNameColors;
        private ColorStateList dayLinkColors;

        public ViewHolder(View convertView) {
            linkLayout = convertView.findViewById(R.id.urlenter_item_link_layout);
            folderLayout = convertView.findViewById(R.id.urlenter_item_folder_layout);
            nameView = (TextView) convertView.findViewById(R.id.urlname);
            linkView = (TextView) convertView.findViewById(R.id.urllink);
            folderNameView = (TextView) convertView.findViewById(R.id.foldername);
            iconView = (ImageView) convertView.findViewById(R.id.urlenter_icon);
            keywordIconView = (ImageView) convertView.findViewById(R.id.iv_keyword_item);
            folderImageView = (ImageView) convertView.findViewById(R.id.urlenter_folder_image);
            dividerView = convertView.findViewById(R.id.urlenter_list_divider);
            dayLinkBackground = linkLayout.getBackground();
            dayNameColors = nameView.getTextColors();
            dayLinkColors = linkView.getTextColors();
        }
    }

    /**
     * Null or empty input clears the adapter.
     */
    public void setItems(List<AuthSessionData> items) {
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Rebinding restyles rows already on screen.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        notifyDataSetChanged();
    }
}
