/*
 * Builds the tab-switcher panel. It inflates the tab_switcher layout into itself, lets ButterKnife
 * fill the annotated fields and click handlers, and hands the supplied adapter to the Overview
 * card view. Button clicks and card events go to a Callback2 supplied by the owner, which does the
 * actual tab work. A single mBlockTouchEvent flag decides whether the panel swallows every touch
 * before its children see it. That flag is set on construction, on each button action and by card
 * dismiss animations. A close-all confirmation dialog is created lazily and reused until
 * dismissCloseAllDialog drops it.
 */
package com.aldenex.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.core.BaseListAdapter;
import com.app.core.EventReporter;
import com.app.core.SettingsManager;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.widget.CustomDialog;
import com.drasavik.instagram.video.downloader.R;
import com.lantanix.overview.views.Overview;

public class TabSwitcherPanelLayout extends RelativeLayout {

    @BindView(R.id.tab_content_view)
    RelativeLayout mContentView;

    @BindView(R.id.over_view)
    Overview mOverView;

    @BindView(R.id.tab_control_bar)
    LinearLayout mTabControlBar;

    @BindView(R.id.tv_tab_remove_all)
    TextView mTvRemoveAllPage;
    @BindView(R.id.iv_tab_add)
    ImageView mIvAddNewPage;
    @BindView(R.id.tv_tab_return)
    TextView mTvReturn;

    private Context mContext;

    /**
     * While true, onInterceptTouchEvent and onTouchEvent both return true, so every touch is taken
     * and consumed here and neither the cards nor the buttons receive it. It is set true in init
     * and cleared only through setBlockTouchEvent(false) or a card animation reporting drag false.
     */
    private boolean mBlockTouchEvent = false;
    /**
     * Created on first show and kept for later shows; dismissCloseAllDialog nulls it so the next
     * request builds a new one.
     */
    private CustomDialog mCloseAllDialog;
    private boolean mSelected;

    /**
     * Implemented by the panel's owner; the panel only reports what was asked and never changes
     * tabs itself. Every call site checks the callback for null first.
     */
    public interface Callback2 {
        void onNewTab();

        void onCloseAllTabs();

        void onTabSelected(int index);

        void onTabsChanged();

        void onReturnToBrowser();
    }

    private Callback2 mCallback;

    public TabSwitcherPanelLayout(Context context, BaseListAdapter stack, Callback2 callback) {
        super(context, null, 0);
        init(context, stack, callback);
    }

    /**
     * Order matters: the layout must be inflated into this view before ButterKnife.bind can find
     * the child views, and the fields must be bound before mOverView and applySelectedState use
     * them.
     */
    private void init(Context context, BaseListAdapter stack, Callback2 callback) {
        mContext = context;
        mCallback = callback;
        LayoutInflater.from(context).inflate(R.layout.tab_switcher, this);
        setId(R.id.tab_switcher_panel);
        ButterKnife.bind(this);
        mOverView.setCallbacks(mOverViewListener);
        mOverView.setTaskStack(stack);
        mSelected = SettingsManager.getInstance().isSelected();
        applySelectedState(mSelected);
        // Touches stay blocked right after construction until the owner or an Overview animation
        // callback clears the flag.
        mBlockTouchEvent = true;
        showControlBar();
    }

    /**
     * Bound by the generated ViewBinding, which wraps it in a debouncing listener; it only opens
     * the confirmation dialog, and the tabs are closed later from the dialog's confirm handler.
     */
    @OnClick(R.id.tv_tab_remove_all)
    public void onCloseAllTabsButtonClick() {
        showCloseAllDialog(mContext);
        EventReporter.trackEvent("navbar_changewindow_closeall");
    }

