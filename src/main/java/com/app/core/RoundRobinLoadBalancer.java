/*
 * Balances across one subchannel per resolved address group, handing out the ready ones in turn.
 * Each update of resolved addresses diffs the new groups against the subchannels map: it creates
 * the new subchannels, refreshes the kept ones and shuts down the dropped ones. Each subchannel
 * carries a mutable StateInfo under STATE_INFO_KEY, and a listener feeds its state changes to
 * onSubchannelState. Both paths end in updateBalancingState. That step builds a ReadyPicker over
 * the ready subchannels, or an ErrorPicker otherwise. updatePicker passes the result to the helper
 * only when the state or the picking behaviour changes.
 */
package com.app.core;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import io.grpc.ConnectivityState;
import io.grpc.Status;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import javax.annotation.Nonnull;

/** Load balancer that hands out its ready subchannels in turn, starting at a random one. */
final class RoundRobinLoadBalancer extends io.grpc.OooOO0 {
    /**
     * Keeps the collection's iteration order and returns a new list, so later map changes do not
     * alter a picker built from it.
     */
    private static List<io.grpc.OooOO0.oO0oO000> filterReadySubchannels(
            Collection<io.grpc.OooOO0.oO0oO000> subchannels) {
        List<io.grpc.OooOO0.oO0oO000> readySubchannels = new ArrayList<>(subchannels.size());
        for (io.grpc.OooOO0.oO0oO000 subchannel : subchannels) {
            if (isReady(subchannel)) {
                readySubchannels.add(subchannel);
            }
        }

        return readySubchannels;
    }
    
    /**
     * getStateInfo fails with NullPointerException on any subchannel that lacks this key. Only
     * subchannels created in oO0o0OOo(resolvedAddresses) have it.
     */
    static final io.grpc.oO0o0OOo.oO0o0o00<StateInfo<SubchannelState>> STATE_INFO_KEY =
            io.grpc.oO0o0OOo.oO0o0o00.oO0o0OOo("state-info");

    private static final Status NO_SUBCHANNELS_STATUS = Status.oO0o0o0.oOo00O0O("no subchannels ready");

    /**
     * The map is keyed by address group with attributes stripped and holds at most one subchannel
     * per key.
     */
    private final Map<io.grpc.oO0oO000, io.grpc.OooOO0.oO0oO000> subchannels = new HashMap<>();
    private final io.grpc.OooOO0.oO0o0o0 helper;
    private final Random random;
    /**
     * This field is null until the first updatePicker call, so that first call always reaches the
     * helper.
     */
    private ConnectivityState currentState;
    private Picker picker = new ErrorPicker(NO_SUBCHANNELS_STATUS);

    RoundRobinLoadBalancer(io.grpc.OooOO0.oO0o0o0 helper) {
        this.helper = Preconditions.checkNotNull(helper, "helper");
        this.random = new Random();
    }

    /** Keeps only the addresses, so that groups can be used as map keys regardless of their attributes. */
    private static io.grpc.oO0oO000 stripAttributes(io.grpc.oO0oO000 addr) {
        // Two groups with the same addresses but different attributes become equal keys.
        return new io.grpc.oO0oO000(addr.oO0o0OOo());
    }

    /**
     * This holder is mutable, so a subchannel's recorded state can be replaced in place without
     * rebuilding its attributes.
     */
    static final class StateInfo<T> {
        T value;

        StateInfo(T value) {
            this.value = value;
        }
    }

    static boolean isReady(io.grpc.OooOO0.oO0oO000 subchannel) {
        return getStateInfo(subchannel).value.getState() == ConnectivityState.READY;
    }

    private static StateInfo<SubchannelState> getStateInfo(
            io.grpc.OooOO0.oO0oO000 subchannel) {
        return Preconditions.checkNotNull(
                subchannel.oO0o0OoO().oO0o0Oo(STATE_INFO_KEY), "STATE_INFO");
    }

