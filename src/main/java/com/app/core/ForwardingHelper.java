/*
 * Abstract wrapper that passes each of its five overridden io.grpc calls, with their arguments and
 * results unchanged, to the instance returned by delegate(). Subclasses can then override only the
 * calls they want to change. toString names the delegate.
 */
package com.app.core;

import com.google.common.base.MoreObjects;

import java.util.List;

public abstract class ForwardingHelper extends io.grpc.OooOO0.oO0oO000 {
    @Override
    public List<io.grpc.oO0oO000> oO0o0Oo() {
        return delegate().oO0o0Oo();
    }

    @Override
    public Object oO0o0Ooo() {
        return delegate().oO0o0Ooo();
    }

    @Override
    public void oO0o0o0() {
        delegate().oO0o0o0();
    }

    @Override
    public void oO0o0o00() {
        delegate().oO0o0o00();
    }

    @Override
    public void oO0o0o0O(io.grpc.OooOO0.oOo00O0O addressesOrError) {
        delegate().oO0o0o0O(addressesOrError);
    }
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("delegate", delegate()).toString();
    }

    /** The underlying instance to which all calls are forwarded. */
    protected abstract io.grpc.OooOO0.oO0oO000 delegate();
}
