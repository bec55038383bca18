/*
 * Shows a scrolling tutorial layout. On API 23 and above it snaps back to the top the first time
 * it is scrolled down, and calling setAutoScrolled(true) beforehand suppresses that.
 */
package com.app.core

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import com.drasavik.instagram.video.downloader.R

class TutorialFragment : BaseFragment2() {
    /**
     * Set once the snap happens, so later scrolls are left alone. Only setAutoScrolled can reset
     * it.
     */
    private var autoScrolled: Boolean = false

    fun setAutoScrolled(autoScrolled: Boolean) {
        this.autoScrolled = autoScrolled
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_tutorial2, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // View.setOnScrollChangeListener exists only from API 23 (M), so older devices get no
        // snap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val scrollView: ScrollView = this.requireView().findViewById(R.id.scroll_layout)!!
            // Jump back to the top the first time the content is scrolled down
            scrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
                if (!autoScrolled && scrollY > 0) {
                    autoScrolled = true
                    scrollView.scrollTo(0, 0)
                }
            }
        }
    }
}