    /**
     * This handler only reacts for the subchannel that the map currently holds for the address.
     * Callbacks from removed or replaced subchannels are dropped by identity comparison.
     */
    private void onSubchannelState(io.grpc.OooOO0.oO0oO000 subchannel,
                                   SubchannelState stateInfo) {
        if (subchannels.get(stripAttributes(subchannel.oO0o0OOo())) != subchannel) {
            return;
        }

        if (stateInfo.getState() == ConnectivityState.TRANSIENT_FAILURE
                || stateInfo.getState() == ConnectivityState.IDLE) {
            helper.oO0o0o00();
        }

        if (stateInfo.getState() == ConnectivityState.IDLE) {
            subchannel.oO0o0o00();
        }

        StateInfo<SubchannelState> oldStateInfo =
                getStateInfo(subchannel);
        // A subchannel recorded as TRANSIENT_FAILURE keeps that record when it moves to CONNECTING
        // or IDLE. Otherwise updateBalancingState would count it as connecting and report
        // CONNECTING. Only READY, SHUTDOWN or a new TRANSIENT_FAILURE replace the record.
        if (oldStateInfo.value.getState().equals(ConnectivityState.TRANSIENT_FAILURE)
                && (
                stateInfo.getState().equals(ConnectivityState.CONNECTING)
                        || stateInfo.getState().equals(ConnectivityState.IDLE))
        ) {
            return;
        }

        oldStateInfo.value = stateInfo;
        updateBalancingState();
    }

    private static Map<io.grpc.oO0oO000, io.grpc.oO0oO000> mapByAddress(
            List<io.grpc.oO0oO000> addrList) {
        // The map is sized twice the list length to avoid rehashing. Groups that collapse to the
        // same stripped key keep the last original.
        Map<io.grpc.oO0oO000, io.grpc.oO0oO000> map = new HashMap<>(addrList.size() * 2);
        for (io.grpc.oO0oO000 addr : addrList) {
            map.put(stripAttributes(addr), addr);
        }
        return map;
    }

    /**
     * The result is a copy. This matters because a is the live keySet of subchannels, and removing
     * from it directly would delete map entries.
     */
    private static <T> Set<T> difference(Set<T> a, Set<T> b) {
        Set<T> temp = new HashSet<>(a);
        temp.removeAll(b);
        return temp;
    }

    private void shutdownSubchannel(io.grpc.OooOO0.oO0oO000 subchannel) {
        subchannel.oO0o0o0();
        // Recording SHUTDOWN makes isReady false for this subchannel from then on.
        getStateInfo(subchannel).value = SubchannelState.of(ConnectivityState.SHUTDOWN);
    }

    /**
     * Each subchannel is shut down and the map emptied. The picker and currentState are left
     * unchanged.
     */
    @Override
    public void oO0o0o0() {
        for (io.grpc.OooOO0.oO0oO000 subchannel : getSubchannels()) {
            shutdownSubchannel(subchannel);
        }
        subchannels.clear();
    }

    @Override
    public void oO0o0OoO(Status error) {
        // While READY, the existing picker keeps serving despite the error.
        if (currentState != ConnectivityState.READY) {
            updatePicker(ConnectivityState.TRANSIENT_FAILURE, new ErrorPicker(error));
        }
    }

