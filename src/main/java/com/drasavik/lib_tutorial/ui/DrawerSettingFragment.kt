/*
 * Settings drawer fragment whose root view is a NavigationView. Once the activity is created, it
 * fills the header's ad container and handles menu taps: rate, share a store link, or open
 * feedback. Every tap, handled or not, posts a CloseDrawerEvent and reports the item as selected.
 */
package com.drasavik.lib_tutorial.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.navigation.NavigationView
import com.app.core.BaseFragment
import com.app.core.CloseDrawerEvent
import com.app.core.AdDrawerBuilder
import com.app.core.RateManager
import com.app.core.EventBusHelper
import com.drasavik.lib_base.activity.FeedBackActivity
import com.drasavik.lib_tutorial.R

class DrawerSettingFragment : BaseFragment() {

    /**
     * onActivityCreated runs after onCreateView, so view is non-null here. The casts assume the
     * inflated layout root is a NavigationView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (view!! as NavigationView).getHeaderView(0).apply {
            AdDrawerBuilder.populateDrawer(this@DrawerSettingFragment.getLayoutInflater(), findViewById<View>(R.id.ad_container) as ViewGroup)
        }

        (view!! as NavigationView).setNavigationItemSelectedListener {

            when (it.itemId) {
                R.id.rate -> RateManager.maybeShowRate(this@DrawerSettingFragment.activity as AppCompatActivity, true)
                // Sends the store link built from the host activity's package name through a
                // chooser.
                R.id.share -> Intent(Intent.ACTION_SEND)
                    .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + this@DrawerSettingFragment.activity!!.packageName)
                    .setType("text/plain")
                    .also { intent -> this@DrawerSettingFragment.startActivity(
                        Intent.createChooser(intent, this@DrawerSettingFragment.getString(R.string.share_title)
                    ))
                }
                R.id.feedback -> this@DrawerSettingFragment.startActivity(Intent(this@DrawerSettingFragment.activity, FeedBackActivity::class.java))
                else -> { }
            }
            EventBusHelper.postEvent(CloseDrawerEvent(true))

            // Returning true marks the tapped item as selected.
            return@setNavigationItemSelectedListener true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_drawer_setting, container, false)
    }
}
