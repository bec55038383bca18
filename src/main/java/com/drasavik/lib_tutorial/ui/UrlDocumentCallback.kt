/*
 * Firestore success callback for an added URL document; it takes the document reference and
 * ignores it.
 */
package com.drasavik.lib_tutorial.ui

import com.google.firebase.firestore.DocumentReference

object UrlDocumentCallback : (DocumentReference) -> Unit {
    override fun invoke(doc: DocumentReference) {
        onUrlDocumentAdded(doc)
    }

    fun onUrlDocumentAdded(@Suppress("UNUSED_PARAMETER") doc: DocumentReference) {
        // Ignore success
    }
}
