/*
 * Helpers for a three-slot array of ad IDs. fillAdIds writes slots 0 to 2, each resolve function
 * returns a fixed literal ID while testMode is set and the receiver otherwise, and containsAdId
 * tests membership.
 */
package com.app.core

private var testMode: Boolean = false;

/**
 * Throws ArrayIndexOutOfBoundsException when the array has fewer than three slots.
 */
fun Array<String>.fillAdIds(high: String, medium: String, low: String) {
    val arr = this
    arr.set(0, high);
    arr.set(1, medium);
    arr.set(2, low);
}

fun String.resolveFirstAdId(): String = if (testMode) {
    "ca-app-pub-3940256099942544/6300978111";
} else {
    this;
}

fun String.resolveSecondAdId(): String = if (testMode) {
    "ca-app-pub-3940256099942544/1033173712";
} else {
    this;
}

fun String.resolveThirdAdId(): String = if (testMode) {
    "ca-app-pub-3940256099942544/2247696110";
} else {
    this;
}

fun createEmptyAdIds(): Array<String> = arrayOf<String>("", "", "");

fun containsAdId(arr: Array<String>, adId: String): Boolean {
    return arr.contains(adId);
}
