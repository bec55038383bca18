/*
 * Immutable value of taxonomy version, model version and topic code, with equality, hashing and
 * text output over all three fields.
 */
package com.app.core

class TopicVersion(taxonomyVersion: Long, modelVersion: Long, topicCode: Int) {
    val taxonomyVersion: Long

    val modelVersion: Long

    val topicCode: Int

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TopicVersion) {
            return false
        }
        return taxonomyVersion == other.taxonomyVersion &&
            modelVersion == other.modelVersion &&
            topicCode == other.topicCode
    }

    override fun hashCode(): Int {
        // Combines the fields with multiplier 31, so longs 1 and 2 with code 3 give (1*31+2)*31+3
        // = 1026.
        return (taxonomyVersion.hashCode() * 31 + modelVersion.hashCode()) * 31 + topicCode
    }

    override fun toString(): String {
        // Prints as Topic { TaxonomyVersion=1, ModelVersion=2, TopicCode=3 }.
        return "Topic { " +
            "TaxonomyVersion=" + this.taxonomyVersion + ", " +
            "ModelVersion=" + this.modelVersion + ", " +
            "TopicCode=" + this.topicCode + " " +
            "}"
    }

    init {
        this.taxonomyVersion = taxonomyVersion
        this.modelVersion = modelVersion
        this.topicCode = topicCode
    }
}
