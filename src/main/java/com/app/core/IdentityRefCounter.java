package com.app.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Abstraction that keeps track of a set of (generic) keys compared by identity. Useful to encapsulate the
 * state transition when the first reference is added and when the last reference has been removed
 */
public abstract class IdentityRefCounter<T> {

    /**
     * Identity-backed, so two equal but distinct objects count as separate entries.
     */
    private final Set<T> identitySet = Collections.newSetFromMap(new IdentityHashMap<T, Boolean>());

    /**
     * If identifier X in this Identity ID counter is "the same one" as some identifier Y that is present in `ids`, this will return
     * true.
     */
    public final boolean containsAny(Object... ids) {
        // Stops at the first identity match; an empty argument list yields false.
        for (Object id : ids) {
            if (identitySet.contains(id)) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasEntries() {
        return !identitySet.isEmpty();
    }

    public final void setEntry(T id, boolean add) {
        // Size is read before the change so only the 0-to-1 and 1-to-0 transitions fire callbacks.
        int sizeBeforeChange = identitySet.size();

        if (add) {
            identitySet.add(id);
            // A repeated add while entries exist fires nothing, since the size before was nonzero.
            if (sizeBeforeChange == 0) {
                onActivated();
            }
        } else {
            // Removing an absent id returns false, so onDeactivated never fires without a real
            // removal.
            if (identitySet.remove(id) && sizeBeforeChange == 1) {
                onDeactivated();
            }
        }
    }

    /**
     * Trigger when the first reference has just been added
     */
    protected abstract void onActivated();

    /**
     * Trigger when the last reference has just been removed.
     */
    protected abstract void onDeactivated();

}
