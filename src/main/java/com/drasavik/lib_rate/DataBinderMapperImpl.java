/*
 * Serves as a data-binding mapper for a module that has no binding layouts of its own. Both
 * getDataBinder overloads check an empty tag-requirement table and then return null, and
 * getLayoutId answers 0 for any tag. collectDependencies hands back the base-adapters mapper so
 * that lookups can go on through it.
 */
package com.drasavik.lib_rate;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * The table is empty, so get returns the default 0 for every layout id and neither tag check
     * can throw.
     */
    private static final SparseIntArray viewTagRequirements = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (viewTagRequirements.get(layoutId) > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        // Returning here keeps view[0] from being read when the array is null or empty.
        if (view == null || view.length == 0) {
            return null;
        }
        if (viewTagRequirements.get(layoutId) > 0 && view[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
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
