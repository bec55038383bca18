/*
 * Data-binding class for a history list screen that has no bound variables. It maps the layout's
 * views into the ListScreenBinding fields. Its dirty flag only records whether a rebind is
 * pending, because executeBindings has nothing to bind and just clears the flag.
 */
package com.app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.lib_history.R;

public class HistoryActivityBinding extends ListScreenBinding {
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root view,
     * so the ids here start at 1.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.medias, 2);
        sViewsWithIds.put(R.id.tutorial, 3);
        sViewsWithIds.put(R.id.supported_app, 4);
        sViewsWithIds.put(R.id.supported_app_container, 5);
        sViewsWithIds.put(R.id.loading, 6);
    }

    /**
     * Starts nonzero, so the binding counts as dirty before the first invalidateAll.
     */
    private long dirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the flag write is locked; requestRebind runs after the lock is released.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * The layout has no variables and observes no fields.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public HistoryActivityBinding(DataBindingComponent component, View view) {
        // 7 is the slot count: the root plus the six mapped ids.
        this(component, view, ViewDataBinding.mapBindings(component, view, 7, null, sViewsWithIds));
    }

    private HistoryActivityBinding(DataBindingComponent component, View view,
                                   Object[] objects) {
        // Arguments follow the superclass parameter order, not slot order, so objects[6], the
        // loading view, comes second. A wrong index or cast here fails with ClassCastException
        // when the binding is built.
        super(component, view, 0
                , (LinearLayout) objects[0]
                , (FrameLayout) objects[6]
                , (RecyclerView) objects[2]
                , (TextView) objects[4]
                , (FrameLayout) objects[5]
                , (Toolbar) objects[1]
                , (LinearLayout) objects[3]
        );
        // Clears the root's view tag. setRootTag then stores this binding on the view, and
        // invalidateAll marks the binding dirty and requests the first rebind.
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
