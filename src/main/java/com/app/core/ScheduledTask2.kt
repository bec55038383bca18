/*
 * Scheduled task that runs a wrapped Runnable and then, even if it throws, calls reset on its
 * dispatcher.
 */
package com.app.core

class ScheduledTask2(
    @JvmField val block: Runnable,
    delayMillis: Long,
    dispatcher: Callback2
) : ScheduledTask(delayMillis, dispatcher) {
    override fun run() {
        try {
            block.run()
        } finally {
            dispatcher.reset()
        }
    }

    override fun toString(): String = "Task[${block.simpleClassName}@${block.hexAddress()}, ${delayMillis}, $dispatcher]"
}