    @Override
    public boolean oO0o0OOo(io.grpc.OooOO0.oO0o resolvedAddresses) {
        // An empty address list reports the error and returns false. Existing subchannels are left
        // as they were.
        if (resolvedAddresses.oO0o0OOo().isEmpty()) {
            oO0o0OoO(
                    Status.OooO0O0.oOo00O0O(
                            "NameResolver returned no usable address. addrs="
                                    + resolvedAddresses.oO0o0OOo()
                                    + ", attrs="
                                    + resolvedAddresses.oO0o0Oo()));
            return false;
        } else {
            List<io.grpc.oO0oO000> servers = resolvedAddresses.oO0o0OOo();

            Set<io.grpc.oO0oO000> currentAddrs = subchannels.keySet();
            Map<io.grpc.oO0oO000, io.grpc.oO0oO000> latestAddrs = mapByAddress(servers);
            // This is computed before the loop adds new keys. Being a copy, it is not affected by
            // those puts.
            Set<io.grpc.oO0oO000> removedAddrs = difference(currentAddrs, latestAddrs.keySet());

            for (Map.Entry<io.grpc.oO0oO000, io.grpc.oO0oO000> latestEntry : latestAddrs.entrySet()) {
                io.grpc.oO0oO000 strippedAddressKey = latestEntry.getKey();
                io.grpc.oO0oO000 originalAddressKey = latestEntry.getValue();

                io.grpc.OooOO0.oO0oO000 existingSubchannel = subchannels.get(strippedAddressKey);

                if (existingSubchannel != null) {
                    // A kept subchannel receives the original group, attributes included.
                    existingSubchannel.oO0o0o0o(Collections.singletonList(originalAddressKey));
                    continue;
                }

                // A new subchannel starts with IDLE recorded, so getStateInfo works for it at
                // once.
                io.grpc.oO0o0OOo subchannelAttrs = io.grpc.oO0o0OOo.oO0o0OoO()
                        .oO0o0Ooo(STATE_INFO_KEY, new StateInfo<>(SubchannelState.of(ConnectivityState.IDLE)))
                        .oO0o0OOo();

                final io.grpc.OooOO0.oO0oO000 subchannel =
                        Preconditions.checkNotNull(
                                helper.oO0o0OOo(
                                        io.grpc.OooOO0.oO0o0Oo.oO0o0OoO()
                                                .oO0o0Ooo(originalAddressKey)
                                                .oO0o0o0(subchannelAttrs)
                                                .oO0o0Oo()),
                                "subchannel");
                subchannel.oO0o0o0O(new io.grpc.OooOO0.oOo00O0O() {
                    @Override
                    public void oO0o0OOo(SubchannelState newState) {
                        onSubchannelState(subchannel, newState);
                    }
                });
                // The stripped key is used so that later lookups with attributes removed find it.
                subchannels.put(strippedAddressKey, subchannel);
                subchannel.oO0o0o00();
            }

            List<io.grpc.OooOO0.oO0oO000> removedSubchannels = new ArrayList<>();
            for (io.grpc.oO0oO000 removedAddr : removedAddrs) {
                // Every removed address is a key of the map, so remove returns a subchannel here.
                removedSubchannels.add(subchannels.remove(removedAddr));
            }

            // The picker is recomputed before the removed subchannels are shut down. This way the
            // picker handed to the helper no longer includes them.
            updateBalancingState();

            for (io.grpc.OooOO0.oO0oO000 removedSubchannel : removedSubchannels) {
                shutdownSubchannel(removedSubchannel);
            }
            return true;
        }
    }

    /**
     * This is a live view of the map's values, not a copy.
     */
    Collection<io.grpc.OooOO0.oO0oO000> getSubchannels() {
        return subchannels.values();
    }

    private void updateBalancingState() {
        List<io.grpc.OooOO0.oO0oO000> activeList =
                filterReadySubchannels(getSubchannels());
        // With no ready subchannel, the state is CONNECTING if any subchannel is CONNECTING or
        // IDLE, and TRANSIENT_FAILURE otherwise. An empty map gives TRANSIENT_FAILURE with
        // NO_SUBCHANNELS_STATUS.
        if (activeList.isEmpty()) {
            boolean isConnecting = false;
            Status aggStatus = NO_SUBCHANNELS_STATUS;
            for (io.grpc.OooOO0.oO0oO000 subchannel : getSubchannels()) {
                StateInfo<SubchannelState> stateInfo =
                        getStateInfo(subchannel);
                if (stateInfo.value.getState() == ConnectivityState.CONNECTING
                        || stateInfo.value.getState() == ConnectivityState.IDLE) {
                    isConnecting = true;
                }

                // The first status always replaces the initial one, and later statuses keep
                // replacing it while aggStatus.oO0oO000() is false. For example, with A (false), B
                // (true), C (false), the result is B. If all are false, the result is the last
                // one.
                if (aggStatus == NO_SUBCHANNELS_STATUS || !aggStatus.oO0oO000()) {
                    aggStatus =
                            stateInfo.value.getStatus();
                }
            }
            updatePicker(
                    isConnecting ? ConnectivityState.CONNECTING : ConnectivityState.TRANSIENT_FAILURE,
                    new ErrorPicker(aggStatus));
        } else {
            int size = activeList.size();
            // The start index is random in [0, size). This spreads the first picks over the list.
            int index = random.nextInt(size);
            updatePicker(ConnectivityState.READY, new ReadyPicker(activeList, index));
        }
    }

