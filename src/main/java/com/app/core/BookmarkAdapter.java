/*
 * Binds bookmark entities to reusable list rows, showing each entity either as a folder row or as
 * a link row with a favicon, title and URL. The checkbox and drag handle on a row appear only
 * while edit mode is on, and a checkbox is ticked when the titles set contains that row's item id.
 * drop moves one entry, reassigns the stored sort values so each position keeps its old sort
 * value, then saves the changed sorts and the moved bookmark through BookmarkSyncManager.
 * showEditDialog opens a dialog whose EditClickListener checks the input and saves the edit
 * asynchronously.
 */
package com.app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.aldenex.browser.bookmark.HistoryAndFavoriteActivity;
import com.aldenex.browser.bookmark.syncbookmark.DialogModifyView;
import com.aldenex.webframe.UrlUtils;
import com.aldenex.widget.CustomToast;
import com.aldenex.widget.MyEditText;
import com.drasavik.instagram.video.downloader.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * List adapter for bookmark rows in a drag-sort list. drop applies a drag from one position to
 * another and saves the new sort values.
 */
public class BookmarkAdapter extends BaseAdapter  implements DragSortListView.DropListener {

    /**
     * encapsulate data and reuse views in list
     */
    class ViewHolder {

        private View folderLayout;
        private ImageView iconView;
        private CheckBox checkBox;
        private TextView urlLinkView;
        private TextView urlNameView;
        private TextView folderNameView;
        private LinearLayout dragHandle;
        private ImageView dragImageView;
        private View bottomSplitBar;
        private View linkLayout;
        private View splitBar;

        /**
         * Values from the entity last bound to this row; bindItem uses itemId for the checkbox
         * lookup.
         */
        private String url;
        private String title;
        private String itemId;

        /**
         * Looks up each child view once, so getView can reuse the holder from the row's tag
         * instead of searching the row again on every bind.
         */
        public ViewHolder(View parent){
            splitBar = parent.findViewById(R.id.split_bar);
            linkLayout = parent.findViewById(R.id.bookmarklink_layout);
            folderLayout = parent.findViewById(R.id.bookmarkfolder_layout);
            urlNameView = (TextView) parent.findViewById(R.id.urlname);
            urlLinkView = (TextView) parent.findViewById(R.id.urllink);
            checkBox = (CheckBox) parent.findViewById(R.id.delcheckbox);
            iconView = (ImageView) parent.findViewById(butterknife.R.id.icon);
            dragHandle = (LinearLayout)parent.findViewById(R.id.drag_handle);
            folderNameView = (TextView) parent.findViewById(R.id.foldername);
            dragImageView = parent.findViewById(R.id.bookmark_drag_imageview);
            bottomSplitBar = parent.findViewById(R.id.bottom_split_bar);
        }
    }

    private Context context;
    private ListView listView;
    private LayoutInflater inflater;
    /**
     * Selected keys. addUrl and removeUrl change this set alongside urls, and bindItem ticks a
     * link row's checkbox when the row's item id is in this set.
     */
    private HashSet<String> titles;
    private HashSet<String> urls;

    private boolean editMode = false;
    private boolean highlightSelected = false;
    /**
     * Only the value 1 is tested: it shows the split bar above the first row.
     */
    private int mode = 0;
    /**
     * Used for the sort saves in drop and for the duplicate-URL check in the edit listener.
     */
    private String folderId;

