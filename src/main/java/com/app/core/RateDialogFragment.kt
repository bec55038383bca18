/*
 * Shows a feedback dialog styled by a library theme, inflating its layout and wiring both buttons
 * once the fragment's view exists.
 */
package com.app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.drasavik.lib_rate.R

/**
 * Rating feedback dialog; both of its buttons dismiss it.
 */
class RateDialogFragment : DialogFragment() {

    override fun getTheme(): Int {
        return R.style.rateDialogTheme
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.rate_dialog_feedback, container, false)
    }

    /**
     * This runs after onCreateView, so requireView() returns the inflated layout; each !! turns a
     * missing button id into a NullPointerException.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Set up button click listeners
        requireView().findViewById<View>(R.id.dialog_rating_button_feedback_cancel)!!.setOnClickListener {
            // dismissAllowingStateLoss lets the dismissal proceed even after the host has saved
            // its state, where plain dismiss() would throw.
            dismissAllowingStateLoss()
        }

        requireView().findViewById<View>(R.id.dialog_rating_button_feedback_submit)!!.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }
}
