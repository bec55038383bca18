/*
 * Shows an inflated dialog layout styled by ResourceNotFoundDialog, whose OK button dismisses it.
 */
package com.app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.drasavik.lib_parser.R

class TutorialDialogFragment : DialogFragment() {
    private lateinit var binding: ResourceNotFoundDialogBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ResourceNotFoundDialogBinding.inflate(inflater, container, false)
        // Kept in a field because onActivityCreated runs after onCreateView and wires the button
        // through it. Reading it earlier would throw, since it is lateinit.
        this.binding = binding
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.okButton.setOnClickListener {
            dismiss()
        }
    }

    override fun getTheme(): Int {
        return R.style.ResourceNotFoundDialog
    }

    companion object
}
