/*
 * Binds a layout that declares no variables. The constructor maps the views once and passes them
 * to HistoryFragmentBinding; after that, the dirty-flag cycle only records whether a rebind is
 * pending.
 */
package com.app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.lib_history.R;

public class MediaTutorialBindingImpl extends HistoryFragmentBinding  {

    /**
     * Gives the bindings-array slot for each view id. mapBindings fills 10 slots, and slot 0 is
     * not listed here.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.medias, 1);
        viewIdMap.put(R.id.tutorial, 2);
        viewIdMap.put(R.id.supported_app, 3);
        viewIdMap.put(R.id.supported_app_container, 4);
        viewIdMap.put(R.id.loading, 5);
        viewIdMap.put(R.id.download_location_container, 6);
        viewIdMap.put(R.id.download_location_title, 7);
        viewIdMap.put(R.id.close, 8);
        viewIdMap.put(R.id.video_download_location, 9);
    }

    /**
     * Starts with every bit set, so hasPendingBindings is true until the constructor's
     * invalidateAll sets the value to 0x1.
     */
    private long mDirtyFlags = -1L;

    public MediaTutorialBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, viewIdMap));
    }

    /**
     * Each cast and index must match both the parent constructor's parameter order and viewIdMap;
     * a mismatch throws ClassCastException or hands over the wrong view.
     */
    private MediaTutorialBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[8]
                , (RelativeLayout) bindings[6]
                , (TextView) bindings[7]
                , (LinearLayout) bindings[0]
                , (FrameLayout) bindings[5]
                , (RecyclerView) bindings[1]
                , (TextView) bindings[3]
                , (FrameLayout) bindings[4]
                , (LinearLayout) bindings[2]
                , (TextView) bindings[9]
        );
        this.editLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag in use; requestRebind then schedules executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Check if mDirtyFlags != 0.
            return mDirtyFlags != 0;
        }
    }


    /**
     * The layout has no variables and observes no fields.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id and ignores the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so executing only clears the flags and hasPendingBindings
            // turns false.
            mDirtyFlags = 0;
        }
    }
}
