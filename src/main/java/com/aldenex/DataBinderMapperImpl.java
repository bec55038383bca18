/*
 * Maps layout ids to data-binding classes for this module. No layout here has an entry, so both
 * getDataBinder overloads return null. Binding is left to the library mappers listed by
 * collectDependencies.
 */
package com.aldenex;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Created with capacity 0 and never filled. get therefore returns its default 0 for every id,
     * and the tag checks below never pass.
     */
    private static final SparseIntArray sTagIds = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
                                                         View view, int layoutId) {
        // For a registered layout, a root view without a tag is an error. A tagged root view still
        // yields null.
        if (sTagIds.get(layoutId) > 0) {
            if (null == view.getTag()) {
                throw new RuntimeException("view must have a tag");
            } else {
                return null;
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
                                                         View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read.
        if (null == views || views.length == 0) {
            return null;
        }
        if (sTagIds.get(layoutId) > 0) {
            if (null == views[0].getTag()) {
                throw new RuntimeException("view must have a tag");
            } else {
                return null;
            }
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Lists the six mappers, for base adapters and library modules, whose layouts the binding
        // framework consults alongside this one.
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.drasavik.lib_base.DataBinderMapperImpl());
        result.add(new com.drasavik.lib_history.DataBinderMapperImpl());
        result.add(new com.drasavik.lib_parser.DataBinderMapperImpl());
        result.add(new com.drasavik.lib_rate.DataBinderMapperImpl());
        result.add(new com.drasavik.lib_tutorial.DataBinderMapperImpl());
        return result;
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
