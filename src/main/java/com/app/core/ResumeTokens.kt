/*
 * Holds one shared BracketedText marker labelled RESUME_TOKEN.
 */
package com.app.core

internal object ResumeTokens {

    val resumeToken = BracketedText("RESUME_TOKEN")

}
