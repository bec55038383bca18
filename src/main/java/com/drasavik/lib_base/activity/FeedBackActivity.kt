/*
 * Screen where the user types feedback and sends it from either the button or the toolbar menu
 * item, both of which call sendFeedback. Empty text shows a snackbar. Otherwise a sending dialog
 * appears and the text is added as a new Firestore document. The dialog is dismissed and the
 * screen closes whether the write succeeds or fails.
 */
package com.drasavik.lib_base.activity

import io.reactivex.Observable

import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.app.core.FeedbackBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import com.app.core.ResourceConfig
import io.reactivex.schedulers.Schedulers
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.drasavik.lib_base.R
import com.drasavik.lib_base.base.IGImmersiveActivity

class FeedBackActivity : IGImmersiveActivity() {
    private lateinit var binding: FeedbackBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FeedbackBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        binding.feedbackSend.setOnClickListener { v -> sendFeedback(v) }
        setSupportActionBar(binding.toolbar)
        // The !! relies on setSupportActionBar having just installed the toolbar as the action
        // bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle(R.string.feedback)
        binding.toolbar.setNavigationOnClickListener { finish() }
    }

    private fun sendFeedback(v: View) {
        val feedback = binding.feedback.text.toString()
        // Only a zero-length string is rejected, so text made only of whitespace is still sent.
        if (TextUtils.isEmpty(feedback)) {
            Snackbar.make(v, R.string.feedback_empty, Snackbar.LENGTH_SHORT).show()
            return
        }
        // The dialog is kept in a local so both Firestore listeners can dismiss it.
        val dialog = AlertDialog.Builder(this)
                .setView(R.layout.dialog_layout_sending).show()
        // just emits the text once. The subscribe block runs on a computation thread, and the
        // Firestore task listeners, added without an executor, run on the main thread where
        // dismiss and finish are called.
        Observable.just(feedback)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.computation())
                .subscribe { c ->
                    val db = FirebaseFirestore.getInstance()
                    val data = HashMap<String, String>()
                    data["content"] = c!!
                    // The collection name joins the resource version and a _dev suffix in debug
                    // mode; for example, version 3 gives 3_FeedBacks, or 3_FeedBacks_dev.
                    db.collection("${ResourceConfig.resourceVersion}_FeedBacks"
                            + (if (ResourceConfig.debugEnabled) "_dev" else ""))
                            .add(data)
                            .addOnSuccessListener { documentReference: DocumentReference? ->
                                dialog.dismiss()
                                finish()
                            }
                            .addOnFailureListener { e: Exception ->
                                dialog.dismiss()
                                // A failed write ends the same way as a success, with the error
                                // not shown to the user.
                                finish()
                            }
                }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.feedback, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.feedback_send) {
            // The menu item passes the button as the Snackbar anchor for the empty-text message.
            sendFeedback(binding.feedbackSend)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
