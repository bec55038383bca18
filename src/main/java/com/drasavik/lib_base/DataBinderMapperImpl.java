/*
 * Supplies the data-binding framework with this module's layout lookups and its dependency on the
 * base adapters mapper. Its layout table is never filled, so every lookup finds nothing and the
 * binder methods return null. The framework is left to find bindings through the mapper returned
 * by collectDependencies.
 */
package com.drasavik.lib_base;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/** Binder mapper for a module without generated layouts. */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps layout ids to local indexes. Nothing is ever put into it, so get returns its default of
     * 0 for every id.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        // Points the framework to the base adapters mapper so that its binding variables and
        // layouts are still found.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mediaSource, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a missing key, so the tag check below is skipped and
        // the method returns null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mediaSource, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // No layout of this module binds, so no root tag maps to a layout id.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // The only binding variable id is 0, "_all".
        return localId == 0 ? "_all" : null;
    }
}
