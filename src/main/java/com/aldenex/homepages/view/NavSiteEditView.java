/*
 * Overlay for reordering and removing home navigation sites. showEditPage fills a DragGridView
 * with a DragNavSiteGridAdapter, collects the sites the adapter reports as removed and makes the
 * view visible. The close control then runs saveEdits, which writes those removals through
 * CommendSiteDao, followed by hidePage. hidePage sends a local broadcast when sites were deleted,
 * hides the view after a short delay and calls the finish listener. editMode selects the themed
 * look applied in updateEditState.
 */
package com.aldenex.homepages.view;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.core.CollectionUtils;
import com.app.core.NavSiteUtils;
import com.app.core.ThemeUtils;
import com.aldenex.commwebsite.CommendSiteBean;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.homepages.model.NavSite;
import com.aldenex.homepages.navsiteutils.CommendSiteDao;
import com.aldenex.homepages.navsiteutils.DragNavSiteGridAdapter;
import com.drasavik.instagram.video.downloader.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NavSiteEditView extends RelativeLayout {
    @BindView(R.id.home_edit_site_grid)
    DragGridView mDragGridView;

    @BindView(R.id.nav_sites_edit_bottom_divider_line)
    View mBottomDividerLine;

    @BindView(R.id.close_navsite_edit_page_ll)
    View mClosePageView;

    @BindView(R.id.done_text)
    TextView mDoneText;

    @BindView(R.id.home_nav_sites_edit_container)
    View mHomeEditContainer;


    /**
     * Hides the view on message 0. The weak reference lets the view be collected even while a
     * delayed message is still queued.
     */
    private static class VisibilityHandler extends Handler {

        WeakReference<View> viewRef;

        VisibilityHandler(View view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (viewRef == null || viewRef.get() == null) {
                return;
            }
            if (msg.what == 0) {
                viewRef.get().setVisibility(GONE);
            }
        }
    }

    public interface OnEditFinishListener{
        void onEditFinished();
    }

    private Handler hideHandler;

    private DragNavSiteGridAdapter adapter;
    private OnEditFinishListener finishListener;
    private boolean editMode;
    /**
     * Sites removed in the grid since the last save; the list is created on the first removal and
     * cleared by saveEdits.
     */
    private List<NavSite> editSites;
    private Context context;

    public NavSiteEditView(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public NavSiteEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    /**
     * User-added sites are deleted outright; other sites are updated instead. Sites not moved by
     * the user and deletable are first taken off the desktop and flagged as deleted by the user.
     * Example: a deletable built-in site with movedByUser 0 is stored with isDeskTop 0 and
     * isDeledByUser 1, while one with movedByUser 1 is stored with its flags unchanged.
     */
    private void saveEdits() {
        if (CollectionUtils.isListEmpty(editSites)) {
            return;
        }
        CommendSiteDao dao = CommendSiteDao.getInstance();
        if (dao == null) {
            return;
        }
        for (NavSite editSite : editSites) {
            if (editSite == null) {
                continue;
            }
            if (editSite.isAddedByUser()) {
                dao.deleteSite(NavSiteUtils.toCommendBean(editSite));
            } else {
                CommendSiteBean bean = NavSiteUtils.toCommendBean(editSite);
                if (bean.getMovedByUser() != 1 && bean.isDelAbled()) {
                    bean.setIsDeskTop(0);
                    bean.setIsDeledByUser(1);
                }
                dao.updateSite(bean);
            }
        }
        // Clearing keeps the same removals from being written again on the next close.
        editSites.clear();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.home_nav_sites_edit_page, this);
        ButterKnife.bind(this);
        // Starts hidden; showEditPage makes it visible.
        setVisibility(GONE);
        // Registering a listener makes the overlay clickable, so taps on empty space are consumed
        // instead of reaching views underneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击空白区域
            }
        });
    }

    private void updateEditState(){
        ThemeUtils.setCardBackgroundTheme(mHomeEditContainer, editMode);
        ThemeUtils.setPrimaryBackground(mBottomDividerLine, editMode);
        if(mDoneText!=null) {
            mDoneText.setSelected(editMode);
        }
    }

    /**
     * The broadcast goes out, after syncQuickLinks, only when the adapter reports a user deletion.
     * The finish listener runs at once, while the view is hidden 200 ms later. If showEditPage
     * never ran, hideHandler is null and the view stays visible.
     */
    public void hidePage(){
        boolean userDeletedSite = adapter!=null && adapter.isDeletedByUser();
        if(userDeletedSite){
            adapter.syncQuickLinks();
            Intent intent = new Intent();
            intent.putExtra("action", "update");
            intent.setAction("com.aldenex.ACTION_ADD_A_QUICK_LINK");
            LocalBroadcastManager.getInstance(CompatBrowser.getApplication()).sendBroadcast(intent);
        }
        if (hideHandler != null) {
            hideHandler.sendEmptyMessageDelayed(0, 200);
        }
        if(finishListener!=null){
            finishListener.onEditFinished();
        }
    }

    /**
     * A null or empty list is ignored and the previous state is kept. Each call builds a new
     * adapter and handler and replaces the close listener.
     */
    public void showEditPage(final List<NavSite> sites, boolean isEditMode) {
        if (sites == null || sites.size() == 0) {
            return;
        }

        editMode = isEditMode;
        adapter = new DragNavSiteGridAdapter(sites, 6, editMode);
        adapter.setRemoveListener(new DragNavSiteGridAdapter.OnRemoveListener() {
            @Override
            public void onRemove(NavSite navSite) {
                if (editSites == null) {
                    editSites = new ArrayList<>();
                }
                editSites.add(navSite);
            }
        });
        mDragGridView.setAdapter(adapter);
        mDragGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The bounds check ignores long presses past the end of the list. The site's
                // remote-lock flag goes along to startDrag, and returning true consumes the press
                // so no click follows.
                if (sites.size() > position) {
                    NavSite site = sites.get(position);
                    mDragGridView.startDrag(position, site.isLockedFromRemote());
                }
                return true;
            }
        });
        mDragGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        hideHandler = new VisibilityHandler(this);
        setVisibility(VISIBLE);

        mClosePageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveEdits();
                hidePage();
            }
        });

        updateEditState();

    }

    public void setNavSiteClickListener(OnEditFinishListener listener) {
        this.finishListener =listener;
    }

}
