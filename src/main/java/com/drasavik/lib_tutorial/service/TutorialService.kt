package com.drasavik.lib_tutorial.service

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * ARouter provider with no members of its own beyond IProvider.
 */
interface TutorialService : IProvider
