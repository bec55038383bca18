/*
 * Backs a RecyclerView that shows a header row with the download count, the download rows and an
 * empty footer row, all kept in visibleItems and rebuilt from the downloads list by rebuildList.
 * The retries field of each entry is returned as the view type, which tells header, footer and
 * download rows apart. Status, progress and title updates find the entry in downloads by id,
 * change it in place and notify its position in visibleItems. Edit-mode changes go through
 * calculateDiff, which compares the shown rows with a freshly built snapshot before refreshList
 * replaces them; the resulting payloads update the header count and slide rows sideways. Checked
 * state is kept per download id in checkedStates and is read when binding, counting and deleting.
 */
package com.app.core;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.downloadprovider.downloads.DownloadInfo;
import com.aldenex.downloadprovider.downloads.DownloadManager2;
import com.drasavik.instagram.video.downloader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadListAdapter extends RecyclerView.Adapter {

    /**
     * Under this mode rebuildList lists every download, while any other mode lists only the first
     * three once there are more than MAX_VISIBLE_ITEMS. The mode field starts at 0, so a new
     * adapter is collapsed until setMode or enterEditMode changes it.
     */
    public static int DEFAULT_MODE = 1;
    /**
     * This threshold decides only whether the list collapses; the number of rows kept in
     * rebuildList and the pos < 3 checks are written as the literal 3.
     */
    public static int MAX_VISIBLE_ITEMS = 3;
    /**
     * Header counts above this show the max-count string instead of the number.
     */
    private static int MAX_DISPLAY_COUNT = 999;
    public static int selectedCount;
    /**
     * Keyed by downloadId; every put stores true or false, so a missing key is read as unchecked.
     */
    private final Map<Long, Boolean> checkedStates = new HashMap<>();
    private Context context;
    /**
     * This is the list given to the constructor, not a copy, so adds and removes made here also
     * change the caller's list.
     */
    private List<DownloadInfo> downloads = new ArrayList<>();
    /**
     * The rows on screen: header, then all downloads or the first three, then footer. Every notify
     * call uses positions in this list.
     */
    private List<DownloadInfo> visibleItems = new ArrayList<>();
    /**
     * Scratch list that calculateDiff fills with the new layout, so visibleItems still holds the
     * old layout while the diff runs.
     */
    private List<DownloadInfo> snapshotItems = new ArrayList<>();
    private int mode;
    private boolean editMode = false;
    private boolean nightMode;
    private DownloadInfo headerItem;
    private DownloadInfo footerItem;
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;
    private View.OnTouchListener touchListener;
    private DiffCallback diffCallback;
    /**
     * Created once and handed back for every header request, so every header bind goes to this one
     * holder.
     */
    private HeaderViewHolder headerHolder;
    private Handler handler;
    /**
     * Sideways distance in pixels that a row's content slides when it is shown in edit mode.
     */
    private int offsetPx;

    public DownloadListAdapter(Context context, List<DownloadInfo> downloads) {
        this.context = context;
        this.downloads = downloads;
        offsetPx = (int) context.getResources().getDimension(R.dimen.download_list_offset);
        // A no-argument Handler runs posted tasks on the looper of the thread that builds the
        // adapter; the delayed work in enterEditMode and deleteChecked runs there.
        handler = new Handler();
        inflater = LayoutInflater.from(context);

        // Placeholder entries for the header (view type 1) and footer (view type 2)
        headerItem = DownloadInfo.forRetries(1);
        footerItem = DownloadInfo.forRetries(2);

        // rebuildList clears and refills visibleItems, so the rows added here are replaced by the
        // layout for the current mode.
        visibleItems.add(headerItem);
        visibleItems.addAll(this.downloads);
        rebuildList(visibleItems);
    }

    // Display category: 0 failed, 1 complete, 2 paused, 3 downloading, 4 waiting
    public static int getStatusCategory(DownloadInfo info) {
        if (info == null) {
            return 0;
        }

        // Status 192 is split by isRunning into downloading or paused; a null entry and any status
        // not listed here fall into category 0.
        switch (info.status) {
            case 192:
                return info.isRunning() ? 3 : 2;

            case 193:
            case 195:
            case 196:
                return 2;

            case 200:
                return 1;

            case 190:
                return 4;

            default:
                return 0;
        }
    }

    /**
     * Refills target with header, the downloads and footer. For example, with mode 0 and 5
     * downloads it holds header, the first 3 and footer, so 5 rows; with 2 downloads it holds all
     * of them, so 4 rows.
     */
    private void rebuildList(List<DownloadInfo> target) {
        if (target == null) {
            return;
        }
        int size = getDownloadCount();
        target.clear();
        target.add(headerItem);
        if (mode == DEFAULT_MODE || size <= MAX_VISIBLE_ITEMS) {
            target.addAll(downloads);
        } else {
            target.addAll(downloads.subList(0, 3));
        }
        target.add(footerItem);
    }

    private void removeDownloads(List<DownloadInfo> removed) {
        if (removed != null && !removed.isEmpty()) {
            // removeAll matches by equals on DownloadInfo, so the entries removed are those equal
            // to the passed ones.
            downloads.removeAll(removed);
        }
        // Positions of many rows can shift at once, so the rows are rebuilt and the whole list
        // refreshed instead of per-row notices.
        refreshList();
        notifyDataSetChanged();
    }

    public void setMode(int mode, boolean editMode) {
        this.mode = mode;
        this.editMode = editMode;
        // setMode rebuilds and refreshes at once, with no diff or animation, unlike enterEditMode
        // and exitEditMode.
        rebuildList(visibleItems);
        notifyDataSetChanged();
    }

    public int getDownloadCount() {
        return downloads == null ? 0 : downloads.size();
    }

    public void addDownload(DownloadInfo info) {
        if (info == null) {
            return;
        }
        // Newest downloads go to the front; with the header at position 0, the new entry lands at
        // position 1 whenever it is listed.
        downloads.add(0, info);
        rebuildList(visibleItems);
        int pos = visibleItems.indexOf(info);
        if (pos < 3) {
            notifyItemInserted(pos);
        }
        // Row 0 is the header, refreshed so its count includes the new entry.
        notifyItemChanged(0);
    }

    public boolean isAllChecked() {
        for (DownloadInfo info : downloads) {
            // Returns false on the first download with no entry or a false entry; an empty
            // downloads list gives true.
            if (checkedStates.get(info.downloadId) == null || !checkedStates.get(info.downloadId)) {
                return false;
            }
        }
        return true;
    }

    public void updateDownload(DownloadInfo item) {
        if (item == null) {
            return;
        }

        for (DownloadInfo info : downloads) {
            if (info.downloadId != item.downloadId) continue;

            // indexOf gives -1 when the entry is not among the shown rows, such as a fourth
            // download in collapsed mode.
            int pos = visibleItems.indexOf(info);
            info.filePath = item.filePath;
            info.title = item.title;
            notifyItemChanged(pos);
            break;
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void checkAll() {
        checkedStates.clear();
        for (DownloadInfo info : downloads) {
            checkedStates.put(info.downloadId, true);
        }
        notifyDataSetChanged();
    }

    public void setChecked(DownloadInfo info, boolean checked) {
        if (info == null) {
            return;
        }
        checkedStates.put(info.downloadId, checked);
    }

    public void setEditMode(boolean isEditMode) {
        editMode = isEditMode;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void clearChecked() {
        checkedStates.clear();
        notifyDataSetChanged();
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        touchListener = listener;
    }

    public void refreshList() {
        rebuildList(visibleItems);
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are row positions, not download ids, so a row's id changes whenever rows above
        // it are added or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Header and footer entries carry 1 and 2 here; onCreateViewHolder builds a download row
        // only for 0.
        return visibleItems.get(position).retries;
    }

    public void updateStatus(Long id, int status) {
        for (DownloadInfo info : downloads) {
            if (info.downloadId == id) {
                int pos = visibleItems.indexOf(info);
                info.status = status;
                notifyItemChanged(pos);
                break;
            }
        }
    }

    public void updateProgress(Long id, long current, long speed) {
        for (DownloadInfo info : downloads) {
            // Only entries in status 192 take progress; the speed is stored in lastProgressTime,
            // which bindDownload passes to formatSpeed for downloading rows.
            if (info.downloadId == id && info.status == 192) {
                int pos = visibleItems.indexOf(info);
                info.currentBytes = current;
                info.lastProgressTime = speed;
                notifyItemChanged(pos);
                break;
            }
        }
    }

    public DiffUtil.DiffResult calculateDiff(boolean editMode) {
        // Copied before the snapshot is rebuilt so it keeps the rows as currently shown.
        List<DownloadInfo> oldList = new ArrayList<DownloadInfo>(visibleItems);
        rebuildList(snapshotItems);
        List<DownloadInfo> newList = new ArrayList<DownloadInfo>(snapshotItems);
        // One callback is kept and refilled for each diff; it copies both lists into its own.
        if (diffCallback == null) {
            diffCallback = new DiffCallback(oldList, newList, editMode);
        } else {
            diffCallback.update(oldList, newList, editMode);
        }
        // Move detection is off, so a row that changes place is reported as a removal plus an
        // insertion.
        return DiffUtil.calculateDiff(diffCallback, false);
    }

    public void markComplete(long id) {
        for (DownloadInfo info : downloads) {
            if (info.downloadId != id) continue;

            int pos = visibleItems.indexOf(info);
            // An entry not currently shown is left with its old status and nothing is notified.
            if (pos < 0) return;

            info.status = 200;
            if (pos < 3) {
                notifyItemChanged(pos);
            }

            // Refreshes the header row as well.
            notifyItemChanged(0);
            break;
        }
    }

    void removeDownload(long id) {
        // Finds the entry by id; rows not shown are left in downloads.
        for (DownloadInfo info : downloads) {
            if (info.downloadId != id) continue;

            int pos = visibleItems.indexOf(info);
            if (pos < 0) return;

            int index = downloads.indexOf(info);
            if (index >= 0) {
                // The loop breaks right after this removal, so the for-each iterator is not
                // advanced again over the changed list, which would throw
                // ConcurrentModificationException.
                downloads.remove(index);
                refreshList();
            }

            // pos was taken before the removal, so it is the row's old position, which is what
            // notifyItemRemoved needs.
            notifyItemRemoved(pos);
            notifyItemChanged(0);
            break;
        }
    }

    public void enterEditMode() {
        editMode = true;
        // Edit mode always shows every download, so a collapsed list expands.
        if (mode != DEFAULT_MODE) mode = DEFAULT_MODE;
        // After 200 ms the diff is run with the editMode value at that moment. The diff has to be
        // computed before refreshList, since afterwards visibleItems already equals the new layout
        // and nothing would differ.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DiffUtil.DiffResult diffResult = calculateDiff(editMode);
                refreshList();
                diffResult.dispatchUpdatesTo(DownloadListAdapter.this);
                // Header refresh picks up the disabled text state set by updateHeader in edit
                // mode.
                notifyItemChanged(0);
            }
        }, 200);
    }

    public void deleteChecked(Context context, boolean delete) {

        if (context == null || downloads == null) {
            return;
        }

        int count = 0;
        // Sized for the case where every download is checked; only the first count slots are
        // filled and Arrays.copyOf trims the rest.
        long[] ids = new long[downloads.size()];
        List<DownloadInfo> remove = new ArrayList<>();
        for (DownloadInfo info : downloads) {
            if (info == null) continue;
            if (checkedStates.get(info.downloadId) != null && checkedStates.get(info.downloadId)) {
                // Unchecked here so countChecked and isAllChecked no longer count the deleted
                // entry.
                checkedStates.put(info.downloadId, false);
                ids[count++] = info.downloadId;
                // Copied into a final local because the anonymous Runnable can only capture
                // effectively final values.
                final long downloadId = info.downloadId;
                // Each queue removal runs 1000 ms later on the handler. downloadId is copied into
                // a final local so the runnable can capture it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DownloadDispatcher.getInstance().removeFromQueue(downloadId);
                    }
                }, 1000);
                // Entries are collected here and removed after the loop by removeDownloads, so
                // downloads is not changed while being iterated.
                remove.add(info);

                // Reports one event per deleted entry by its category: downloading and waiting
                // both count as downloading, and failed or unlisted ones as error.
                switch (getStatusCategory(info)) {
                    case 1:
                        EventReporter.trackEvent("down_delete_item", "complete");
                        break;

                    case 3:
                    case 4:
                        EventReporter.trackEvent("down_delete_item", "downloading");
                        break;

                    case 2:
                        EventReporter.trackEvent("down_delete_item", "pause");
                        break;

                    default:
                        EventReporter.trackEvent("down_delete_item", "error");
                        break;
                }
            }
        }

        // The list is updated before the manager and file deletions are started. For example, with
        // 5 downloads and 2 checked, ids has length 5 and copyOf passes the first 2.
        removeDownloads(remove);
        DownloadManager2.getInstance().deleteIds(Arrays.copyOf(ids, count));
        // The delete flag is passed through; how it affects the files is decided by DownloadUtils.
        DownloadUtils.deleteFilesInBackground(remove, delete);
    }

    public void exitEditMode() {
        checkedStates.clear();
        editMode = false;
        // Runs at once, unlike the 200 ms delay in enterEditMode; checks are cleared first, so the
        // rebound rows show unchecked boxes.
        DiffUtil.DiffResult diffResult = calculateDiff(editMode);
        refreshList();
        diffResult.dispatchUpdatesTo(DownloadListAdapter.this);
        notifyItemChanged(0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DownloadInfo info = visibleItems.get(position);
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            viewHolder.bindDownload(info);

            // The entry's paused field is overwritten with editMode; it serves as the row's
            // edit-layout state, which DiffCallback compares against its newMode to find rows that
            // must slide.
            boolean paused = info.paused = editMode;
            // A full bind jumps to the edit or normal offset without animating.
            viewHolder.setRevealed(paused, false);
        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).updateHeader();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                // nightMode is read when the holder is created, so setNightMode affects only
                // holders created afterwards.
                holder = new ItemViewHolder(inflater.inflate(R.layout.download_item_layout, parent, false), nightMode);
                break;
            case 1:
                if (headerHolder == null) {
                    headerHolder = new HeaderViewHolder(inflater.inflate(R.layout.download_list_header, parent, false), nightMode);
                }
                holder = headerHolder;
                break;
            case 2:
                // The footer is an empty view with no layout of its own.
                holder = new RecyclerView.ViewHolder(new View(parent.getContext())) {};
                break;
        }
        return holder;
    }

    public int countChecked() {
        int count = 0;
        for (long id : checkedStates.keySet()) {
            // Safe to unbox because every stored value is a true or false put by this class.
            if (checkedStates.get(id)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (payloads != null && !payloads.isEmpty()) {
            // Only the first payload is used. Type 0 carries the new header count in position;
            // type 1 carries the entry to rebind with animation.
            AdapterItem payload = (AdapterItem) payloads.get(0);
            int type = payload.type;
            if (type == 0) {
                ((HeaderViewHolder) holder).updateCount(payload.position);
            } else if (type == 1) {
                ((ItemViewHolder) holder).bind(payload.download);
            }
        } else {
            // With no payload the base method calls the two-argument onBindViewHolder, which does
            // a full bind.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ItemViewHolder holder);

        boolean onItemLongClick(ItemViewHolder holder);
    }

    /**
     * Payload passed from DiffCallback.getChangePayload to onBindViewHolder; type 0 uses the
     * header constructor, type 1 the download one.
     */
    class AdapterItem {
        public int type;
        public int position;
        public DownloadInfo download;

        public AdapterItem(int type, int position) {
            this.type = type;
            this.position = position;
        }

        public AdapterItem(int type, DownloadInfo download) {
            this.type = type;
            this.download = download;
        }
    }

    class DiffCallback extends DiffUtil.Callback {
        List<DownloadInfo> oldItems = new ArrayList<DownloadInfo>();
        List<DownloadInfo> newItems = new ArrayList<DownloadInfo>();
        boolean newMode = false;
        /**
         * Holds the last download count the header was compared with, not a mode.
         */
        int oldMode = 0;

        public DiffCallback(List<DownloadInfo> oldList, List<DownloadInfo> newList, boolean newMode) {
            oldItems.addAll(oldList);
            newItems.addAll(newList);
            this.newMode = newMode;
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public boolean areItemsTheSame(int oldPosition, int newPosition) {
            DownloadInfo oldItem = oldItems.get(oldPosition);
            DownloadInfo newItem = newItems.get(newPosition);
            if (oldItem == null || newItem == null) return false;
            // Header matches header and footer matches footer whatever their ids; other rows match
            // by downloadId.
            if (oldItem.retries == newItem.retries && (oldItem.retries == 1 ||
                    oldItem.retries == 2)) {
                return true;
            }
            return oldItem.downloadId == newItem.downloadId;
        }

        @Override
        public boolean areContentsTheSame(int oldPosition, int newPosition) {
            boolean same = false;
            DownloadInfo oldItem = oldItems.get(oldPosition);
            DownloadInfo newItem = newItems.get(newPosition);
            if (oldItem.retries == 1) {
                // The header counts as changed when the download count differs from the last one
                // seen. For example, with oldMode 4 and 3 downloads it returns false and stores 3,
                // so the next comparison with 3 downloads returns true.
                same = (oldMode == downloads.size());
                if (!same) oldMode = downloads.size();
                return same;
            } else if (oldItem.retries == 2 && newMode == oldItem.paused) {
                return true;
            }
            // Both lists are built from the same downloads entries, so for a kept row oldItem and
            // newItem are often the same object and the field checks match; then the result
            // depends on whether paused already equals the new edit mode.
            return (oldItem.status == newItem.status && oldItem.control == newItem.control && oldItem.currentBytes == newItem.currentBytes && oldItem.totalBytes == newItem.totalBytes && TextUtils.equals(oldItem.title, newItem.title) && newMode == newItem.paused);
        }

        @Override
        public Object getChangePayload(int oldPosition, int newPosition) {
            DownloadInfo oldItem = oldItems.get(oldPosition);
            DownloadInfo newItem = newItems.get(newPosition);
            if (oldItem.retries == 1) {
                return new AdapterItem(0, downloads.size());
            } else if (oldItem.retries == 2) {
                // The base callback returns null, so the footer is rebound without a payload,
                // which onBindViewHolder ignores for its plain holder.
                return super.getChangePayload(oldPosition, newPosition);
            }
            // Stored on the entry so later diffs treat this row as already in the new edit state.
            newItem.paused = newMode;
            return new AdapterItem(1, newItem);
        }

        /**
         * Refills the reused callback with copies of both lists; oldMode is kept, so the header
         * count comparison carries over between diffs.
         */
        public void update(List<DownloadInfo> oldList, List<DownloadInfo> newList, boolean newMode) {
            oldItems.clear();
            oldItems.addAll(oldList);
            newItems.clear();
            newItems.addAll(newList);
            this.newMode = newMode;
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView headerText;

        public HeaderViewHolder(View itemView, boolean isNightMode) {
            super(itemView);
            headerText = (TextView) itemView.findViewById(R.id.download_header_text);
            applyTheme(isNightMode);
        }

        private void applyTheme(boolean isNightMode) {
            itemView.findViewById(R.id.top_split_bar).setBackgroundColor(ResourceUtils.getColor(isNightMode ? R.color.B031 : R.color.B030));
            itemView.findViewById(R.id.header_divider).setBackgroundResource(isNightMode ? R.drawable.divider_line_shape_night : R.drawable.divider_line_shape);
            headerText.setBackgroundColor(ResourceUtils.getColor(isNightMode ? R.color.B011 : R.color.B010));
            headerText.setTextColor(ResourceUtils.getColorStateList(isNightMode ? R.color.download_list_header_text_color_night : R.color.download_list_header_text_color));
        }

        public void updateHeader() {
            // The header text is disabled in edit mode and enabled again outside it.
            headerText.setEnabled(!editMode);
            updateCount(downloads.size());
        }

        public void updateCount(int count) {
            LogUtils.d("DownloadListAdapter", "updateHeaderView : "+count);
            // For example, 1000 downloads show the max-count string, while 999 shows the number.
            if (count > MAX_DISPLAY_COUNT) {
                headerText.setText(headerText.getResources().getString(R.string.download_list_header_max_count));
            } else {
                headerText.setText(headerText.getResources().getString(R.string.download_list_header_count, count));
            }
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public LinearLayout contentLayout;
        public CheckBox checkBox;
        public ImageView appIcon;
        public TextView titleText;
        public ProgressBar progressBar;
        public TextView progressText;
        public TextView statusText;
        public ImageView actionButton;
        private View marginSpace;
        private boolean isRevealed = false;
        private DownloadInfo boundItem;

        public ItemViewHolder(View itemView, boolean isNightMode)  {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.download_content);
            checkBox = (CheckBox) itemView.findViewById(R.id.download_cb);
            appIcon = (ImageView) itemView.findViewById(R.id.downloading_app_icon);
            titleText = (TextView) itemView.findViewById(R.id.download_title);
            progressBar = (ProgressBar) itemView.findViewById(R.id.download_progress);
            progressText = (TextView) itemView.findViewById(R.id.download_progress_text);
            statusText = (TextView) itemView.findViewById(R.id.download_status);
            actionButton = (ImageView) itemView.findViewById(R.id.download_btn);
            marginSpace = itemView.findViewById(R.id.download_margin_space);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            // touchListener is read here, so setOnTouchListener affects only holders created after
            // it is called.
            itemView.setOnTouchListener(touchListener);

            applyItemTheme(itemView, isNightMode);
        }

        private void bindDownload(DownloadInfo info) {
            int category = getStatusCategory(info);
            // Styling runs first so that markMissingFile can later override the title and progress
            // text colors of a completed entry.
            applyStatusStyle(info, category);
            String title = DownloadUtils.getTitle(info);
            titleText.setText(title);
            // Holders are reused, so progress text and margin are reset before each category sets
            // its own visibility.
            progressText.setVisibility(View.VISIBLE);
            marginSpace.setVisibility(View.GONE);
            switch (category) {
                case 1:
                    progressText.setText(DownloadUtils.formatTotalSize(context, info) + "    " + DownloadUtils.formatDate(info));
                    DownloadUtils.setThumbnail(context, appIcon, 1, info);
                    markMissingFile(info.filePath);
                    marginSpace.setVisibility(View.VISIBLE);
                    break;

                case 3:
                    progressText.setText(DownloadUtils.formatProgressSize(context, info));
                    progressBar.setProgress(DownloadUtils.getProgressPercent(info));
                    statusText.setText(DownloadUtils.formatSpeed(info.lastProgressTime));
                    DownloadUtils.setThumbnail(context, appIcon, 3, info);
                    break;

                case 2:
                    statusText.setText(R.string.download_pause);
                    progressText.setText(DownloadUtils.formatProgressSize(context, info));
                    progressBar.setProgress(DownloadUtils.getProgressPercent(info));
                    DownloadUtils.setThumbnail(context, appIcon, 2, info);
                    break;

                case 4:
                    statusText.setText(R.string.download_waiting);
                    // A waiting entry with no bytes known yet hides the progress text instead of
                    // showing a zero size.
                    if (info != null && info.currentBytes == 0 && info.totalBytes == 0) {
                        progressText.setVisibility(View.GONE);
                    } else {
                        progressText.setText(DownloadUtils.formatProgressSize(context, info));
                    }
                    progressBar.setProgress(DownloadUtils.getProgressPercent(info));
                    DownloadUtils.setThumbnail(context, appIcon, 4, info);
                    break;

                case 0:
                    progressText.setText(R.string.download_fail);
                    progressBar.setProgress(0);
                    DownloadUtils.setThumbnail(context, appIcon, 0, info);
                    break;
            }

            if (checkBox != null && info != null) {
                // An id with no entry in checkedStates shows as unchecked.
                checkBox.setChecked(checkedStates.get(info.downloadId) != null ? checkedStates.get(info.downloadId) : false);
            }
            boundItem = info;
        }

        private void markMissingFile(String filePath) {
            if (TextUtils.isEmpty(filePath)) {
                return;
            }
            // The path is parsed as a Uri and its path part checked, so both plain paths and file
            // Uris lead to a File on disk; an empty path returns without changing colors.
            Uri uri = Uri.parse(filePath);
            if (TextUtils.isEmpty(uri.getPath())) {
                return;
            }
            File file = new File(uri.getPath());
            if (!file.exists()) {
                // A completed entry whose file no longer exists gets the C040/C041 colors for
                // title and size text.
                titleText.setTextColor(context.getResources().getColor(nightMode ? R.color.C041 : R.color.C040));
                progressText.setTextColor(context.getResources().getColor(!nightMode ? R.color.C040 : R.color.C041));
            }
        }

        private void applyItemTheme(View itemView, boolean isNightMode) {
            itemView.setBackgroundResource(isNightMode ? R.drawable.item_bg_night_selector : R.drawable.item_bg_normal_selector);
            checkBox.setBackgroundResource(isNightMode ? R.drawable.public_checkbox1_night_selector : R.drawable.public_checkbox1_normal_selector);
            titleText.setTextColor(ResourceUtils.getColor(isNightMode ? R.color.C011 : R.color.C010));
            progressText.setTextColor(ResourceUtils.getColor(isNightMode ? R.color.C031 : R.color.C030));
            statusText.setTextColor(ResourceUtils.getColor(!isNightMode ? R.color.C030 : R.color.C031));
            itemView.findViewById(R.id.download_item_divider).setBackgroundColor(ResourceUtils.getColor(isNightMode ? R.color.B041 : R.color.B040));
        }

        private void applyStatusStyle(DownloadInfo info, int category) {
            // Completed entries hide the action button, progress bar and status text; failed
            // entries hide only the status text; the other categories show all four.
            switch (category) {
                case 2:
                    actionButton.setImageResource(nightMode ? R.drawable.download_progress_continue_night : R.drawable.download_progress_continue);
                    actionButton.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressText.setVisibility(View.VISIBLE);
                    progressBar.setProgressDrawable(ResourceUtils.getDrawable(nightMode ? R.drawable.progressbar_download_pause_night : R.drawable.progressbar_download_pause));
                    titleText.setTextColor(context.getResources().getColor(!nightMode ? R.color.C010 : R.color.C011));
                    progressText.setTextColor(context.getResources().getColor(!nightMode ? R.color.C030 : R.color.C031));
                    break;
                case 4:
                    statusText.setVisibility(View.VISIBLE);
                    actionButton.setImageResource(!nightMode ? R.drawable.download_progress_pause : R.drawable.download_progress_pause_night);
                    actionButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressText.setVisibility(View.VISIBLE);
                    progressBar.setProgressDrawable(ResourceUtils.getDrawable(!nightMode ? R.drawable.progressbar_download_style : R.drawable.progressbar_download_style_night));
                    titleText.setTextColor(context.getResources().getColor(!nightMode ? R.color.C010 : R.color.C011));
                    progressText.setTextColor(context.getResources().getColor(!nightMode ? R.color.C030 : R.color.C031));
                    break;
                case 0:
                    progressText.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.GONE);
                    actionButton.setImageResource(nightMode ? R.drawable.download_progress_restart_night : R.drawable.download_progress_restart);
                    actionButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgressDrawable(ResourceUtils.getDrawable(nightMode ? R.drawable.progressbar_download_fail_night : R.drawable.progressbar_download_fail));
                    titleText.setTextColor(context.getResources().getColor(!nightMode ? R.color.C010 : R.color.C011));
                    progressText.setTextColor(context.getResources().getColor(!nightMode ? R.color.C030 : R.color.C031));
                    break;
                case 3:
                    statusText.setVisibility(View.VISIBLE);
                    actionButton.setImageResource(!nightMode ? R.drawable.download_progress_pause : R.drawable.download_progress_pause_night);
                    actionButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressText.setVisibility(View.VISIBLE);
                    progressBar.setProgressDrawable(ResourceUtils.getDrawable(!nightMode ? R.drawable.progressbar_download_style : R.drawable.progressbar_download_style_night));
                    titleText.setTextColor(context.getResources().getColor(!nightMode ? R.color.C010 : R.color.C011));
                    progressText.setTextColor(context.getResources().getColor(!nightMode ? R.color.C030 : R.color.C031));
                    break;
                case 1:
                    actionButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    statusText.setVisibility(View.GONE);
                    progressText.setVisibility(View.VISIBLE);
                    titleText.setTextColor(context.getResources().getColor(!nightMode ? R.color.C010 : R.color.C011));
                    progressText.setTextColor(context.getResources().getColor(!nightMode ? R.color.C030 : R.color.C031));
                    break;
                default:
                    actionButton.setImageResource(!nightMode ? R.drawable.download_progress_pause : R.drawable.download_progress_pause_night);
                    actionButton.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressText.setVisibility(View.VISIBLE);
                    progressBar.setProgressDrawable(ResourceUtils.getDrawable(!nightMode ? R.drawable.progressbar_download_style : R.drawable.progressbar_download_style_night));
                    titleText.setTextColor(context.getResources().getColor(!nightMode ? R.color.C010 : R.color.C011));
                    progressText.setTextColor(context.getResources().getColor(!nightMode ? R.color.C030 : R.color.C031));
                    break;
            }
        }

        public void setRevealed(boolean revealed, boolean animate) {
            if (animate) {
                // boundItem.paused has already been set to the requested state, so comparing it
                // with isRevealed tells whether the row has to move.
                if (boundItem.paused != isRevealed) {
                    animateSwipe(revealed);
                }
            } else if (boundItem.paused != isRevealed) {
                // Jumps straight to offsetPx for edit layout or back to 0 without animating.
                contentLayout.setTranslationX(revealed ? offsetPx : 0.0f);
            }
            isRevealed = revealed;
        }

        public void bind(DownloadInfo item) {
            bindDownload(item);
            // Rebinds the content, then slides the row toward item.paused if that differs from the
            // state shown.
            if (item.paused != isRevealed) {
                animateSwipe(item.paused);
            }
            setRevealed(item.paused, true);
        }

        public DownloadInfo getBoundItem() {
            return boundItem;
        }

        public void animateSwipe(boolean isRevealed) {
            if (!isRevealed) {
                // With a single value the animator starts from the current translation and ends at
                // 0, over 200 ms.
                ObjectAnimator.ofFloat(contentLayout, "translationX", new float[]{0.0f}).setDuration(200).start();
            } else {
                // Slides from 0 to offsetPx over 200 ms.
                ObjectAnimator.ofFloat(contentLayout, "translationX", new float[]{0.0f, (float) offsetPx}).setDuration(200).start();
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(ItemViewHolder.this);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Without a listener the long click is not consumed.
            return itemClickListener != null && itemClickListener.onItemLongClick(ItemViewHolder.this);
        }
    }
}
