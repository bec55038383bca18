/*
 * Shows the download list in a RecyclerView and drives it from two sides: user actions (tap, long
 * press, manage, select-all, delete, rename, redownload) and callbacks from DownloadService. The
 * fragment binds that service in onCreate and registers itself as the binder's listener once
 * connected. Each service callback is posted onto the RecyclerView, so the adapter changes on the
 * UI thread. Manage mode toggles the adapter's edit mode and swaps the bottom bar between the
 * disk-space text and the select-all and delete buttons; updateManageState and exitEditMode
 * restore the idle bar. A StorageInfoThread, restarted on each resume and stopped on destroy,
 * refreshes the free-space text every five seconds.
 */
package com.app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.compats.CompatBrowser;
import com.aldenex.download.ui.DownLoadActivity;
import com.aldenex.download.ui.DownLoadDirManagerActivity;
import com.aldenex.downloadprovider.downloads.DownloadHelpers;
import com.aldenex.downloadprovider.downloads.DownloadInfo;
import com.aldenex.downloadprovider.downloads.DownloadManager2;
import com.aldenex.downloadprovider.downloads.DownloadService;
import com.aldenex.downloadprovider.downloads.Downloads;
import com.aldenex.widget.CustomDialog;
import com.aldenex.widget.CustomToast;
import com.aldenex.widget.MyEditText;
import com.drasavik.instagram.video.downloader.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DownloadListFragment extends BaseFragment2 implements TipHelper.Listener, DownloadListAdapter.OnItemClickListener, View.OnClickListener, DownloadListener3 {
    public DownloadListAdapter adapter;
    private RecyclerView recyclerView;
    private Handler handler = new Handler();
    /**
     * The list handed to the adapter in onCreateView; refreshDownload edits its items in place,
     * and the bulk delete path checks its size.
     */
    private List<DownloadInfo> downloads = new ArrayList<>();
    private TextView selectAllButton, deleteButton, manageButton;
    private View rootView;
    private TextView diskSpaceView;
    /**
     * Replaced on each onResume, after the previous thread has been asked to stop.
     */
    private StorageInfoThread storageThread;
    private DownloadService.DownloadBinder downloadBinder;
    private DownloadManager2 downloadManager;
    /**
     * Static, so it is shared by every instance; showRenameDialog sets it to true, and the first
     * tap in the name field clears it after selecting the name.
     */
    private static boolean nameSelectPending = true;
    private TipHelper actionHelper;

    /**
     * Called after the service connects, after an item is added and after an adapter diff. With no
     * downloads it turns edit mode off and restores the idle bar with the manage button disabled;
     * otherwise it only enables the manage button. It does nothing while the fragment is not
     * added, and any exception while touching the views is logged and dropped.
     */
    private void updateManageState() {
        if (!isAdded()) return;
        try {
            if (isSelectionEmpty()) {
                if (adapter != null) adapter.setEditMode(false);
                manageButton.setText(R.string.management);
                manageButton.setTextColor(ResourceUtils.getColor(nightMode ? R.color.C041 : R.color.C040));
                manageButton.setEnabled(false);
                selectAllButton.setVisibility(View.INVISIBLE);
                deleteButton.setVisibility(View.INVISIBLE);
                if (diskSpaceView != null)
                    diskSpaceView.setVisibility(View.VISIBLE);
                updateActivityTitle(true);
                if (adapter != null && !adapter.isEditMode()) {
                    adapter.setMode(DownloadListAdapter.selectedCount, adapter.isEditMode());
                }
            } else {
                manageButton.setTextColor(ResourceUtils.getColor(nightMode ? R.color.C011 : R.color.C010));
                manageButton.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is kept so onDestroy can clear this listener; registering the fragment
            // here is what connects the DownloadListener3 callbacks.
            downloadBinder = (DownloadService.DownloadBinder) service;
            downloadBinder.setListener(DownloadListFragment.this);
            updateManageState();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Reads the checked count from the adapter. With 3 checked, the delete button shows the count
     * string with 3 and is enabled. At 0, both labels return to their defaults and delete is
     * disabled. The select-all label is left alone when something is checked, because onItemClick
     * and onClick set it from isAllChecked.
     */
    private void updateButtonsText() {
        int selected = adapter.countChecked();
        if (selected > 0) {
            deleteButton.setText(getString(R.string.download_delete_count, selected));
            deleteButton.setEnabled(true);
        } else {
            selectAllButton.setText(R.string.download_select_all);
            deleteButton.setText(R.string.delete);
            deleteButton.setEnabled(false);
        }
    }

    /**
     * Re-reads the download row by id and copies its file path and title into the first in-memory
     * item with that id, then redraws only that item. An unknown id leaves the list untouched. The
     * rename dialog calls it so the row shows the new name.
     */
    private void refreshDownload(long id) {
        Downloads downloadInfo = DownloadsRepository.getInstance().getById(id);
        if (downloadInfo == null) {
            return;
        }
        for (DownloadInfo item : downloads) {
            if (item.downloadId == id) {
                item.filePath = downloadInfo._data;
                item.title = downloadInfo.title;
                if (adapter != null) {
                    adapter.updateDownload(item);
                }
                break;
            }
        }
    }

    private void handleItemAction(DownloadInfo info) {
        // Ignores null items and taps that isRapidClick(200) reports as too quick.
        if (info == null || ActivityUtils.isRapidClick(200)) {
            return;
        }
        long id = info.downloadId;
        // Status categories: 0 failed, 1 complete, 2 paused, 3 and 4 downloading
        int statusCategory = DownloadListAdapter.getStatusCategory(info);
        // Category 2 resumes and 0 shows the missing-file dialog only with a network connection.
        // 1 opens the file and 3 or 4 pauses without that check.
        if (statusCategory != 2) {
            if (statusCategory == 1) {
                // These activity checks keep the open and dialog calls away from a detached or
                // finishing activity.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    DownloadUtils.openFile(getActivity(), info);
                }
            } else if (statusCategory == 0) {
                if (getActivity() != null && !getActivity().isFinishing() && NetworkUtils.isDownloadAllowed(true)) {
                    DownloadUtils.showFileMissingDialog(getActivity(), id, DownloadUtils.getErrorMessage(info));
                }
            } else if (statusCategory == 3 || statusCategory == 4) {
                downloadManager.pauseById(id);
            }
        } else if (NetworkUtils.isDownloadAllowed(true)) {
            downloadManager.resumeById(id);
        }
    }

    /**
     * The adapter's list is refreshed before the diff is dispatched to it, and the manage state is
     * recomputed last from the new count. A null diff skips the dispatch.
     */
    private void finishAdapterUpdate(DiffUtil.DiffResult callback) {

        adapter.refreshList();
        if (callback != null) callback.dispatchUpdatesTo(adapter);
        updateManageState();
    }

    /**
     * Disables the manage button on each touch of select-all or delete and on each manage click.
     * When the list is not empty, it turns the button back on 250 ms later, so repeated taps
     * inside that window cannot toggle modes. With an empty list the button stays disabled, which
     * matches updateManageState.
     */
    private void debounceManageButton() {
        if (manageButton.isEnabled()) {
            manageButton.setEnabled(false);
            if (!isSelectionEmpty()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        manageButton.setEnabled(true);
                    }
                }, 250);
            }
        }
    }

    private void updateActivityTitle(boolean show) {
        // Assumes the host is a DownLoadActivity; the title is shown outside edit mode and hidden
        // inside it.
        if (getActivity() != null) {
            ((DownLoadActivity) getActivity()).setTitleState(show);
        }
    }

    @Override
    public void showDeleteDialog(final DownloadInfo info) {
        // Nothing is shown for a dead activity, a null item or an adapter with no downloads.
        if (!ActivityUtils.isActivityAlive(getActivity()) || info == null || adapter == null || adapter.getDownloadCount() <= 0) {
            return;
        }
        final CustomDialog dialog = new CustomDialog(getActivity(), R.layout.dialog_custom_with_checkbox);
        dialog.show();
//        如果已下载完毕点删除按钮
        if (200 == info.status) {
            dialog.setMessageRes(R.string.download_dialog_delete_downloaded);
        } else {
            dialog.setMessageRes(R.string.download_dialog_delete_downloading);
        }
        dialog.setConfirmTextRes(R.string.delete);
        dialog.setConfirmTextColorRes(R.color.A02);
        final CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.deleteFileCheckBox);
        checkBox.setText(R.string.download_dialog_delete_source);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                每点击一次删除，就记录对应的等级
                int level = DownloadListAdapter.getStatusCategory(info);
                if (level == 1) {
                    EventReporter.trackEvent("down_delete_item", "complete");
                } else if (level == 2) {
                    EventReporter.trackEvent("down_delete_item", "pause");
                } else if (level == 3 || level == 4) {
                    EventReporter.trackEvent("down_delete_item", "downloading");
                } else {
                    EventReporter.trackEvent("down_delete_item", "error");
                }
                dialog.dismiss();
                // The download record is removed first; the file on disk is deleted only when the
                // dialog checkbox is ticked.
                deleteDownload(getActivity(), info.downloadId);
                updateButtonsText();
                if (checkBox.isChecked()) {
                    if (!TextUtils.isEmpty(info.filePath)) {
                        DownloadHelpers.deleteSingleFile(info.filePath);
                        String filePath = info.filePath;
                        if (!TextUtils.isEmpty(filePath) && info.filePath.contains("file:///")) {
                            int i = info.filePath.indexOf("file:///");
                            filePath = info.filePath.substring(i + 7, info.filePath.length());
                        }
                        DownloadHelpers.scanFiles(CompatBrowser.getApplication(), new String[]{filePath}, null);
                    }
                }
            }
        });
    }

    /**
     * Night mode reaches the bottom bar and its shadow through their selected state and the list
     * background through a color; the adapter is told as well, so the rows match.
     */
    private void applyTheme(boolean nightMode) {
        rootView.findViewById(R.id.download_listview_bg)
                .setBackgroundColor(ResourceUtils.getColor(nightMode ? R.color.B031 : R.color.B030));
        rootView.findViewById(R.id.download_bottom_shadow).setSelected(nightMode);
        rootView.findViewById(R.id.download_bottom).setSelected(nightMode);
        adapter.setNightMode(nightMode);
    }

    /**
     * Each service callback posts its adapter change to the RecyclerView, so the change runs on
     * the UI thread; before onCreateView has run, the update is dropped.
     */
    @Override
    public void onStatusChanged(final Long id, final int status) {
        if (recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) adapter.updateStatus(id, status);
                }
            });
        }
    }

    @Override
    public void onProgress(final Long id, final long downloadedBytes, final long totalBytes) {
        if (recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) adapter.updateProgress(id, downloadedBytes, totalBytes);
                }
            });
        }
    }

    @Override
    public void showRedownloadDialog(final DownloadInfo info) {
        if (!ActivityUtils.isActivityAlive(getActivity()) || info == null) {
            return;
        }
        if (adapter == null || adapter.getDownloadCount() <= 0) return;
        final CustomDialog dialog = new CustomDialog(getActivity());
        dialog.show();
        dialog.setMessageRes(R.string.download_redownload);

        dialog.setConfirmTextRes(R.string.confirm);

        dialog.setConfirmTextColorRes(R.color.A02);
        dialog.setConfirmListener(new RedownloadClickListener(this, dialog, info));
    }

    /**
     * Removes the id from the download manager and from the adapter at once, and from the
     * dispatcher queue one second later through the fragment's handler. A null context makes it a
     * no-op.
     */
    public void deleteDownload(Context context, final long downloadId) {
        if (context == null) {
            return;
        }
        DownloadManager2.getInstance().deleteIds(downloadId);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DownloadDispatcher.getInstance().removeFromQueue(downloadId);
            }
        }, 1000);
        if (adapter != null) {
            adapter.removeDownload(downloadId);
        }
    }

    /**
     * Acts only when the adapter is in edit mode and the fragment is attached. Once the adapter
     * leaves edit mode, the disk-space view returns and the two edit buttons are hidden and made
     * unclickable. The diff for the new mode is then applied through finishAdapterUpdate.
     */
    public void exitEditMode() {
        if (adapter == null || !adapter.isEditMode() || !isAdded()) return;
        adapter.exitEditMode();
        if (isSelectionEmpty()) {
            manageButton.setTextColor(ResourceUtils.getColor(nightMode ? R.color.C041 : R.color.C040));
            manageButton.setEnabled(false);
        } else {
            manageButton.setTextColor(ResourceUtils.getColor(nightMode ? R.color.C011 : R.color.C010));
            manageButton.setEnabled(true);
        }
        manageButton.setText(R.string.management);
        selectAllButton.setVisibility(View.INVISIBLE);
        deleteButton.setVisibility(View.INVISIBLE);
        selectAllButton.setClickable(false);
        deleteButton.setClickable(false);
        if (diskSpaceView != null)
            diskSpaceView.setVisibility(View.VISIBLE);
        updateActivityTitle(true);

        finishAdapterUpdate(adapter.calculateDiff(adapter.isEditMode()));
    }

    /**
     * True when there is no adapter or it holds no downloads; it does not look at checked items.
     */
    public boolean isSelectionEmpty() {
        return adapter == null || adapter.getDownloadCount() <= 0;
    }

    /**
     * Sends DownloadService a start intent that carries action 5 and the download id, then drops
     * the id from the dispatcher queue one second later.
     */
    public void restartDownload(final DownloadInfo info) {
        if (getActivity() == null || info == null) {
            return;
        }
        Intent downloadIntent = new Intent(getActivity(), DownloadService.class);
        downloadIntent.putExtra("action", 5);
        downloadIntent.putExtra("id", info.downloadId);
        ActivityUtils.startService(getActivity(), downloadIntent);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DownloadDispatcher.getInstance().removeFromQueue(info.downloadId);
            }
        }, 1000);
    }

    /**
     * Reached from StorageInfoThread's posted runnable on the handler's thread. Empty text or a
     * missing view keeps the old value.
     */
    public void showAvailableStorage(String available) {
        if (getActivity() == null || !isAdded()) return;
        if (diskSpaceView == null || TextUtils.isEmpty(available)) {
            return;
        }
        diskSpaceView.setText(getString(R.string.download_avaliable_storage, available));
    }

    @Override
    public void onDownloadCompleted(final long id) {
        if (recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) adapter.markComplete(id);
                }
            });
        }
    }

    @Override
    public boolean onItemLongClick(DownloadListAdapter.ItemViewHolder holder) {
        if (holder == null || adapter == null || downloads == null || adapter.isEditMode())
            return true;
        DownloadInfo data = holder.getBoundItem();
        if (data != null) {
            actionHelper.applyStatusTheme(data.status, getActivity(), nightMode);
            actionHelper.loadIcon(data);
        }
        actionHelper.attach(recyclerView);
        return true;
    }

    @Override
    public void onItemClick(DownloadListAdapter.ItemViewHolder holder) {
        if (holder == null || adapter == null) {
            return;
        }
        // In edit mode, a tap toggles the row's checkbox and its selection. The select-all label
        // then flips between select all and cancel, depending on whether every item is now
        // checked.
        if (adapter.isEditMode()) {
            holder.checkBox.setChecked(!holder.checkBox.isChecked());
            adapter.setChecked(holder.getBoundItem(), holder.checkBox.isChecked());

            if (!adapter.isAllChecked()) {
                selectAllButton.setText(R.string.download_select_all);
            } else {
                selectAllButton.setText(R.string.download_cancel_select_all);
            }
            updateButtonsText();
        } else {
            DownloadInfo info = holder.getBoundItem();
            String tvtext = "";
            if (holder.statusText != null && holder.statusText.getVisibility() == View.VISIBLE) {
                tvtext = holder.statusText.getText().toString();
            }
            // A tap does nothing when the row shows a status text other than waiting or paused and
            // the item's control is not 0. A hidden or empty status text, or the waiting text,
            // lets handleItemAction run.
            if (!TextUtils.isEmpty(tvtext) && !TextUtils.equals
                    (tvtext, getResources().getString(R.string.download_waiting)) && !TextUtils.equals(tvtext, getResources().getString(R.string.download_pause)) && info.control != 0) {
                return;
            }

            handleItemAction(info);
        }
    }

    @Override
    public void openDownloadDir(DownloadInfo info) {
        if (getActivity() == null || info == null) {
            return;
        }
        // Items without a file path are not opened in the directory screen.
        if (TextUtils.isEmpty(info.filePath)) {
            return;
        }
        Intent intent = new Intent(getActivity(), DownLoadDirManagerActivity.class);
        intent.putExtra("extraPath", info.filePath);
        startActivity(intent);
    }

    @Override
    public void onDownloadAdded(final DownloadInfo downloadInfo) {
        if (recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.addDownload(downloadInfo);
                        // Recomputed after the add, so the manage button becomes enabled once the
                        // first download appears.
                        updateManageState();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.download_selectall: {
                if (adapter == null) return;
                // Toggles between checking every item and clearing all checks; the label shows the
                // action the next tap will take.
                if (adapter.isAllChecked()) {
                    selectAllButton.setText(R.string.download_select_all);
                    adapter.clearChecked();
                } else {
                    selectAllButton.setText(R.string.download_cancel_select_all);
                    adapter.checkAll();
                }
                updateButtonsText();
                return;
            }
            case R.id.download_delete: {
                if (!ActivityUtils.isActivityAlive(getActivity())) return;
                final CustomDialog dialog = new CustomDialog(getActivity(), R.layout.dialog_custom_with_checkbox);
                dialog.show();
                dialog.setMessageRes(R.string.download_dialog_delete_msg);
                dialog.setConfirmTextRes(R.string.delete);
                dialog.setConfirmTextColorRes(R.color.A02);
                final CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.deleteFileCheckBox);
                checkBox.setText(R.string.download_dialog_delete_source);
                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (adapter != null) {
                            // Deletes every checked item, with the checkbox deciding whether the
                            // files on disk go too, then redraws the whole list.
                            adapter.deleteChecked(getActivity(), checkBox.isChecked());
                            updateButtonsText();
                            adapter.notifyDataSetChanged();
                            // An emptied list leaves edit mode, so the bar returns to its idle
                            // state.
                            if (downloads.size() == 0) {
                                exitEditMode();
                            }
                        }
                    }
                });
                return;
            }
            case R.id.download_manage: {
                EventReporter.trackEvent("down_click_manage");
                // The debounce runs before the null check, so it applies even when there is no
                // adapter yet.
                debounceManageButton();
                if (adapter == null) return;
                if (adapter.isEditMode()) {
                    exitEditMode();
                } else {
                    // Entering edit mode: the two edit buttons replace the disk-space text, the
                    // manage label becomes finish, and the activity title is hidden.
                    selectAllButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                    manageButton.setText(R.string.finish);
                    selectAllButton.setClickable(true);
                    deleteButton.setClickable(true);
                    if (diskSpaceView != null)
                        diskSpaceView.setVisibility(View.GONE);
                    updateActivityTitle(false);
                    updateButtonsText();
                    adapter.enterEditMode();
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloadManager = DownloadManager2.getInstance();
        Intent downloadIntent = new Intent(getContext(), DownloadService.class);
        // Bound here and unbound in onDestroy. BIND_AUTO_CREATE creates the service if needed, and
        // onServiceConnected makes the fragment its listener.
        getActivity().bindService(downloadIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.download_list, null);
        recyclerView = rootView.findViewById(android.R.id.list);
        // With no item animator, the frequent progress and status updates redraw rows without
        // change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State
                    state) {
                // Exceptions during child layout are logged and swallowed instead of propagating.
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        diskSpaceView = (TextView) rootView.findViewById(R.id.download_disk_show);
        if (diskSpaceView != null)
            diskSpaceView.setVisibility(View.VISIBLE);
        selectAllButton = (TextView) rootView.findViewById(R.id.download_selectall);
        deleteButton = (TextView) rootView.findViewById(R.id.download_delete);
        manageButton = (TextView) rootView.findViewById(R.id.download_manage);

        // Touching select-all or delete briefly disables the manage button; returning false lets
        // the click still reach onClick.
        selectAllButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                debounceManageButton();
                return false;
            }
        });

        deleteButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                debounceManageButton();
                return false;
            }
        });
        selectAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        manageButton.setOnClickListener(this);

        actionHelper = new TipHelper(getActivity(), this);
        // The adapter gets this fragment's downloads list, and row touches are routed to the tip
        // helper's listener.
        adapter = new DownloadListAdapter(getContext(), downloads);
        adapter.setOnItemClickListener(this);
        adapter.setOnTouchListener(actionHelper.touchListener);
        recyclerView.setAdapter(adapter);
        applyTheme(nightMode);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the storage poller and clears the binder listener so no more callbacks arrive,
        // then unbinds the connection made in onCreate.
        if (storageThread != null && storageThread.isAlive()) {
            storageThread.stopThread();
        }
        if (downloadBinder != null) {
            downloadBinder.clearListener();
        }
        if (getActivity() != null) {
            getActivity().unbindService(serviceConnection);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The previous poller is only flagged to stop; it exits at its next loop check, up to five
        // seconds later, while the new one starts at once.
        if (storageThread != null) {
            storageThread.stopThread();
        }
        storageThread = new StorageInfoThread(this);
        storageThread.start();

        // 更新下载列表列表
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        BooleanPrefs.save("download_completed_tip", false);
    }

    @Override
    public void showRenameDialog(final DownloadInfo info) {
        if (!ActivityUtils.isActivityAlive(getActivity()) || info == null) {
            return;
        }
        final CustomDialog dialog = new CustomDialog(getActivity(), R.layout.dialog_changefilename);
        dialog.show();
        // Reset for each dialog, so the first tap in the field selects the name.
        nameSelectPending = true;
        final MyEditText editText = (MyEditText) dialog.findViewById(R.id.dialog_down_filename_edv);
        editText.loadFadeoutBitmap(nightMode);
        if (!TextUtils.isEmpty(info.title)) {
            editText.setText(info.title);
        } else if (!TextUtils.isEmpty(info.filePath)) {
            editText.setText(new File(info.filePath).getName());
        } else {
            editText.setText(DownloadUtils.getTitle(info));
        }
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only on the first tap: shows the cursor and selects the name up to .apk if that
                // is present. For video.apk the selection is 0 to 5, which covers video; later
                // taps place the cursor normally.
                if (nameSelectPending) {
                    editText.setCursorVisible(true);
                    String text = editText.getText().toString();
                    editText.setText(text);
                    int selectionEnd = text.length();
                    if (text.contains(".apk")) {
                        selectionEnd = text.indexOf(".apk");
                    }
                    Selection.setSelection(editText.getText(), 0, selectionEnd);
                    nameSelectPending = false;
                }
            }
        });

        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a file path, confirm does nothing and the dialog stays open.
                if (info.filePath == null) {
                    return;
                }
                // A blank or whitespace-only name shows a toast and keeps the dialog open.
                if (editText == null || editText.getText().toString().trim().length() <= 0) {
                    CustomToast.makeResToast(R.string.download_enter_correct_name, Toast.LENGTH_SHORT).show();
                } else {
                    // The record is renamed first and the row is refreshed from the repository;
                    // the file itself is renamed only when renameDownload reports success.
                    boolean renameSucc = downloadManager.renameDownload(editText.getText().toString().trim(), info.filePath, info.downloadId, info.mimeType);
                    refreshDownload(info.downloadId);
                    if (renameSucc) {
                        DownloadUtils.renameFile(info.filePath, editText.getText().toString().trim());
                    }
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Polls free storage every five seconds; the fragment is held through a WeakReference, so this
     * thread alone does not keep it reachable.
     */
    static class StorageInfoThread extends Thread {
        private WeakReference<DownloadListFragment> activityRef;
        /**
         * Volatile, so a stop set from the main thread is seen by the polling loop.
         */
        private volatile boolean stopRequested = false;

        public StorageInfoThread(DownloadListFragment activity) {
            activityRef = new WeakReference<DownloadListFragment>(activity);
        }

        private void stopThread() {
            stopRequested = true;
        }

        /**
         * Skips the update when external storage is not mounted or its state cannot be read. The
         * space text is computed and shown inside a runnable posted to the fragment's handler, and
         * only while the fragment is neither hidden nor being removed.
         */
        public void updateStorageInfo() {
            final String state;
            try {
                state = Environment.getExternalStorageState();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (!Environment.MEDIA_MOUNTED.equals(state)) {
                return;
            }
            if (activityRef != null && activityRef.get() != null) {
                final DownloadListFragment fragment = activityRef.get();
                fragment.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!fragment.isHidden() && !fragment.isRemoving()) {
                            final String availableSpaceText = StorageUtils.getAvailableSpaceText(CompatBrowser.getApplication());
                            fragment.showAvailableStorage(availableSpaceText);
                        }
                    }
                });
            }
        }

        @Override
        public void run() {
            super.run();

            // Ends once the fragment is collected, being removed, or asked to stop. The check
            // happens once per cycle, so a stop takes effect after the current sleep. An interrupt
            // during the sleep is logged, and the loop carries on.
            while (activityRef != null && activityRef.get() != null && !activityRef.get().isRemoving() && !stopRequested) {
                Log.d("gg", "获取信息");
                if (activityRef != null && activityRef.get() != null) {
                    updateStorageInfo();
                }
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Log.d("gg", "线程停止");
        }
    }

}
