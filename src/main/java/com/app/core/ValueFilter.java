package com.app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the tags of the states this filter matches and tells a listener whether the
 * current value is accepted.
 */
public abstract class ValueFilter<T> implements ValueSink<T> {
    /**
     * Tags from the latest updateTags call. While this list is non-empty, the filter keeps itself
     * added to the owner.
     */
    private final List<String> tags = new ArrayList<>();
    private FilterOwner<T> owner;
    private T value;

    private Listener listener;

    ValueFilter(FilterOwner<T> owner) {
        this.owner = owner;
    }

    /**
     * Sends nothing when no tags are tracked or no listener is set. A null value counts as matched
     * here, but hasTag treats null as unmatched.
     */
    private void notifyListener(Listener listener, T value) {
        if (!tags.isEmpty() && listener != null) {
            if (value == null || accepts(value)) {
                listener.onTagsMatched(tags);
            } else {
                listener.onTagsUnmatched(tags);
            }
        }
    }

    @Override
    public void setValue(T v) {
        this.value = v;
        notifyListener(listener, value);
    }

    /**
     * Returns whether the current value is accepted and the given tag is tracked.
     */
    public boolean hasTag(String tag) {
        return value != null && accepts(value) && tags.contains(tag);
    }

    /**
     * Removes itself from the owner only if tags were tracked. The listener is not told.
     */
    public void clearTags() {
        if (!tags.isEmpty()) {
            tags.clear();
            owner.remove(this);
        }
    }

    /**
     * Collects the tags of the given states that this filter matches and registers with
     * or removes itself from the owner accordingly.
     */
    public void updateTags(Iterable<ViewState> states) {
        // Rebuilt from scratch on every call. Each matching state adds its tag, so duplicates are
        // kept.
        tags.clear();
        for (ViewState state : states) {
            if (matches(state)) {
                tags.add(state.tag);
            }
        }
        if (tags.isEmpty()) {
            owner.remove(this);
        } else {
            owner.add(this);
        }
        notifyListener(listener, value);
    }

    /**
     * Returns whether the given state is relevant to this filter.
     */
    abstract boolean matches(ViewState state);

    /**
     * Returns whether the given item gets accepted by this filter.
     */
    abstract boolean accepts(T item);

    public void setListener(Listener listener) {
        // Passing the same listener again sends nothing. A new listener hears the current state at
        // once.
        if (this.listener != listener) {
            this.listener = listener;
            notifyListener(listener, value);
        }
    }

    /**
     * Notified with the tracked tags whenever the value or the listener changes.
     */
    public interface Listener {

        /** Called when the value is absent or accepted. */
        void onTagsMatched(List<String> tags);

        /** Called when the value is present but not accepted. */
        void onTagsUnmatched(List<String> tags);
    }
}
