package com.app.core

import kotlinx.coroutines.CoroutineDispatcher

abstract class MainDispatcherBase : CoroutineDispatcher() {

    /**
     * Returns this dispatcher's immediate counterpart.
     * The method throws [UnsupportedOperationException] if not supported.
     */
    abstract fun getImmediate(): MainDispatcherBase

    /**
     * Returns the name of this dispatcher if it is the main dispatcher
     * or the main dispatcher's immediate counterpart, null otherwise.
     */
    protected fun describe(): String? {
        val main = kotlinx.coroutines.Dispatchers.Main
        if (this === main) return "Dispatchers.Main"
        // UnsupportedOperationException here means there is no immediate variant, so only the
        // plain main name can match.
        val immediate = try {
            main.immediate
        } catch (e: UnsupportedOperationException) {
            null
        }
        return if (this === immediate) "Dispatchers.Main.immediate" else null
    }

    /**
     * Falls back to the simple class name and hex address when neither main name applies.
     */
    override fun toString(): String =
        describe() ?: "${this::class.java.simpleName}@${Integer.toHexString(System.identityHashCode(this))}"
}
