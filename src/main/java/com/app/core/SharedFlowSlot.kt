package com.app.core

import kotlinx.coroutines.flow.SharedFlowImpl

internal class SharedFlowSlot : AbstractSharedFlowSlot<SharedFlowImpl<*>>() {
    @JvmField
    var index = -1L // current "to-be-emitted" index, -1 means the slot is free now

    @JvmField
    var continuation: Resumable<UnitValue>? = null // collector waiting for new value

    /**
     * Claims the slot only when it is free, meaning index is -1.
     */
    override fun tryAllocate(impl: SharedFlowImpl<*>): Boolean {
        if (index >= 0L) return false // not free
        index = impl.OooOooO() // otherwise allocate and propose itself as a collector to emit
        return true
    }

    /**
     * The index is read before the slot is freed, and that old index is passed to impl.
     */
    override fun takeSlots(impl: SharedFlowImpl<*>): Array<Resumable<UnitValue>?> {
        val idx = index
        index = -1L // mark as free
        continuation = null
        return impl.OooOoo(idx)
    }
}
