package com.app.core

internal object MainDispatcherHelper {
    /**
     * Fixed to true, so createMissingDispatcherFailure returns a MainDispatcherFailure rather than
     * throwing.
     */
    private val assertionsEnabled = true

    /**
     * Creates a [MainDispatcherFailure] instance depending on [assertionsEnabled].
     *
     * - If [assertionsEnabled] is `true`, returns a [MainDispatcherFailure] with the provided parameters.
     * - If [assertionsEnabled] is `false` and [originalException] is not `null`, rethrows [originalException].
     * - Otherwise, behaves the same as [missingMainDispatcher].
     *
     * @param originalException The original exception, if any, that led to this failure.
     * @param name The name or identifier related to the failure.
     * @return A [MainDispatcherFailure] instance if assertions are enabled.
     * @throws Throwable Rethrows [originalException] if [assertionsEnabled] is `false`.
     * @throws IllegalStateException If [originalException] is `null` and [assertionsEnabled] is `false`.
     */
    fun createMissingDispatcherFailure(originalException: Throwable? = null, name: String? = null): MainDispatcherFailure =
        if (assertionsEnabled) MainDispatcherFailure(originalException, name)
        else originalException?.let { throw it } ?: missingMainDispatcher()

    /**
     * Checks if the provided [MainDispatcherBase] instance represents a failure.
     *
     * @return `true` if the instance is of type [MainDispatcherFailure] (failure), `false` otherwise.
     */
    fun isMissing(dispatcher: MainDispatcherBase): Boolean = dispatcher.getImmediate() is MainDispatcherFailure

    /**
     * Throws an [IllegalStateException] indicating that a dispatcher is missing.
     *
     * @throws IllegalStateException Always thrown with a message indicating the missing dispatcher dependency.
     */
    fun missingMainDispatcher(): Nothing {
        throw IllegalStateException(
            "Module with the Main dispatcher is missing. " +
                    "Add dependency providing the Main dispatcher, " +
                    "e.g. 'kotlinx-coroutines-android' and ensure it has the same version " +
                    "as 'kotlinx-coroutines-core'"
        )
    }

    /**
     * Creates a dispatcher with [block] and returns it.
     *
     * - If the creation succeeds, returns its result.
     * - If any exception is thrown, returns a [MainDispatcherFailure] containing the exception and the name of [block].
     *
     * @param block The factory that creates the dispatcher.
     * @param name The list passed to [block].
     * @return The created dispatcher or a [MainDispatcherFailure] in case of exception.
     */
    fun runSafely(block: Extractor, name: List<Extractor>): MainDispatcherBase = try {
       // Any Throwable from the factory is caught here, Errors included, and turned into a failure
       // value instead of propagating.
       block.execute(name)
    } catch (e: Throwable) {
        // The failure records the factory's own name, not the names in the list it was given.
        createMissingDispatcherFailure(e, block.name)
    }
}
