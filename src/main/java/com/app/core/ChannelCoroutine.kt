/*
 * Makes a coroutine that is also a Channel. Each send, receive, iterator, select clause, close and
 * try operation forwards unchanged to the wrapped _channel. Cancelling the coroutine also cancels
 * that channel with the same exception.
 */
package com.app.core

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.JobCancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelIterator
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.SendChannel

public open class ChannelCoroutine<E>(
    context: CoroutineContext,
    protected val _channel: Channel<E>,
    active: Boolean,
    initParentJob: Boolean
) : AbstractChannelCoroutine<UnitValue>(context, active, initParentJob), Channel<E> {
    override suspend fun send(element: E) {
        _channel.send(element)
    }

    override suspend fun receive(): E {
        return _channel.receive()
    }

    override suspend fun receiveCatching(): ChannelResult<E> {
        return _channel.receiveCatching()
    }

    override fun tryReceive(): Any? {
        return _channel.tryReceive()
    }

    override fun iterator(): ChannelIterator<E> {
        return _channel.iterator()
    }

    override val onSend: TypedAction<E, SendChannel<E>>
        get() = _channel.onSend

    override val onReceive: SelectClause<E>
        get() =  _channel.onReceive

    override val onReceiveCatching: SelectClause<ChannelResult<E>>
        get() = _channel.onReceiveCatching

    override val isClosedForSend: Boolean
        get() = _channel.isClosedForSend

    override fun close(cause: Throwable?): Boolean {
        return _channel.close(cause)
    }

    override fun invokeOnClose(handler: Function1<Throwable, UnitValue>) {
        _channel.invokeOnClose(handler)
    }

    override fun trySend(element: E): Any? {
        return _channel.trySend(element)
    }

    override fun offer(element: E): Boolean {
        return _channel.offer(element)
    }

    /**
     * Does nothing once already cancelled. With no cause, it builds a JobCancellationException
     * that points at this coroutine.
     */
    final override fun cancel(cause: CancellationException?) {
        if (isCancelled()) return
        cancelImpl(cause ?: JobCancellationException(cancellationExceptionMessage(), null, this))
    }

    /**
     * toCancellationException produces one exception, and both the channel and the coroutine are
     * cancelled with it, the channel first.
     */
    override fun cancelImpl(cause: Throwable) {
        val exception = toCancellationException(cause)
        _channel.cancel(exception)
        cancelCoroutine(exception)
    }

    /**
     * Returns this object typed as Channel, so cancel through the view still runs cancelImpl and
     * stops the coroutine too.
     */
    fun getChannelView() : Channel<E> = this
}
