/*
 * Typed marker for functions of eight arguments, with no invoke of its own.
 */
package com.app.core

interface Function8<In1, In2, In3, In4, In5, In6, In7, In8, Out> : Function<Out>