    /**
     * Right padding of the link content while the checkbox is hidden; the pixel float from
     * getDimension is truncated to int.
     */
    private int rightPadding;
    /**
     * setItems copies entries into this list, so later changes to the caller's list do not reach
     * the adapter.
     */
    private List<BookmarkEntity> items = new ArrayList<BookmarkEntity>();

    
    public BookmarkAdapter(Context context,ListView listView, boolean highlightSelected2){
        this.context = context;
        this.listView = listView;
        inflater = LayoutInflater.from(context);
        titles = new HashSet<String>();
        urls = new HashSet<String>();
        rightPadding = (int) context.getResources().getDimension(R.dimen.bookmark_link_small_pad);
        highlightSelected = highlightSelected2;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return super.getDropDownView(position, convertView, parent);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes when it is moved.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder res;
        // A new row is inflated without being attached to parent, and its holder is stored as the
        // tag that recycled rows are read back from.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bookmarkitem, parent,false);
            res = new ViewHolder(convertView);
            convertView.setTag(res);
        } else {
            res = (ViewHolder) convertView.getTag();
        }
        if(mode == 1 && position == 0) {
            res.splitBar.setVisibility(View.VISIBLE);
        } else {
            res.splitBar.setVisibility(View.GONE);
        }
        // Only the last row shows the bottom split bar; every other recycled row must have it
        // hidden again.
        if(position == getCount() - 1) {
            res.bottomSplitBar.setVisibility(View.VISIBLE);
        }else{
            res.bottomSplitBar.setVisibility(View.GONE);
        }
        bindItem(res, items.get(position));
        return convertView;
    }

    @Override
    public boolean isEmpty() {
        // Reports the ListView's count, not the size of items, and reports false when there is no
        // ListView.
        if(listView!=null) {
            return listView.getCount() == 0;
        }
        return false;
    }


    public void setFolderId(String id){
        this.folderId = id;
    }

    @Override
    public void drop(int from, int to) {
        // Dropping an entry onto its own position neither reorders nor saves anything.
        if (from == to){
            return;
        }
        EventReporter.trackEvent("favmove");
        Logger2.log("Bookmark", "drop from : " + from + "  to : " + to);
        // Snapshot of the order before the move, so the id and sort value that each position held
        // are still known once items is reordered.
        List<BookmarkEntity> oldItems = new ArrayList<BookmarkEntity>();
        for(BookmarkEntity e : items){
            oldItems.add(e.clone());
        }
        BookmarkEntity tmp = oldItems.get(from);

        // Record for the moved entry, with its sort set to the target index as a string.
        BookmarkEntry bk = new BookmarkEntry();
        bk.id = tmp.getId();
        bk.parent = tmp.getParent();
        bk.title = tmp.getTitle();
        bk.url = tmp.getUrl();
        bk.sort = ""+to;
        BookmarkEntity e = items.get(from);
        // The entry is removed as an object and reinserted at to; for example, moving from 1 to 3
        // on [A,B,C,D] gives [A,C,D,B].
        items.remove(e);
        items.add(to, e);
        HashMap<String, String> updateMap = new HashMap<>();
        // Each position whose id changed takes the old sort value of that position. With old sorts
        // [s0,s1,s2,s3], C gets s1, D gets s2 and B gets s3, while A keeps s0 and is not saved.
        for(int i=0;i<items.size();i++){
            if(!TextUtils.equals(items.get(i).getId(), oldItems.get(i).getId())) {
                items.get(i).setSort(oldItems.get(i).getSort());
                updateMap.put(items.get(i).getId(), oldItems.get(i).getSort());
            }
        }
        saveSortOrder(updateMap, folderId);
        // The moved entry is also saved on its own, with the index-based sort from bk.
        BookmarkSyncManager.saveBookmarkAsync(context, bk, folderId);
        notifyDataSetChanged();
    }


    public void addUrl(String title, String url) {
        // Adds the title and the URL to their sets independently of each other.
        titles.add(title);
        urls.add(url);
    }

    /**
     * @param holder
     *            ViewHolder
     * @param entity
     *            entity of bookmarkitem
     */
    public void bindItem(ViewHolder holder, BookmarkEntity entity) {
        if (holder == null || entity == null) {
            return;
        }
        // isFolder is a string flag. Any value other than "1" or "0" binds nothing, so a recycled
        // row keeps whatever it last showed.
        if ("1".equals(entity.isFolder())) {
            /* folder item */
            holder.linkLayout.setVisibility(View.GONE);
            holder.folderLayout.setVisibility(View.VISIBLE);
            holder.folderNameView.setText(entity.getTitle());
            holder.itemId = entity.getId();
            if (highlightSelected) {
                holder.linkLayout.setSelected(true);
            } else {
                holder.linkLayout.setSelected(false);
            }

        } else if ("0".equals(entity.isFolder())) {
            holder.linkLayout.setVisibility(View.VISIBLE);
            holder.folderLayout.setVisibility(View.GONE);
            holder.title = entity.getTitle();
            holder.url = entity.getUrl();
            holder.urlNameView.setText(holder.title);
            holder.urlLinkView.setText(holder.url);
            // highlightSelected, which setNightMode sets, marks these views as selected so that
            // their state-based drawables change.
            if (highlightSelected) {
                holder.linkLayout.setSelected(true);
                holder.dragImageView.setBackgroundResource(R.drawable.bt_drag_handle_n);
                holder.bottomSplitBar.setSelected(true);
                holder.splitBar.setSelected(true);
                holder.checkBox.setSelected(true);
            } else {
                holder.linkLayout.setSelected(false);
                holder.bottomSplitBar.setSelected(false);
                holder.splitBar.setSelected(false);
                holder.checkBox.setSelected(false);
            }
            holder.itemId = entity.getId();
            byte[] fav = entity.getFavIcon();
            // The favicon bytes are decoded on every bind. BitmapFactory returns null for bytes it
            // cannot decode, which leaves the icon empty.
            if(fav!=null) {
                Bitmap bm = BitmapFactory.decodeByteArray(fav, 0, fav.length);
                holder.iconView.setImageBitmap(bm);
            }else{
                holder.iconView.setImageResource(R.drawable.public_globe_selector);
            }

            // In edit mode the checkbox and drag handle are shown and the right padding is
            // removed; otherwise both are hidden and the content is padded.
            boolean hideCheckbox = !editMode;
            if (hideCheckbox) {
                holder.linkLayout.findViewById(R.id.bookmark_content).setPadding(0, 0,
                        rightPadding, 0);
                holder.checkBox.setVisibility(View.GONE);
                holder.dragHandle.setVisibility(View.GONE);
                holder.dragHandle.getChildAt(0).setVisibility(View.GONE);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.dragHandle.setVisibility(View.VISIBLE);
                holder.dragHandle.getChildAt(0).setVisibility(View.VISIBLE);
                holder.linkLayout.findViewById(R.id.bookmark_content).setPadding(0, 0, 0, 0);
            }
            holder.checkBox.setChecked(titles.contains(holder.itemId));
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so changes to it affect the rows shown.
     */
    public List<BookmarkEntity> getItems() {
        return items;
    }

    public void clearSelection() {
        titles.clear();
        urls.clear();
    }

    public HashSet<String> getUrls() {
        return urls;
    }

    public HashSet<String> getTitles() {
        return titles;
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public BookmarkEntity getItem(int which) {
        // An out-of-range index or an empty list gives null instead of throwing.
        if(which<0 || items.size()<=0 || which>= items.size()){
            return null;
        }
        if (which >= 0 && which < items.size()) {
            return items.get(which);
        }
        return null;
    }

    public void removeItem(int which) {
        // An out-of-range index is ignored. No change notification is sent here, so the caller
        // must refresh the list.
        if(which<0 || which>= items.size()){
            return;
        }
        if (which >= 0 && which < items.size()) {
            items.remove(which);
        }
    }

    public void removeUrl(String title, String url) {
        titles.remove(title);
        urls.remove(url);
    }

    /**
     * Null is treated as an empty list. The view is refreshed either way.
     */
    public void setItems(List<BookmarkEntity> its) {
        items.clear();
        if (its != null) {
            items.addAll(its);
        }
        notifyDataSetChanged();
    }


    /**
     * updateMap maps each entity id to its new sort value inside folderId.
     */
    public void saveSortOrder(final HashMap<String, String> updateMap, final String folderId){

        BookmarkSyncManager.saveBookmarksFromMap(context, updateMap,folderId);

    }

    public void setMode(int m) {
        mode = m;
    }

    /**
     * Changes the highlight state and rebinds all visible rows.
     */
    public void setNightMode(boolean night) {
        highlightSelected = night;
        notifyDataSetChanged();
    }

    /**
     * @param isEdit
     *            true will show checkbox else not show.
     */
    public void setEditMode(boolean isEdit) {
        // Does not notify the list, so rows change only when they are next bound.
        this.editMode = isEdit;
    }


    /**
     * Shows the editor for editing a bookmark
     * @param parent parent activity
     * @param item bookmarkEntity
     */
    public void showEditDialog(Activity parent, BookmarkEntry item){
        // Returns without showing a dialog when the activity is no longer alive or item is null.
        if (!ActivityUtils.isActivityAlive(parent)) {
            return;
        }
        Dialog builder;
        if(item == null){
            return;
        }
        builder = new Dialog(parent, R.style.dialog);
        if(builder.getWindow()!=null) {
            // Keeps the soft keyboard shown while the dialog is open.
            builder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        DialogModifyView dView = new DialogModifyView(parent);
        if(TextUtils.equals(item.folder, "1")){
            dView.setFolderMode();
        }
        dView.setUrlText(item.url);
        dView.setTitleText(item.title);
        // One listener serves both buttons and tells them apart by view id.
        EditClickListener listener = new EditClickListener(parent, builder, dView.getNameEditText(), dView.getUrlEditText(), item);
        dView.setConfirmButton(R.string.bah_ok, listener);
        dView.setCancelButton(R.string.bah_cancel, listener);
        builder.setContentView(dView);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(false);
        builder.show();
        EventReporter.trackEvent("fav_edit");
    }

    private class EditClickListener implements View.OnClickListener{
        private final Context context;
        private final Dialog dialog;
        private final MyEditText nameEditText;
        private final MyEditText urlEditText;
        private final BookmarkEntry item;

        public EditClickListener(Context context, Dialog dialog, MyEditText nameEditText, MyEditText urlEditText, BookmarkEntry item) {
            this.context = context;
            this.dialog = dialog;
            this.nameEditText = nameEditText;
            this.urlEditText = urlEditText;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if(dialog == null){
                return;
            }
            // Both fields are trimmed before any comparison or check.
            String title = nameEditText.getText().toString().trim();
            String url = urlEditText.getText().toString().trim();
            // The checks run in order, so a changed URL that already exists shows the duplicate
            // toast before the empty-title and URL-format checks are reached.
            if(v.getId() == R.id.confirm) {
                // case 1: same url name. Just close without edit
                if (TextUtils.equals(title, item.title) && TextUtils.equals(url, item.url)
                        && !TextUtils.isEmpty(item.url) && !TextUtils.isEmpty(item.title)) {
                    dialog.dismiss();
                    // case 2: url has beed used by other item
                } else if (!TextUtils.equals(url,item.url) && BookmarkSyncManager.bookmarkExists(context, url,
                        "10000", folderId)){
                        // Shown when bookmarkExists, called with the fixed "10000" argument and
                        // folderId, finds the changed URL.
                        CustomToast.showShortResToast(context, R.string.bah_has_add);
                } else if(TextUtils.isEmpty(title)) {
                    CustomToast.showShortResToast(context, R.string.bah_title_empty);
                } else if(TextUtils.isEmpty(url)) {
                    CustomToast.showShortResToast(context, R.string.bah_url_empty);
                } else if(!UrlUtils.isUrl(url)) {
                    CustomToast.showShortResToast(context, R.string.bah_url_wrong);
                } else{
                  // case 3: successful edits
                    item.oldTitle = ""+item.title;
                    // The old values are kept before being overwritten. The "" + concatenation
                    // turns a null into the text "null".
                    item.oldUrl = ""+item.url;
                    item.url = url;
                    item.title = title;
                    // The timestamp is the current time in milliseconds, stored as a string.
                    item.timestamp = ""+System.currentTimeMillis();
                    // When the URL changed, context is cast to HistoryAndFavoriteActivity, so the
                    // dialog must have been opened from that activity.
                    if(!TextUtils.equals(item.url, item.oldUrl)) {
                        ((HistoryAndFavoriteActivity)context).refreshUrl(item.oldUrl, item.url);
                    }
                    // The dialog closes after the update is queued; the save runs asynchronously.
                    BookmarkSyncManager.updateBookmarkAsync(context, item);
                    dialog.dismiss();
                }
            }else if (v.getId() == R.id.btn_cancel){
                // Cancel closes the dialog without saving.
                dialog.dismiss();
            }
        }
    }

}
