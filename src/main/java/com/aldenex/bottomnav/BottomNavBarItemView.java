/*
 * Renders one tab of a bottom navigation bar: a top icon button, a small red dot image and a text
 * label inflated from a layout and bound by ButterKnife. A BottomNavItem set through setViewHolder
 * holds the tab's state, and refreshTab dispatches on its jumpType to a per-tab routine that picks
 * the icon, label, text color and icon tint from enabled, topIconSelected and nightMode. The red
 * dot and superscript are driven by setScriptIcon, onScriptClick, setMenuHintShow and bus events
 * that arrive only while the view is attached. setViewHolder must come before refreshTab or
 * setMenuHintShow, and the latter does not check for a missing holder.
 */
package com.aldenex.bottomnav;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.core.ResourceUtils;
import com.app.core.BottomBarManager;
import com.app.core.BottomNavItem;
import com.app.core.EventReporter;
import com.app.core.ImageLoader;
import com.app.core.SettingsManager;
import com.squareup.otto.Subscribe;
import com.aldenex.bottomnav.model.BottomBarModel;
import com.aldenex.bottomnav.navbargroup.BaseBottomBarItemView;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.utils.BusProvider;
import com.drasavik.instagram.video.downloader.R;

public class BottomNavBarItemView extends BaseBottomBarItemView
{
    /**
     * Filled by ButterKnife.bind in initView; every setter null-checks it before use.
     */
    @BindView(R.id.top_btn)
    ImageButton mTopIconIB;

    /**
     * The red dot next to the icon. Its visibility is what getScriptViewVisible reports, and its
     * selected state is what setTopIconSelected changes.
     */
    @BindView(R.id.top_red_point)
    ImageView mTopReadPointIB;

    @BindView(R.id.bottom_tv)
    TextView mBottomTV;

    /**
     * Null until setViewHolder is called; each refresh routine returns early while it is null.
     */
    private BottomNavItem viewHolder;
    /**
     * Read by the refresh routines. When true, most of them ignore enabled and use the
     * video-filter color by day or the night color by night.
     */
    public boolean topIconSelected;
    public boolean nightMode;
    /**
     * Last value from SettingsManager.shouldShowMenuHint or setMenuHintShow. onScriptClick reads
     * it for the menu tab (jumpType 12).
     */
    public boolean menuHintShow = false;

    public BottomNavBarItemView( Context context )
    {
        super( context );
        // All three constructors call initView, so the children are bound whichever constructor
        // inflation uses.
        initView( context );
    }

