/*
 * Firestore success callback for a reported document; it takes the document reference and does
 * nothing with it.
 */
package com.drasavik.lib_parser.worker

import com.google.firebase.firestore.DocumentReference

object ReportDocumentCallback : (DocumentReference) -> Unit {
    override fun invoke(p1: DocumentReference) {
        onDocumentReported(p1)
    }

    fun onDocumentReported(@Suppress("UNUSED_PARAMETER") p1: DocumentReference) {
        // Ignore success
    }
}
