package com.app.core

interface ValueFlow<V> : BaseFlow<V>
