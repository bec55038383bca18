/*
 * Supplies rows for a list of search engines, each showing an icon and a name. The constructor
 * fixes the engine list and a night-mode flag. getView reuses recycled rows through a ViewHolder
 * kept in the view tag. It loads the icon by the engine's code from SearchEngineManager's icon map
 * through ImageLoader, and picks the divider and text colors from the night-mode flag.
 */
package com.app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenex.search.searchengine.model.SearchEngineBO;
import com.drasavik.instagram.video.downloader.R;

import java.util.ArrayList;
import java.util.List;

public class SearchEngineAdapter extends BaseAdapter {

    /**
     * Never null once constructed: a null argument becomes an empty list, and a non-null list is
     * kept by reference, not copied.
     */
    private List<SearchEngineBO> engines;
    private LayoutInflater inflater;
    private Context context;
    private boolean nightMode = false;

    public SearchEngineAdapter(Context context,
            List<SearchEngineBO> engines, boolean nightMode) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (engines != null) {
            this.engines = engines;
        } else {
            this.engines = new ArrayList<SearchEngineBO>();
        }
        this.context = context;
        this.nightMode = nightMode;
    }

    @Override
    public int getCount() {
        return engines != null ? engines.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // Inflating with a null parent means the inflater does not apply the item root's
            // layout_ attributes.
            convertView = inflater.inflate(R.layout.search_engine_list_item, null);
            vh = new ViewHolder();
            vh.engineLayout = convertView.findViewById(R.id.search_engine_layout);
            vh.engineIcon = (ImageView) convertView.findViewById(R.id.engine_item_img);
            vh.engineText = (TextView) convertView.findViewById(R.id.engine_item_text);
            vh.engineDivider = convertView.findViewById(R.id.engine_item_divider);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // nightMode is set only in the constructor, so every row of one adapter gets the same
        // divider treatment.
        if (nightMode) {
            vh.engineDivider.setBackgroundColor(context.getResources().getColor(R.color.B041));
        }

        SearchEngineBO engine = engines.get(position);
        // The icon loads only when the engine's code has an entry in the icon map.
        if (SearchEngineManager.getEngineIcons().containsKey(engine.code)) {
            ImageLoader.getInstance(context).loadResource(
                    SearchEngineManager.getEngineIcons().get(engine.code), vh.engineIcon);
        } else {
            // Clearing the image keeps a recycled row from showing the previous engine's icon.
            vh.engineIcon.setImageDrawable(null);
        }
        vh.engineText.setText(engine.name);

        if (nightMode) {
            vh.engineText.setTextColor(context.getResources().getColor(R.color.C011));
        } else {
            vh.engineText.setTextColor(context.getResources().getColor(R.color.C010));
        }

        return convertView;
    }

    @Override
    public SearchEngineBO getItem(int position) {
        // Positions past the end give null rather than throwing: with 3 engines, position 3
        // returns null, though a negative position still throws.
        return engines != null && engines.size() > position ? engines.get(position) : null;
    }

    class ViewHolder {
        public View engineLayout;
        public ImageView engineIcon;
        public TextView engineText;
        public View engineDivider;
    }

}