    public BottomNavBarItemView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        initView( context );
    }

    public BottomNavBarItemView( Context context, AttributeSet attrs, int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
        initView( context );
    }

    /**
     * Only for jumpType 5. Example: enabled=true, topIconSelected=false, nightMode=true gives the
     * selected drawable, tab_text_selected as text color and the select filter tint.
     */
    private void refreshSmallVideoTab()
    {
        if( viewHolder == null || viewHolder.jumpType != 5 ) return;
        if( viewHolder.enabled ) setTopIcon( R.drawable.home_tab_icon_small_video_selected );
        else setTopIcon( R.drawable.home_tab_icon_small_video_normal );
        // The text color rule several tabs share: when topIconSelected is set, night mode decides.
        // Otherwise enabled wins over night mode, so an enabled tab at night still gets
        // tab_text_selected.
        if( topIconSelected ) setBottomTvColor( nightMode ? R.color.bottom_bar_tab_text_night : R.color.bottom_bar_icon_video_filter );
        else setBottomTvColor( viewHolder.enabled ? R.color.bottom_bar_tab_text_selected : nightMode ? R.color.bottom_bar_tab_text_night : R.color.bottom_bar_tab_text );
        setBottomTextView( ResourceUtils.getString3( R.string.bottom_bar_small_video ) );
        if( topIconSelected )
        {
            if( nightMode ) setNightIconFilter();
            else setNormalIconFilter();
        }
        else
        {
            if( viewHolder.enabled )
            {
                setSelectedIconFilter();
            }
            else
            {
                if( nightMode ) setNightIconFilter();
                else clearTopIconFilter();
            }
        }
    }

    /**
     * Only for jumpType 12. Unlike the other fixed tabs, an enabled menu tab has its tint cleared
     * instead of getting the select filter. Only a disabled tab at night gets the night tint.
     */
    private void refreshMenuTab()
    {
        if( viewHolder == null || viewHolder.jumpType != 12 ) return;
        setBottomTextView( ResourceUtils.getString3( R.string.bottom_bar_menu ) );
        setTopIcon( viewHolder.enabled ? R.drawable.home_tab_icon_my_selected : R.drawable.home_tab_icon_my_normal );
        // In night mode with topIconSelected this tab uses the icon night filter color for its
        // text, not bottom_bar_tab_text_night as the other tabs do.
        if( topIconSelected ) setBottomTvColor( nightMode ? R.color.bottom_bar_icon_night_filter : R.color.bottom_bar_icon_video_filter );
        else setBottomTvColor( viewHolder.enabled ? R.color.bottom_bar_tab_text_selected : nightMode ? R.color.bottom_bar_tab_text_night : R.color.bottom_bar_tab_text );
        if( topIconSelected )
        {
            if( nightMode ) setNightIconFilter();
            else setNormalIconFilter();
        }
        else
        {
            if( nightMode )
            {
                if( !viewHolder.enabled ) setNightIconFilter();
                else clearTopIconFilter();
            }
            else clearTopIconFilter();
        }
    }

    /**
     * The layout is inflated with this view as root, and only then bound; binding earlier would
     * find none of the ids and leave the fields null.
     */
    private void initView( Context context )
    {
        setGravity( Gravity.CENTER );
        LayoutInflater.from( context ).inflate( R.layout.bottom_nav_bar_item, this );
        ButterKnife.bind( this );
    }

    /**
     * A Lottie-sourced superscript only hides the red dot. Any other superscript goes through
     * setScriptIcon, which picks the indicator by show type.
     */
    private void showSuperScript( BottomBarModel.BottomItemData.SuperScriptBean superScript )
    {
        if( superScript.isLottieSource() )
        {
            setRedPointVisible( View.GONE );
        }
        else
        {
            setScriptIcon( superScript );
        }
    }

    /**
     * ImageView keeps its color filter when the image resource changes, so each refresh branch
     * either sets a tint or clears it here to undo one from an earlier state.
     */
    private void clearTopIconFilter()
    {
        if( mTopIconIB != null )
        {
            mTopIconIB.clearColorFilter();
        }
    }

    /**
     * Shows the red dot in place of the script icon and logs a "tabmark_show_success" event each
     * time.
     */
    private void showTabMark()
    {
        setRedPointVisible( View.VISIBLE );
        setScriptIconVisible( View.GONE );
        EventReporter.reportEvent( "tabmark_show_success" );
    }

    /**
     * Needs itemData because the icon URL and label come from it. A null or empty URL becomes "",
     * which setTopIconUrl turns into the default drawable.
     */
    private void refreshCustomTab()
    {
        if( viewHolder == null || viewHolder.itemData == null || viewHolder.jumpType != 8 ) return;
        setTopIconUrl( TextUtils.isEmpty( viewHolder.itemData.iconUrl ) ? "" : viewHolder.itemData.iconUrl, R.drawable.bottom_toolbar_defalut_icon );
        setBottomTextView( viewHolder.itemData.text );
        if( topIconSelected ) setBottomTvColor( nightMode ? R.color.bottom_bar_tab_text_night : R.color.bottom_bar_icon_video_filter );
        else setBottomTvColor( viewHolder.enabled ? R.color.bottom_bar_tab_text_selected : nightMode ? R.color.bottom_bar_tab_text_night : R.color.bottom_bar_tab_text );
        if( topIconSelected )
        {
            if( nightMode ) setNightIconFilter();
            else setNormalIconFilter();
        }
        else
        {
            if( viewHolder.enabled )
            {
                setSelectedIconFilter();
            }
            else
            {
                if( nightMode ) setNightIconFilter();
                else clearTopIconFilter();
            }
        }
    }

    /**
     * With topIconSelected the plain home drawable is used whatever enabled is, and only the tint
     * and text color change with night mode.
     */
    private void refreshHomeTab()
    {
        if( viewHolder == null || viewHolder.jumpType != 2 ) return;
        setBottomTextView( ResourceUtils.getString3( R.string.bottom_bar_home ) );
        if( topIconSelected )
        {
            setTopIcon( R.drawable.home_tab_icon_home_normal );
            if( nightMode )
            {
                setNightIconFilter();
                setBottomTvColor( R.color.bottom_bar_icon_night_filter );
            }
            else
            {
                setNormalIconFilter();
                setBottomTvColor( R.color.bottom_bar_icon_video_filter );
            }
        }
        else
        {
            // With showBadge, an enabled home tab shows the top drawable instead of the selected
            // home drawable. A disabled tab gets the plain home drawable either way.
            if( viewHolder.showBadge )
            {
                setTopIcon( viewHolder.enabled ? R.drawable.home_tab_icon_top_normal : R.drawable.home_tab_icon_home_normal );
            }
            else
            {
                setTopIcon( viewHolder.enabled ? R.drawable.home_tab_icon_home_selected : R.drawable.home_tab_icon_home_normal );
            }
            // Same color rule as the other tabs, but only on the not-topIconSelected path, since
            // the other branch sets its own colors above.
            setBottomTvColor( viewHolder.enabled ? R.color.bottom_bar_tab_text_selected : nightMode ? R.color.bottom_bar_tab_text_night : R.color.bottom_bar_tab_text );
            if( viewHolder.enabled )
            {
                setSelectedIconFilter();
            }
            else
            {
                if( nightMode ) setNightIconFilter();
                else clearTopIconFilter();
            }
        }
    }

    /**
     * Serves jumpTypes 3, 6 and 10 from server item data. It sets only the icon, label and text
     * color, so any tint from an earlier state stays on the icon.
     */
    private void refreshWebTab()
    {
        if( viewHolder == null || viewHolder.itemData == null || !( viewHolder.jumpType == 3 || viewHolder.jumpType == 6 || viewHolder.jumpType == 10 ) )
        {
            return;
        }
        setTopIconUrl( TextUtils.isEmpty( viewHolder.itemData.iconUrl ) ? "" : viewHolder.itemData.iconUrl, R.drawable.bottom_toolbar_defalut_icon );
        setBottomTextView( viewHolder.itemData.text );
        if( topIconSelected ) setBottomTvColor( nightMode ? R.color.bottom_bar_tab_text_night : R.color.bottom_bar_icon_video_filter );
        else setBottomTvColor( viewHolder.enabled ? R.color.bottom_bar_tab_text_selected : nightMode ? R.color.bottom_bar_tab_text_night : R.color.bottom_bar_tab_text );

    }

    /**
     * The tint is cleared before the selected novel drawable is set, so the drawable shows its own
     * colors. Every other path uses the normal drawable and differs only in tint.
     */
    private void refreshNovelTab()
    {
        if( viewHolder == null || viewHolder.jumpType != 7 ) return;
        setBottomTextView( ResourceUtils.getString3( R.string.bottom_bar_novel ) );
        if( topIconSelected ) setBottomTvColor( nightMode ? R.color.bottom_bar_tab_text_night : R.color.bottom_bar_icon_video_filter );
        else setBottomTvColor( viewHolder.enabled ? R.color.bottom_bar_tab_text_selected : nightMode ? R.color.bottom_bar_tab_text_night : R.color.bottom_bar_tab_text );
        if( topIconSelected )
        {
            setTopIcon( R.drawable.home_tab_icon_small_novel_normal );
            if( nightMode ) setNightIconFilter();
            else setNormalIconFilter();
        }
        else
        {
            if( viewHolder.enabled )
            {
                clearTopIconFilter();
                setTopIcon( R.drawable.home_tab_icon_small_novel_selected );
            }
            else
            {
                if( nightMode )
                {
                    setTopIcon( R.drawable.home_tab_icon_small_novel_normal );
                    setNightIconFilter();
                }
                else
                {
                    setTopIcon( R.drawable.home_tab_icon_small_novel_normal );
                    clearTopIconFilter();
                }
            }
        }
    }

    /**
     * Same pattern as the small video tab with the video drawables: the drawable follows enabled,
     * and the tint follows topIconSelected, enabled and nightMode in that order.
     */
    private void refreshVideoTab()
    {
        if( viewHolder == null || viewHolder.jumpType != 4 ) return;
        if( viewHolder.enabled ) setTopIcon( R.drawable.home_tab_icon_video_selected );
        else setTopIcon( R.drawable.home_tab_icon_video_normal );
        setBottomTextView( ResourceUtils.getString3( R.string.bottom_bar_short_video ) );
        if( topIconSelected ) setBottomTvColor( nightMode ? R.color.bottom_bar_tab_text_night : R.color.bottom_bar_icon_video_filter );
        else setBottomTvColor( viewHolder.enabled ? R.color.bottom_bar_tab_text_selected : nightMode ? R.color.bottom_bar_tab_text_night : R.color.bottom_bar_tab_text );
        if( topIconSelected )
        {
            if( nightMode ) setNightIconFilter();
            else setNormalIconFilter();
        }
        else
        {
            if( viewHolder.enabled ) setSelectedIconFilter();
            else
            {
                if( nightMode ) setNightIconFilter();
                else clearTopIconFilter();
            }
        }
    }

    /**
     * Dereferences viewHolder without a check, so callers must have set it. A null superscript or
     * a negative hideInterval takes the same fallback as an unknown show type.
     */
    private void setScriptIcon( BottomBarModel.BottomItemData.SuperScriptBean superScript )
    {
        if( superScript == null || superScript.hideInterval < 0 )
        {
            // In the fallback only the menu tab asks SettingsManager whether its hint should show.
            // It stores the answer in menuHintShow and shows the dot for it.
            if( viewHolder.jumpType == 12 )
            {
                menuHintShow = SettingsManager.getInstance().shouldShowMenuHint();
                if( this.menuHintShow )
                {
                    setRedPointVisible( View.VISIBLE );
                    setScriptIconVisible( View.GONE );
                }
                else
                {
                    hideScriptIcons();
                }
            }
            else
            {
                hideScriptIcons();
            }
            return;
        }
        // Type 1 shows the tab mark, type 2 passes the script URL and hides the dot, and type 3
        // just hides the dot. Example: show type 3 leaves the script icon as it was and the dot
        // gone.
        int showType = superScript.getScriptShowType();
        switch( showType )
        {
            case 1:
                showTabMark();
                break;
            case 2:
                setScriptUrl( superScript.scriptUrl );
                setRedPointVisible( View.GONE );
                break;
            case 3:
                setRedPointVisible( View.GONE );
                break;
            default:
                if( viewHolder.jumpType == 12 )
                {
                    menuHintShow = SettingsManager.getInstance().shouldShowMenuHint();
                    if( this.menuHintShow )
                    {
                        setRedPointVisible( View.VISIBLE );
                        setScriptIconVisible( View.GONE );
                    }
                    else
                    {
                        hideScriptIcons();
                    }
                }
                else
                {
                    hideScriptIcons();
                }
        }
    }

    /**
     * Always uses the money drawable and never touches the tint. An enabled tab gets the
     * task-center selected text color rather than the shared selected color.
     */
    public void refreshTaskCenterTab()
    {
        if( viewHolder == null || viewHolder.jumpType != 11 ) return;
        setTopIcon( R.drawable.home_tab_icon_money_normal );
        setBottomTextView( ResourceUtils.getString3( R.string.bottom_bar_starguide ) );
        if( topIconSelected ) setBottomTvColor( nightMode ? R.color.bottom_bar_tab_text_night : R.color.bottom_bar_icon_video_filter );
        else setBottomTvColor( viewHolder.enabled ? R.color.bottom_bar_tab_text_selected_taskcenter : nightMode ? R.color.bottom_bar_tab_text_night : R.color.bottom_bar_tab_text );
    }

    /**
     * True only when the red dot is VISIBLE; GONE and INVISIBLE both count as hidden.
     */
    public boolean getScriptViewVisible()
    {
        return mTopReadPointIB.getVisibility() == View.VISIBLE;
    }

    @Override
    public BottomNavItem getViewHolder()
    {
        return viewHolder;
    }

    /**
     * Tints the icon with the night filter color resolved through ResourceUtils. The other two
     * filter setters differ only in the color resource.
     */
    public void setNightIconFilter()
    {
        if( mTopIconIB != null )
        {
            mTopIconIB.setColorFilter( ResourceUtils.getColor( R.color.bottom_bar_icon_night_filter ) );
        }
    }

    public void setSelectedIconFilter()
    {
        if( mTopIconIB != null )
        {
            mTopIconIB.setColorFilter( ResourceUtils.getColor( R.color.bottom_bar_icon_select_filter ) );
        }
    }

    public void setNormalIconFilter()
    {
        if( mTopIconIB != null )
        {
            mTopIconIB.setColorFilter( ResourceUtils.getColor( R.color.bottom_bar_icon_video_filter ) );
        }
    }

    /**
     * Hides the indicators, then records the dismissal. On the menu tab with show type -1 the red
     * dot stays while menuHintShow is true, so the hint outlives the click.
     */
    public void onScriptClick()
    {
        if( viewHolder != null && viewHolder.itemData != null && viewHolder.itemData.superScript != null )
        {
            int type = viewHolder.itemData.superScript.getScriptShowType();
            if( viewHolder.jumpType == 12 )
            {
                if( type == -1 )
                {
                    if( !menuHintShow )
                    {
                        hideScriptIcons();
                    }
                }
                else if( type == 1 )
                {
                    hideScriptIcons();
                }
                else
                {
                    hideScriptIcons();
                }
            }
            else
            {
                hideScriptIcons();
            }
            // Type -1 records only the first click, while clickTime is still 0 or less; any other
            // type records every click. Example: type -1 with clickTime already set writes and
            // reports nothing.
            if( viewHolder.itemData.superScript.clickTime <= 0 || type != -1 )
            {
                viewHolder.itemData.superScript.clickTime = System.currentTimeMillis();
                // The new clickTime is saved through BottomBarManager.updateItem on the shared
                // item data, not only in this view.
                BottomBarManager.updateItem( viewHolder.itemData );
                EventReporter.reportEvent( "tabmark_dismiss" );
                if( !TextUtils.isEmpty( viewHolder.itemData.superScript.scriptUrl ) )
                {
                    // A second dismiss event carries the script URL after an underscore, so clicks
                    // can be counted per URL.
                    EventReporter.reportEvent( "tabmark_dismiss", "_" + viewHolder.itemData.superScript.scriptUrl );
                }
            }
        }
    }

    public void hideScriptIcons()
    {
        setScriptIconVisible( View.GONE );
        setRedPointVisible( View.GONE );
    }

    /**
     * Dispatches on jumpType; unknown types change nothing. Each routine checks its own jumpType
     * again, so a direct call for the wrong type returns without effect.
     */
    public void refreshTab()
    {
        if( viewHolder == null ) return;
        switch( viewHolder.jumpType )
        {
            case 2: // 首页
                refreshHomeTab();
                break;
            case 3:
            case 6:
            case 10:
                refreshWebTab();
                break;
            case 4:  // 短视频
                refreshVideoTab();
                break;
            case 7: // 小说
                refreshNovelTab();
                break;
            case 5: // 小视频
                refreshSmallVideoTab();
                break;
            case 9: // 小游戏
                refreshGameTab();
                break;
            case 12: // 我的
                refreshMenuTab();
                break;
            case 8: // 自定义
                refreshCustomTab();
                break;
            case 11: // 明星攻略
                refreshTaskCenterTab();
                break;
            default:
                break;
        }
    }

    /**
     * Null and empty text both become "", so the label is cleared rather than left with old text.
     */
    public void setBottomTextView( String text )
    {
        if( mBottomTV != null )
        {
            if( TextUtils.isEmpty( text ) ) text = "";
            mBottomTV.setText( text );
        }
    }

    @Override
    public void setBottomTvColor( int resColor )
    {
        if( mBottomTV != null )
        {
            mBottomTV.setTextColor( ResourceUtils.getColor( resColor ) );
        }
    }

    /**
     * Only the menu tab reacts, and viewHolder must already be set. With a superscript, type 1
     * forces the dot, type -1 follows show, and any other type hides it. Example: type 2 with
     * show=true hides the dot.
     */
    @Override
    public void setMenuHintShow( boolean show )
    {
        if( viewHolder.jumpType != 12   ) return;
        menuHintShow = show;
        BottomBarModel.BottomItemData.SuperScriptBean superScript = viewHolder.getSuperScript();
        if( superScript != null )
        {
            int type = superScript.getScriptShowType();
            boolean forceShow = type == 1;
            // Without a show type the hint flag decides
            boolean hintShow = type == -1 && show;
            if( forceShow || hintShow )
            {
                setRedPointVisible( View.VISIBLE );
            }
            else
            {
                setRedPointVisible( View.GONE );
            }
        }
        else
        {
            // With no superscript the dot simply follows the show flag.
            if( show )
            {
                setRedPointVisible( View.VISIBLE );
            }
            else
            {
                setRedPointVisible( View.GONE );
            }
        }

    }

    /**
     * Stores the mode, then refreshes at once so the icon, tint and label colors switch without
     * another call.
     */
    @Override
    public void setNightMode( boolean nightMode )
    {
        this.nightMode = nightMode;
        refreshTab();
    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) and does nothing if the dot
     * view was not bound.
     */
    @Override
    public void setRedPointVisible( int visible )
    {
        if( mTopReadPointIB != null )
        {
            mTopReadPointIB.setVisibility( visible );
        }
    }

    public void setScriptIconVisible( int visible )
    {
    }

    /**
     * Hides the red dot whatever url holds.
     */
    public void setScriptUrl( String url )
    {
        TextUtils.isEmpty( url );
        setRedPointVisible( View.GONE );
    }

    /**
     * A non-empty url is loaded through ImageLoader with the application context, showing
     * defaultIc until it arrives. An empty url shows defaultIc directly.
     */
    public void setTopIconUrl( String url, int defaultIc )
    {
        if( !TextUtils.isEmpty( url ) )
        {
            ImageLoader.getInstance( CompatBrowser.getApplication() ).loadImageWithPlaceholder( url, defaultIc, mTopIconIB );
        }
        else
        {
            setTopIcon( defaultIc );
        }
    }

    /**
     * -1 means no drawable; the current image is then left in place.
     */
    public void setTopIcon( int defaultIc )
    {
        if( mTopIconIB != null && defaultIc != -1 )
        {
            mTopIconIB.setImageResource( defaultIc );
        }
    }

    /**
     * Mirrors the novel tab for jumpType 9, with the game drawables and label.
     */
    public void refreshGameTab()
    {
        if( viewHolder == null || viewHolder.jumpType != 9 ) return;
        setBottomTextView( ResourceUtils.getString3( R.string.bottom_bar_game ) );
        if( topIconSelected ) setBottomTvColor( nightMode ? R.color.bottom_bar_tab_text_night : R.color.bottom_bar_icon_video_filter );
        else setBottomTvColor( viewHolder.enabled ? R.color.bottom_bar_tab_text_selected : nightMode ? R.color.bottom_bar_tab_text_night : R.color.bottom_bar_tab_text );
        if( topIconSelected )
        {
            setTopIcon( R.drawable.home_tab_icon_small_game_normal );
            if( nightMode ) setNightIconFilter();
            else setNormalIconFilter();
        }
        else
        {
            if( viewHolder.enabled )
            {
                clearTopIconFilter();
                setTopIcon( R.drawable.home_tab_icon_small_game_selected );
            }
            else
            {
                if( nightMode )
                {
                    setTopIcon( R.drawable.home_tab_icon_small_game_normal );
                    setNightIconFilter();
                }
                else
                {
                    setTopIcon( R.drawable.home_tab_icon_small_game_normal );
                    clearTopIconFilter();
                }
            }
        }
    }

    /**
     * Only the red dot view's selected state changes; the topIconSelected field and the tab's
     * colors stay as they are.
     */
    @Override
    public void setTopIconSelected( boolean selected )
    {
        if( mTopReadPointIB != null )
        {
            mTopReadPointIB.setSelected( selected );
        }

    }

    /**
     * Stores the holder without redrawing, so callers follow it with refreshTab or setNightMode to
     * show the new state.
     */
    public void setViewHolder( BottomNavItem holder )
    {
        this.viewHolder = holder;
    }

    /**
     * Registers with the Otto bus only while attached, so onScriptChangeEvent reaches this view
     * only when it is on screen.
     */
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        BusProvider.getInstance().register( this );
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Unregistering here pairs with the registration on attach; Otto rejects unregistering an
        // object that is not registered, so the two calls must stay matched.
        super.onDetachedFromWindow();
        BusProvider.getInstance().unregister( this );
    }

    /**
     * Matches the event to this tab by jumpType, not by identity. Every attached tab with the same
     * jumpType takes the new data.
     */
    @Subscribe
    public void onScriptChangeEvent( BottomBarScriptEvent event )
    {
        if( event != null && event.newBottomBarItemData != null && viewHolder != null && viewHolder.jumpType == event.newBottomBarItemData.jumpType )
        {
            // Replacing itemData also changes what the web and custom tabs show on their next
            // refresh, since they read the icon URL and label from it.
            viewHolder.itemData = event.newBottomBarItemData;
            if( viewHolder.itemData.superScript != null )
            {
                showSuperScript( viewHolder.itemData.superScript );
            }
            else
            {
                // Without a superscript, the menu tab falls back to the stored menu hint setting,
                // the same fallback setScriptIcon uses.
                if( viewHolder.jumpType == 12 )
                {
                    menuHintShow = SettingsManager.getInstance().shouldShowMenuHint();
                    if( this.menuHintShow )
                    {
                        setRedPointVisible( View.VISIBLE );
                        setScriptIconVisible( View.GONE );
                    }
                    else
                    {
                        hideScriptIcons();
                    }
                }
                else
                {
                    hideScriptIcons();
                }
            }
        }
    }
}
