package com.app.core

interface ActiveHandle {
    public fun isActive(): Boolean

    public fun getJob(): ActiveJobNode?
}
