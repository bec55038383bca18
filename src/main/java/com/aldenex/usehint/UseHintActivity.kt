/*
 * Walks the user through tutorial pages in a ViewPager, with a row of dot indicators and one
 * action button. Page changes drive both the dots and the button text. The button advances one
 * page, or closes the screen on the last page, and the close control always closes it.
 */
package com.aldenex.usehint

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.app.core.UseHintAdapter
import com.app.core.UseHintBinding
import com.drasavik.instagram.video.downloader.R
import com.drasavik.lib_base.base.IGBaseActivity
import org.jetbrains.anko.dip

class UseHintActivity : IGBaseActivity() {
    private lateinit var binding: UseHintBinding

    private fun onNextClick(adapter: UseHintAdapter, view: View) {
        // With a three-page adapter, item 0 or 1 moves forward and item 2 (= 3 - 1) finishes.
        if (binding.viewPager.getCurrentItem() < adapter.getPageCount() - 1) {
            binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() + 1)
        } else {
            finish()
        }
    }

    private fun initIndicators(activeIndex: Int = 0) {
        // Always three dots, whatever the adapter's page count; activeIndex must be 0..2 or get
        // throws.
        val indicators = arrayOf(ImageView(this), ImageView(this), ImageView(this))
        for (imageView in indicators) {
            val padding = dip(3)
            imageView.setPadding(padding, padding, padding, padding)
            imageView.setImageResource(R.drawable.bg_tutorail_indicator_normal)
            binding.dotContainer.addView(imageView)
        }
        // Called once, from onCreate; later changes go through updateIndicators.
        indicators.get(activeIndex).setImageResource(R.drawable.bg_tutorail_indicator_active)
    }

    private fun updateIndicators(activeIndex: Int) {
        val dotContainer = binding.dotContainer
        // Repaints every dot, so the one that was active before goes back to normal; the cast
        // assumes the container holds only ImageViews.
        for (i in 0..dotContainer.getChildCount() - 1) {
            val childAt: View = dotContainer.getChildAt(i)
            if (i == activeIndex) {
                (childAt as ImageView).setImageResource(R.drawable.bg_tutorail_indicator_active)
            } else {
                (childAt as ImageView).setImageResource(R.drawable.bg_tutorail_indicator_normal)
            }
        }
    }

    private fun onSkipClick(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UseHintBinding.inflate(getLayoutInflater())
        setContentView(binding.getRootView())
        val adapter = UseHintAdapter()
        binding.viewPager.setAdapter(adapter)
        initIndicators()
        // The adapter is captured so both the button and the page listener compare against its
        // page count.
        binding.actionButton.setOnClickListener { view ->  onNextClick(adapter, view) }
        binding.close.setOnClickListener { view ->  onSkipClick(view) }
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                updateIndicators(position)
                // On the last page the button text switches to the finishing label, matching
                // onNextClick, which closes the screen there.
                if (position == adapter.getPageCount() - 1) {
                    binding.actionButton.setText(R.string.got_it)
                } else {
                    binding.actionButton.setText(R.string.next_page)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }
}
