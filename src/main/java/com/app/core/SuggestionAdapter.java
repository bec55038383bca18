/*
 * Turns a list of suggestion items into dropdown rows built from one layout and cached in an
 * ItemHolder. getView inflates or recycles a row, runs bindItem for text, colours and visibility,
 * then bindIcon for the leading icon, and lastly lays night-mode colours over both. The item's
 * numeric type picks the variant: type 7 caps title width and hides the description, type 8 shows
 * the URL with a clipboard hint and copy icon, and several types choose a globe or search icon by
 * whether the URL parses as one. Title width limits come from dimension resources read in the
 * constructor.
 */
package com.app.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenex.webframe.UrlUtils;
import com.drasavik.instagram.video.downloader.R;

import java.util.List;

public class SuggestionAdapter extends SuggestionAdapter2 {
    /**
     * Maximum title width in pixels for type 7 rows; commonMaxWidth is the limit for the remaining
     * types other than 8.
     */
    private int assoMaxWidth;
    private int commonMaxWidth;

    public SuggestionAdapter(Context context, ItemActionCallback callback) {
        super(context, callback);
        // If either dimension lookup throws, that width falls back to a fixed dp value converted
        // to pixels (225 dp for type 7, 255 dp otherwise), so the adapter can still be
        // constructed.
        try {
            this.assoMaxWidth = ResourceUtils.getDimensionPixelSize2(R.dimen.search_history_asso_max_width);
        } catch (Exception e) {
            this.assoMaxWidth = ViscousScroller.dpToPx(225.0f);
        }
        try {
            this.commonMaxWidth = ResourceUtils.getDimensionPixelSize2(R.dimen.search_history_common_max_width);
        } catch (Exception e2) {
            this.commonMaxWidth = ViscousScroller.dpToPx(255.0f);
        }
    }

    /**
     * Replaces the whole item list with the given one and redraws the rows; passing an empty list
     * clears every row.
     */
    public void setItems(List<SuggestButtonItem> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return items.size();
    }

