/*
 * Fragment base class holding a page index and page size, both zero initially.
 */
package com.app.core;

import androidx.fragment.app.Fragment;

public class BaseNavFragment extends Fragment {
    protected int pageIndex = 0;
    protected int pageSize = 0;
}
