/*
 * A ViewPager adapter over the pages array of layout ids. When the pager asks for a page,
 * instantiateItem inflates that page's layout, adds it to the container and returns the view as
 * the page's key. isViewFromObject matches keys by identity, and destroyItem removes the view
 * again.
 */
package com.app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.drasavik.instagram.video.downloader.R

/**
 * The pages of the how-to-use screen, one per indicator dot; each page shows the download tutorial.
 */
class UseHintAdapter : PagerAdapter() {
    /**
     * All three entries are the same layout, so the pages differ only by position and the count of
     * dots.
     */
    private val pages = intArrayOf(R.layout.fragment_tutorial2, R.layout.fragment_tutorial2, R.layout.fragment_tutorial2)

    fun getPageCount(): Int = pages.size

    override fun getCount(): Int = getPageCount()

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = LayoutInflater.from(container.context).inflate(pages[position], container, false)
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
