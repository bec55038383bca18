/*
 * Declares a ReadOnlyDelegate over Context that yields a StateHolder2 of T.
 */
package com.app.core

import android.content.Context

class ContextStoreDelegate<T> : ReadOnlyDelegate<Context, StateHolder2<T>>
