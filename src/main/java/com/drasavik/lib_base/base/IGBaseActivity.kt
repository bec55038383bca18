/*
 * Base activity that tracks whether it is resumed and passes back presses and window focus changes
 * to its BaseFragment children. It also adds or shows fragments, optionally hiding another in the
 * same transaction. Subclasses can block the default back action through onBaseBackPressed.
 */
package com.drasavik.lib_base.base

import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.app.core.BaseFragment

/**
 * Activity基类
 */
open class IGBaseActivity : AppCompatActivity() {
    /**
     * True only between onResume and onPause; isActivityResumed reads it.
     */
    private var resumed = false

    /**
     * 添加fragment到指定container，并给fragment添加一个tag
     * @param containerViewId 要添加的container
     * @param fragment 要添加的fragment
     * @param tag fragment的tag
     */
    protected fun addFragment(
        containerViewId: Int,
        fragment: Fragment, tag: String?
    ) {
        // Plain commit throws if called after the state has been saved, unlike the later helpers.
        supportFragmentManager.beginTransaction().add(containerViewId, fragment, tag)
            .commit()
    }

    protected fun findFragmentByTag(tag: String): Fragment? {
        return supportFragmentManager.findFragmentByTag(tag)
    }

    fun isActivityResumed(): Boolean {
        return resumed
    }

    override fun onBackPressed() {
        val fragmentList = supportFragmentManager.fragments
        val cnt = fragmentList.size
        // Fragments are asked in FragmentManager order; the first added, visible BaseFragment that
        // consumes back ends the press, and later ones are not asked. With fragments A and B both
        // visible, if A returns true, B never sees it.
        for (i in 0 until cnt) {
            val fragment: Fragment = fragmentList[i]
            if (fragment is BaseFragment) {
                if (fragment.isAdded && fragment.isVisible && fragment.handleBackPressed()) {
                    //如果fragment消费了back key，直接return
                    return
                }
            }
        }
        // Reached only when no fragment consumed the press; a false result stops the default back
        // action.
        if (onBaseBackPressed()) {
            super.onBackPressed()
        }
    }

    protected open fun onBaseBackPressed(): Boolean {
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val fragments = supportFragmentManager.fragments
        // Every added BaseFragment is told, hidden ones included, since isVisible is not checked
        // here.
        for (fragment in fragments) {
            if (fragment is BaseFragment) {
                if (fragment.isAdded) {
                    fragment.onWindowFocusChanged(hasFocus)
                }
            }
        }
    }

    /**
     * 显示fragment, 隐藏 originFragment
     * @param fragment
     * @param originFragment
     */
    protected fun showFragment(fragment: Fragment, originFragment: Fragment?) {
        val transaction =
            supportFragmentManager.beginTransaction()
        if (originFragment != null) {
            transaction.hide(originFragment)
        }
        transaction.show(fragment)
        // Does not throw after onSaveInstanceState, but this hide and show may be lost if the
        // activity is recreated from saved state.
        transaction.commitAllowingStateLoss()
    }

    /**
     * Hiding originFragment and adding the new one commit together, so both apply or neither does.
     */
    protected fun addFragment(
        containerViewId: Int,
        fragment: Fragment, tag: String?,
        originFragment: Fragment?
    ) {
        val transaction: FragmentTransaction =
            supportFragmentManager.beginTransaction()
        if (originFragment != null) {
            transaction.hide(originFragment)
        }
        transaction.add(containerViewId, fragment, tag)
        transaction.commitAllowingStateLoss()
    }
}
