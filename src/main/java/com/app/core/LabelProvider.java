/*
 * Declares one lookup of a label by id, language tag and script.
 */
package com.app.core;

@Deprecated
public interface LabelProvider {
    CharSequence getLabel(int id, String languageTag, String script);
}
