/*
 * Implements a contextual action mode that draws through an ActionBarContextView and forwards menu
 * and lifecycle events to a ModeCallback. Title, subtitle and custom view are pushed into the
 * context view, so the getters read them back from it; the custom view is also kept here through a
 * weak reference. The MenuBuilder made in the constructor reports selections and mode changes back
 * to this object, which relays them to the callback. A flag lets finish notify onDestroyed at most
 * once per instance.
 */
package com.app.core;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public class ActionModeImpl extends ActionModeCompat implements MenuBuilder.Callback {

    private Context context;
    private ActionBarContextView contextView;
    private  ModeCallback callback;
    private WeakReference<View> customViewRef;
    private MenuBuilder menu;
    /**
     * Set by the first finish call so that later calls return early.
     */
    private boolean finished;
    /**
     * Returned as-is by isUiFocusable; it is set only from the constructor argument.
     */
    private boolean titleOptional2;

    public ActionModeImpl(Context context,
                          ActionBarContextView view, ModeCallback callback, boolean isTitleOpt) {
        this.context = context;
        this.contextView = view;
        this.callback = callback;
        this.menu = new MenuBuilder(view.getContext()).setDefaultShowAsAction(1);
        // Registering this object as the menu callback routes item selection to onMenuItemSelected
        // and mode changes to onMenuModeChange.
        this.menu.setCallback(this);
        this.titleOptional2 = isTitleOpt;
    }

    @Override
    public void setTitleResId(int resId) {
        setTitle(context.getString(resId));
    }

    @Override
    public void finish() {
        if (finished) {
            return;
        }
        finished = true;

        // The accessibility event is sent before the callback is told the mode is destroyed.
        contextView.sendAccessibilityEvent(
                AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        callback.onDestroyed(this);
    }

    @Override
    public View getCustomView() {
        // The weak reference does not keep the view alive, so this gives null if no view was set,
        // if it was cleared with null, or if the view was collected.
        return customViewRef != null ? customViewRef.get() : null;
    }

    @Override
    public Menu getMenu() {
        return menu;
    }

    @Override
    public MenuInflater getMenuInflater() {
        // Each call returns a new inflater bound to the context view's Context, not the context
        // passed to the constructor.
        return new SupportMenuInflater(contextView.getContext());
    }

    @Override
    public CharSequence getSubtitle() {
        return contextView.getSubtitle();
    }

    @Override
    public CharSequence getTitle() {
        return contextView.getTitle();
    }

    @Override
    public boolean isUiFocusable() {
        return titleOptional2;
    }

    @Override
    public void invalidate() {
        // Re-runs the callback's onCreateMenu on the same MenuBuilder instance rather than on a
        // fresh menu.
        callback.onCreateMenu( this, menu);
    }

    @Override
    public void setCustomView(View view) {
        contextView.setCustomView(view);
        customViewRef = view != null ? new WeakReference<>(view) : null;
    }

    @Override
    public void setSubtitleResId(int resId) {
        setSubtitle(context.getString(resId));
    }


    @Override
    public void setSubtitle(CharSequence subtitle) {
        contextView.setSubtitle(subtitle);
    }

    @Override
    public void setTitleOptional(boolean titleOptional) {
        // Both the base class state and the view are updated, so the stored value and what is
        // displayed stay in step.
        super.setTitleOptional(titleOptional);
        contextView.setTitleOptional(titleOptional);
    }

    @Override
    public void setTitle(CharSequence title) {
        contextView.setTitle(title);
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menuBuilder,
                                      MenuItem item) {
        return callback.onItemClicked(this, item);
    }

    @Override
    public void onMenuModeChange(MenuBuilder builder) {
        // The menu is rebuilt first and then the overflow is opened, so the overflow shows the
        // rebuilt items.
        invalidate();
        contextView.showOverflowMenu();
    }
}
