/*
 * Checked IOException subtype with no message or cause, so callers must catch or declare it.
 */
package com.drasavik.lib_parser.exception

import java.io.IOException

class HtmlRenderException : IOException()