    /**
     * One view type for every row, so any recycled view was inflated from the same layout and
     * carries an ItemHolder tag.
     */
    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public int getViewTypeCount() {
        return 1;
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public int getItemViewType(int position) {
        return 0;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View view, ViewGroup viewGroup) {
        ItemHolder itemHolder;
        // A null view means there is no row to recycle: inflate the layout, look up its children
        // once and store them as the view's tag so later calls skip findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.suggestion_item, viewGroup, false);
            itemHolder = new ItemHolder();
            itemHolder.container = view.findViewById(R.id.whole_tab_layout);
            itemHolder.titleView = (TextView) view.findViewById(butterknife.R.id.title);
            itemHolder.descView = (TextView) view.findViewById(R.id.desc);
            itemHolder.icon1 = (ImageView) view.findViewById(R.id.icon1);
            itemHolder.icon2 = (ImageView) view.findViewById(R.id.icon2);
            itemHolder.appLabel = (TextView) view.findViewById(R.id.applabel);
            itemHolder.divider = view.findViewById(R.id.urlenter_list_divider);
            view.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) view.getTag();
        }
        ListItem item = getItem(position);
        bindItem(itemHolder, item, nightMode);
        bindIcon(itemHolder, item);
        // Night colours run after bindItem and bindIcon so they override the day colours those
        // set; for example the trailing icon chosen there, including the blue one for type 8, is
        // replaced by the night variant.
        if (nightMode) {
            if (itemHolder.container != null) {
                itemHolder.container.setBackgroundResource(R.drawable.urlenter_listitem_night_color);
            }
            if (itemHolder.titleView != null && context != null) {
                itemHolder.titleView.setTextColor(context.getResources().getColor(R.color.C011));
            }
            if (itemHolder.descView != null && context != null) {
                itemHolder.descView.setTextColor(context.getResources().getColor(R.color.C031));
            }
            if (itemHolder.icon2 != null && context != null) {
                itemHolder.icon2.setImageDrawable(context.getResources().getDrawable(R.drawable.list_leave_night));
            }
            if (itemHolder.divider != null && context != null) {
                itemHolder.divider.setBackgroundColor(context.getResources().getColor(R.color.B041));
            }
        }
        return view;
    }

    @Override
    protected void bindItem(ItemHolder itemHolder, ListItem listItem, boolean night) {
        // Nothing is bound unless the item and holder exist and the title is non-empty; such rows
        // keep whatever the holder showed before.
        if (listItem != null && !TextUtils.isEmpty(listItem.getTitle()) && itemHolder != null) {
            if (itemHolder.titleView != null) {
                itemHolder.titleView.setText(listItem.getTitle());
                // Type 7 caps the width and uses the normal title colour.
                if (listItem.getType() == 7) {
                    itemHolder.titleView.setTextColor(ResourceUtils.getColor(R.color.C010));
                    itemHolder.titleView.setMaxWidth(this.assoMaxWidth);
                } else if (listItem.getType() == 8) {
                    itemHolder.titleView.setVisibility(View.VISIBLE);
                    itemHolder.titleView.setText(listItem.getUrl());
                    itemHolder.titleView.setTextColor(ResourceUtils.getColor(R.color.A01));
                } else {
                    itemHolder.titleView.setTextColor(ResourceUtils.getColor(R.color.C010));
                    itemHolder.titleView.setMaxWidth(this.commonMaxWidth);
                }
            }
            if (itemHolder.icon2 != null) {
                // The adapter itself handles clicks on the trailing icon and can read the row's
                // item back from the icon's tag.
                itemHolder.icon2.setOnClickListener(this);
                itemHolder.icon2.setTag(listItem);
            }
            if (itemHolder.descView != null) {
                // Description is hidden for type 7, a clipboard hint for type 8, and otherwise the
                // URL only when UrlUtils accepts it as a URL.
                if (listItem.getType() == 7) {
                    itemHolder.descView.setVisibility(View.GONE);
                } else if (listItem.getType() == 8) {
                    itemHolder.descView.setVisibility(View.VISIBLE);
                    itemHolder.descView.setText(ResourceUtils.getString3(R.string.clipboard_hint));
                    itemHolder.descView.setTextColor(ResourceUtils.getColor(R.color.C030));
                } else if (!TextUtils.isEmpty(listItem.getUrl()) && UrlUtils.isUrl(listItem.getUrl())) {
                    itemHolder.descView.setVisibility(View.VISIBLE);
                    itemHolder.descView.setText(listItem.getUrl());
                } else {
                    itemHolder.descView.setVisibility(View.GONE);
                }
            }
            if (itemHolder.appLabel != null) {
                // The app label shows the item's tag text and is hidden when that text is empty.
                if (!TextUtils.isEmpty(listItem.getTag())) {
                    itemHolder.appLabel.setVisibility(View.VISIBLE);
                    itemHolder.appLabel.setText(listItem.getTag());
                } else {
                    itemHolder.appLabel.setVisibility(View.GONE);
                }
            }
            if (itemHolder.icon2 != null) {
                // Type 8 gets the blue trailing icon; every other type gets the plain one.
                if (listItem.getType() == 8) {
                    itemHolder.icon2.setImageResource(R.drawable.list_leave_blue);
                } else {
                    itemHolder.icon2.setImageResource(R.drawable.list_leave);
                }
            }
        }
    }

    @Override
    protected void bindIcon(ItemHolder itemHolder, ListItem listItem) {
        int iconRes;
        if (itemHolder != null && listItem != null) {
            switch (listItem.getType()) {
                // -1 marks types with no case here, for example 11 or 12, and leaves icon1 showing
                // whatever it already had.
                default:
                    iconRes = -1;
                    break;
                // Types 0 and 5 use the search icon whatever their URL.
                case 0:
                case 5:
                    if (this.nightMode) {
                        iconRes = R.drawable.urlbar_search_night;
                        break;
                    } else {
                        iconRes = R.drawable.urlbar_search;
                        break;
                    }
                // Types 1, 2 and 6 use the globe icon whatever their URL.
                case 1:
                case 2:
                case 6:
                    if (this.nightMode) {
                        iconRes = R.drawable.public_globe_night;
                        break;
                    } else {
                        iconRes = R.drawable.public_globe;
                        break;
                    }
                case 3:
                case 4:
                case 9:
                case 10:
                case 13:
                    // Globe icon for real URLs, search icon otherwise
                    if (!TextUtils.isEmpty(listItem.getUrl()) && UrlUtils.isUrl(listItem.getUrl())) {
                        if (this.nightMode) {
                            iconRes = R.drawable.public_globe_night;
                            break;
                        } else {
                            iconRes = R.drawable.public_globe;
                            break;
                        }
                    } else if (this.nightMode) {
                        iconRes = R.drawable.urlbar_search_night;
                        break;
                    } else {
                        iconRes = R.drawable.urlbar_search;
                        break;
                    }
                // Type 7 uses the search icon, the same as types 0 and 5.
                case 7:
                    if (this.nightMode) {
                        iconRes = R.drawable.urlbar_search_night;
                        break;
                    } else {
                        iconRes = R.drawable.urlbar_search;
                        break;
                    }
                // Type 8 uses the copy icon in both day and night mode.
                case 8:
                    iconRes = R.drawable.list_copy;
                    break;
            }
            if (iconRes != -1) {
                itemHolder.icon1.setImageResource(iconRes);
            }
        }
    }
}
