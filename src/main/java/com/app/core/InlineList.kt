/*
 * Grows a collection lazily: first nothing, then one bare value, then an ArrayList.
 */
package com.app.core

@Suppress("UNCHECKED_CAST")
object InlineList {
    fun <T> identity(value: T? = null): T? = value

    /**
     * If the one stored value is itself an ArrayList, later items go into that list.
     */
    fun appendItem(list: Any?, item: Any?): Any? =
        if (list == null) identity(item)
        else if (list is ArrayList<*>) {
            (list as ArrayList<Any?>).apply { add(item) }
            identity(list)
        } else identity(ArrayList<Any?>(4).apply {
            add(list)
            add(item)
        })
}
