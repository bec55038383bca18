package com.app.core

import androidx.fragment.app.Fragment

/**
 * Fragment base that IGBaseActivity hands the back key and window focus changes to.
 */
open class BaseFragment : Fragment() {

    /**
     * Returns true when the fragment consumed the back key; the default leaves it to the activity.
     */
    open fun handleBackPressed(): Boolean {
        return false
    }

    open fun onWindowFocusChanged(hasFocus: Boolean) {
    }
}
