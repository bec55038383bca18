/*
 * Declares a contract for types that expose a list of Java annotations.
 */
package com.app.core

import java.lang.annotation.Annotation

internal interface Annotated {
    val annotations: List<Annotation>
}
