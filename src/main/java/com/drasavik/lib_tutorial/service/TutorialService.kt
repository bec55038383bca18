package com.drasavik.lib_tutorial.service

import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * ARouter provider of the tutorial module: the how-to-use view, an optional footer, its icon and
 * whether it is enabled.
 */
interface TutorialService : IProvider {
    fun createTutorialView(container: ViewGroup): View

    fun createFooterView(container: ViewGroup): View?

    fun getIconRes(): Int

    fun isEnabled(): Boolean
}