    /**
     * Message, texts and listeners are set again on every call, after show(), so a reused dialog
     * gets new anonymous listeners each time.
     */
    private void showCloseAllDialog(Context context) {
        if(mCloseAllDialog == null) {
            mCloseAllDialog = new CustomDialog(context);
        }

        mCloseAllDialog.show();
        mCloseAllDialog.setMessageRes(R.string.tab_close_all_tabs_message);
        mCloseAllDialog.setConfirmText(CompatBrowser.getApplication().getString(R.string.bah_ok));
        mCloseAllDialog.setConfirmTextColorRes(R.color.A01);
        mCloseAllDialog.setConfirmListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                EventReporter.reportEvent("navbar_changewindow_closeall_success");
                mBlockTouchEvent = true;
                mCloseAllDialog.dismiss();
                if (mCallback != null) {
                    mCallback.onCloseAllTabs();
                }
            }
        });

        mCloseAllDialog.setCancelListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                EventReporter.reportEvent("navbar_changewindow_closeall_cancle");
                mCloseAllDialog.dismiss();
            }
        });

        mCloseAllDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    EventReporter.reportEvent("navbar_changewindow_closeall_cancle");
                    mCloseAllDialog.dismiss();
                }
                // Returning false leaves the back key unconsumed, so the dialog's own key handling
                // still receives it after the dismiss.
                return false;
            }
        });
    }

    /**
     * Acts only on a dialog that is currently showing and reports it as a cancel; afterwards the
     * field is null and showCloseAllDialog will create a new dialog. A dialog that exists but is
     * hidden is kept.
     */
    public void dismissCloseAllDialog() {
        if(mCloseAllDialog != null && mCloseAllDialog.isShowing()) {
            EventReporter.reportEvent("navbar_changewindow_closeall_cancle");
            mCloseAllDialog.dismiss();
            mCloseAllDialog = null;
        }
    }

    /**
     * Alpha is reset to 1 first so the 300 ms fade always runs from fully opaque to 0, even if an
     * earlier fade stopped partway. The null check makes this return early once unbind has cleared
     * the field.
     */
    public void hideControlBar() {
        if(mTabControlBar == null) {
            return;
        }
        if(mTabControlBar.getAlpha() != 1.0f) {
            mTabControlBar.setAlpha(1.0f);
        }
        ViewCompat.animate(mTabControlBar).alpha(0).setDuration(300).start();
    }

    /**
     * Mirror of hideControlBar: it snaps alpha to 0 and fades to 1 over 300 ms, so calling it on
     * an already visible bar makes it blink from transparent.
     */
    public void showControlBar() {
        if(mTabControlBar == null) {
            return;
        }
        if(mTabControlBar.getAlpha() != 0.0f) {
            mTabControlBar.setAlpha(0.0f);
        }
        ViewCompat.animate(mTabControlBar).alpha(1f).setDuration(300).start();
    }

    public boolean isBlockTouchEvent() {
        return mBlockTouchEvent;
    }

    /**
     * Returning true here takes the gesture from every child, including the Overview cards and the
     * control bar buttons.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return mBlockTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The flag is also the consumed result: a blocked gesture ends here, while an unblocked
        // one that no child took is returned false and passed up to the parent.
        return mBlockTouchEvent;
    }

    /**
     * Stores the flag and sets the selected state on the content view and control bar; call only
     * after binding, since both fields are used without null checks.
     */
    public void applySelectedState(boolean select) {
        mSelected = select;
        mContentView.setSelected(select);
        mTabControlBar.setSelected(select);
    }

    /**
     * Blocks touches before asking the owner for a new tab, so the panel stays inert until the
     * flag is cleared again.
     */
    @OnClick(R.id.iv_tab_add)
    public void onNewTabButtonClick() {
        EventReporter.trackEvent("navbar_changewindow_add");
        mBlockTouchEvent = true;
        if (mCallback != null) {
            mCallback.onNewTab();
        }
    }

    /**
     * Same pattern as onNewTabButtonClick, but without an analytics event.
     */
    @OnClick(R.id.tv_tab_return)
    public void onReturnButtonClick() {
        mBlockTouchEvent = true;
        if (mCallback != null) {
            mCallback.onReturnToBrowser();
        }
    }

    public void setBlockTouchEvent(boolean blockTouchEvent) {
        this.mBlockTouchEvent = blockTouchEvent;
    }


    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * init registers it with mOverView.
     */
    Overview.Callbacks mOverViewListener = new Overview.Callbacks() {

        // The owner receives the dismissed card's position through onTabSelected, since Callback2
        // has no separate dismissal method.
        @Override
        public void onCardDismissed(int index) {
            if (mCallback != null) {
                mCallback.onTabSelected(index);
            }
        }

        @Override
        public void onCardsChanged() {
            if (mCallback != null) {
                mCallback.onTabsChanged();
            }
        }

        @Override
        public void onAllCardsClosed() {
            //do nothing
        }

        // Ties touch blocking to the card animation: while drag is true the panel takes all
        // touches, and a false value is one of the two ways the flag is cleared.
        @Override
        public void onDismissAnimating(boolean drag) {
            mBlockTouchEvent = drag;
        }
    };
}
