/*
 * Wraps a list of TopicVersion and compares two lists as sets of equal size, ignoring order;
 * hashCode uses the same set, so equal instances hash alike.
 */
package com.app.core

import java.util.Objects

class TopicList(private val topics: List<TopicVersion>) {
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o !is TopicList) {
            return false
        }
        val that = o
        // [a, b] equals [b, a]; [a, a, b] also equals [a, b, b], since the sizes and sets match.
        return topics.size == that.topics.size && topics.toHashSet() == that.topics.toHashSet()
    }

    override fun hashCode(): Int {
        return Objects.hash(topics.toHashSet())
    }

    override fun toString(): String {
        return "Topics=$topics"
    }

    fun getTopics(): List<TopicVersion> {
        return topics
    }
}
