package com.app.core

import org.greenrobot.eventbus.EventBus

/**
 * Provides helper methods for interacting with the EventBus library.
 */
object EventBusHelper {

    /**
     * Registers an object to receive events from the EventBus.
     *
     * @param subscriber The object to register as a subscriber.
     */
    @JvmStatic
    fun registerSubscriber(subscriber: Any) {
        // Uses the process-wide default bus, which throws if the subscriber has no @Subscribe
        // method.
        EventBus.getDefault().register(subscriber)
    }

    /**
     * Unregisters an object from receiving events from the EventBus.
     * @param subscriber The object to unregister as a subscriber.
     */
    @JvmStatic
    fun unregisterSubscriber(subscriber: Any) {
        // Pair this with each register call so the bus no longer keeps the subscriber reachable.
        EventBus.getDefault().unregister(subscriber)
    }

    /**
     * Posts an event to the EventBus, notifying all registered subscribers.
     * @param event The event to post.
     */
    @JvmStatic
    fun postEvent(event: Any) {
        // Delivered synchronously or asynchronously according to each subscriber's thread mode.
        EventBus.getDefault().post(event)
    }
}
