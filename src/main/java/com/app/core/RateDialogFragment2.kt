/*
 * Shows a five-star rating dialog whose rate button stays disabled and gray until at least one
 * star is chosen. The binding is inflated in onCreateView and then used in onActivityCreated,
 * which wires the button, cancel and star listeners and records the showing with RateManager. Star
 * taps in onClick update ratingStars and the star images, then refresh the button. Rate dismisses
 * the dialog and sends five stars to the Play Store, while lower ratings open RateDialogFragment;
 * cancel only dismisses and records it.
 */
package com.app.core

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.drasavik.lib_rate.R

class RateDialogFragment2 : DialogFragment(), View.OnClickListener {
    
    /**
     * Current rating from 0 to 5; 0 means nothing is selected and keeps the rate button disabled.
     */
    private var ratingStars: Int = 0
    /**
     * Assigned in onCreateView, which runs before onActivityCreated; reading it before that throws
     * because it is lateinit.
     */
    private lateinit var binding: RateDialogBinding
    
    override fun getTheme(): Int = R.style.rateDialogTheme

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        
        // Looked up by id on the inflated view; its label is replaced with the rate_us string only
        // when ParserSupport.shouldShowRateUs() is true.
        val rateButton = requireView().findViewById<Button>(R.id.button_rate)!!
        if (ParserSupport.shouldShowRateUs()) {
            rateButton.text = getString(R.string.rate_us)
        }
        
        RateManager.recordRateShown()
        
        // Setup button logic
        rateButton.isEnabled = false
        rateButton.setTextColor(resources.getColor(R.color.tip_text_gray))
        rateButton.setOnClickListener { onRateButtonClick(it) }
        
        binding.cancelButton.setOnClickListener { onFeedbackButtonClick(it) }
        
        // Setup stars logic
        binding.star1.setOnClickListener(this)
        binding.star2.setOnClickListener(this)
        binding.star3.setOnClickListener(this)
        binding.star4.setOnClickListener(this)
        binding.star5.setOnClickListener(this)
        
        // Waits for the first layout pass so star5 has a real measured width, then gives fiveStar
        // that same width.
        binding.star5.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed first so this runs once; otherwise the requestLayout below would raise
                // another global layout and call it again.
                binding.star5.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val params = binding.fiveStar.layoutParams
                params.width = binding.star5.width
                binding.fiveStar.requestLayout()
            }
        })
    }
    
    private fun onRateButtonClick(view: View) {
        // Dismissing with state loss allowed keeps the tap from throwing if the host has already
        // saved its state.
        dismissAllowingStateLoss()
        RateManager.markRateClicked()
        // Only a full five-star rating goes to the store; 1 to 4 stars open the feedback dialog
        // instead.
        if (ratingStars > 4) {
            Analytics.logEvent("rate_dialog_five_stars")
            val packageName = requireContext().packageName
            // The market scheme needs a store app to handle it; without one startActivity throws
            // ActivityNotFoundException, and the same details page is opened over http instead.
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
                requireContext().startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$packageName")).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
                requireContext().startActivity(intent)
            }
        } else {
            RateDialogFragment().show(parentFragmentManager, "RateFeedbackDialogFragment")
        }
    }

    private fun onFeedbackButtonClick(view: View) {
        dismissAllowingStateLoss()
        RateManager.recordCancel()
    }
    
    /**
     * Tapping the star equal to the current rating lowers it by one and clears only that star; any
     * other star sets the rating to its number, fills stars up to it and borders the rest. E.g. at
     * rating 3, tapping star 3 gives 2 with stars 1 and 2 still filled; tapping star 5 then gives
     * 5 with all filled.
     */
    override fun onClick(view: View?) {
        // A null view or an unknown id matches no branch, so the rating stays as it was, but the
        // button state is still refreshed below.
        when (view?.id) {
            R.id.rate_star_1 -> {
                // Stepping down from 1 gives 0, which disables the rate button below.
                if (ratingStars == 1) {
                    ratingStars = 0
                    binding.star1.setImageResource(R.drawable.rate_star_border)
                } else {
                    ratingStars = 1
                    binding.star1.setImageResource(R.drawable.rate_star)
                    binding.star2.setImageResource(R.drawable.rate_star_border)
                    binding.star3.setImageResource(R.drawable.rate_star_border)
                    binding.star4.setImageResource(R.drawable.rate_star_border)
                    binding.star5.setImageResource(R.drawable.rate_star_border)
                }
            }
            R.id.rate_star_2 -> {
                if (ratingStars == 2) {
                    ratingStars = 1
                    binding.star2.setImageResource(R.drawable.rate_star_border)
                } else {
                    ratingStars = 2
                    binding.star1.setImageResource(R.drawable.rate_star)
                    binding.star2.setImageResource(R.drawable.rate_star)
                    binding.star3.setImageResource(R.drawable.rate_star_border)
                    binding.star4.setImageResource(R.drawable.rate_star_border)
                    binding.star5.setImageResource(R.drawable.rate_star_border)
                }
            }
            R.id.rate_star_3 -> {
                if (ratingStars == 3) {
                    ratingStars = 2
                    binding.star3.setImageResource(R.drawable.rate_star_border)
                } else {
                    ratingStars = 3
                    binding.star1.setImageResource(R.drawable.rate_star)
                    binding.star2.setImageResource(R.drawable.rate_star)
                    binding.star3.setImageResource(R.drawable.rate_star)
                    binding.star4.setImageResource(R.drawable.rate_star_border)
                    binding.star5.setImageResource(R.drawable.rate_star_border)
                }
            }
            R.id.rate_star_4 -> {
                if (ratingStars == 4) {
                    ratingStars = 3
                    binding.star4.setImageResource(R.drawable.rate_star_border)
                } else {
                    ratingStars = 4
                    binding.star1.setImageResource(R.drawable.rate_star)
                    binding.star2.setImageResource(R.drawable.rate_star)
                    binding.star3.setImageResource(R.drawable.rate_star)
                    binding.star4.setImageResource(R.drawable.rate_star)
                    binding.star5.setImageResource(R.drawable.rate_star_border)
                }
            }
            R.id.rate_star_5 -> {
                if (ratingStars == 5) {
                    ratingStars = 4
                    binding.star5.setImageResource(R.drawable.rate_star_border)
                } else {
                    ratingStars = 5
                    binding.star1.setImageResource(R.drawable.rate_star)
                    binding.star2.setImageResource(R.drawable.rate_star)
                    binding.star3.setImageResource(R.drawable.rate_star)
                    binding.star4.setImageResource(R.drawable.rate_star)
                    binding.star5.setImageResource(R.drawable.rate_star)
                }
            }
        }
        
        // Recomputed after every tap, so the button is enabled and colored only while at least one
        // star is set.
        binding.rateButton.isEnabled = ratingStars > 0
        binding.rateButton.setTextColor(if (ratingStars > 0) resources.getColor(R.color.rate_button_color) else resources.getColor(R.color.tip_text_gray))
    }

    /**
     * Inflated without attaching to container, because the fragment adds the returned root itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = RateDialogBinding.inflate(inflater, container, false)
        return binding.root
    }
}