    private void updatePicker(ConnectivityState state, Picker picker) {
        // A new ReadyPicker with the same members but a different start index counts as
        // equivalent. It is therefore not sent to the helper.
        if (state != currentState || !picker.isEquivalentTo(this.picker)) {
            helper.oO0o0o0(state, picker);
            currentState = state;
            this.picker = picker;
        }
    }

    /**
     * Picker that can tell whether another picker picks the same way, so that an
     * equivalent update is not passed on to the helper.
     */
    private abstract static class Picker extends io.grpc.OooOO0.oO0oO00 {
        abstract boolean isEquivalentTo(Picker picker);
    }

    static final class ReadyPicker extends Picker {
        /**
         * The updater reaches the volatile field by its name string, so the string must match the
         * field's name.
         */
        private static final AtomicIntegerFieldUpdater<ReadyPicker> INDEX_UPDATER =
                AtomicIntegerFieldUpdater.newUpdater(ReadyPicker.class, "oO0o0Oo");

        private final List<io.grpc.OooOO0.oO0oO000> list; // non-empty
        // Index of the last picked subchannel, advanced through INDEX_UPDATER
        private volatile int oO0o0Oo;

        ReadyPicker(List<io.grpc.OooOO0.oO0oO000> list, int startIndex) {
            Preconditions.checkArgument(!list.isEmpty(), "empty list");
            this.list = list;
            // The field starts one below startIndex, so the first incrementAndGet returns
            // startIndex.
            this.oO0o0Oo = startIndex - 1;
        }

        @Override
        public io.grpc.OooOO0.oO0o0o0O oO0o0OOo(io.grpc.OooOO0.oO0o0oO0 args) {
            return io.grpc.OooOO0.oO0o0o0O.oO0o0o0o(nextSubchannel());
        }

        private io.grpc.OooOO0.oO0oO000 nextSubchannel() {
            int size = list.size();
            // Example with size 3 and the counter at 2: the increment gives 3, which wraps to 0,
            // and the compareAndSet stores 0. If another thread changed the counter in between,
            // the compareAndSet fails and the counter stays above size. Later calls reduce it with
            // % again.
            int i = INDEX_UPDATER.incrementAndGet(this);
            if (i >= size) {
                int oldi = i;
                i %= size;
                INDEX_UPDATER.compareAndSet(this, oldi, i);
            }
            return list.get(i);
        }

        @Override
        boolean isEquivalentTo(Picker picker) {
            if (!(picker instanceof ReadyPicker)) {
                return false;
            }
            ReadyPicker other = (ReadyPicker) picker;
            // Order and start index are ignored. The pickers match when the sizes are equal and
            // every member of the other list is in this one. For example, [a, b] matches [b, a].
            return other == this
                            || (list.size() == other.list.size()
                            && new HashSet<>(list).containsAll(other.list));
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(ReadyPicker.class).add("list", list).toString();
        }
    }

    static final class ErrorPicker extends Picker {
        private final Status status;

        ErrorPicker(@Nonnull Status status) {
            this.status = Preconditions.checkNotNull(status, "status");
        }

        @Override
        public io.grpc.OooOO0.oO0o0o0O oO0o0OOo(io.grpc.OooOO0.oO0o0oO0 args) {
            // The pick result depends on status.oO0oO000(). When true it is oO0o0o0O(); when false
            // it carries the status.
            return status.oO0oO000() ? io.grpc.OooOO0.oO0o0o0O.oO0o0o0O() : io.grpc.OooOO0.oO0o0o0O.oO0o0o0(status);
        }

        @Override
        boolean isEquivalentTo(Picker picker) {
            // Two ErrorPickers match when their statuses are equal, or when both statuses satisfy
            // oO0oO000().
            return picker instanceof ErrorPicker
                    && (Objects.equal(status, ((ErrorPicker) picker).status)
                    || (status.oO0oO000() && ((ErrorPicker) picker).status.oO0oO000()));
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(ErrorPicker.class).add("status", status).toString();
        }
    }
}
