/*
 * Holds a thread-safe collection of RxJava Disposables that can all be disposed at once. Adding
 * and removing take the object's lock behind a volatile disposed check, so once the container is
 * dead these calls return without locking. Dispose detaches the list under the lock and disposes
 * its items after leaving it. Any later accept disposes its argument immediately instead of
 * storing it.
 */
package com.app.core;

import io.reactivex.disposables.Disposable;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class DisposableContainer implements Disposable, ItemFilter {

    /**
     * Created lazily on the first accept and set back to null when the container is disposed.
     */
    List<Disposable> disposables;

    volatile boolean disposed;

    /**
     * Returns false and disposes d if the container is already disposed, so an item added late is
     * not left undisposed. The second check inside the lock covers a dispose that races with this
     * call.
     */
    @Override
    public boolean accept(Disposable d) {
        ValueUtils.requireNonNull(d, "d is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    List<Disposable> set = disposables;
                    if (set == null) {
                        set = new LinkedList<>();
                        disposables = set;
                    }
                    set.add(d);
                    return true;
                }
            }
        }
        d.dispose();
        return false;
    }

    /**
     * Removes item without disposing it. Returns false if the container is disposed, has no list
     * yet, or does not hold the item.
     */
    @Override
    public boolean reject(Disposable item) {
        ValueUtils.requireNonNull(item, "Disposable item is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            List<Disposable> set = disposables;
            if (set == null || !set.remove(item)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Disposes item only when reject actually removed it; an item that is not held is left
     * untouched.
     */
    @Override
    public boolean isHidden(Disposable item) {
        if (reject(item)) {
            item.dispose();
            return true;
        }
        return false;
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    /**
     * Disposes every element even when some of them throw, collecting the non-fatal errors. A
     * single error is rethrown as an unchecked exception, and two or more are combined into a
     * CompositeException.
     */
    void disposeAll(List<Disposable> set) {
        if (set == null) {
            return;
        }
        List<Throwable> errors = null;
        for (Disposable o : set) {
            try {
                o.dispose();
            } catch (Throwable ex) {
                io.reactivex.exceptions.Exceptions.throwIfFatal(ex);
                if (errors == null) {
                    errors = new ArrayList<>();
                }
                errors.add(ex);
            }
        }

        if (errors != null) {
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        List<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            set = disposables;
            disposables = null;
        }

        // Runs outside the lock, so disposal callbacks never execute while this object's monitor
        // is held.
        disposeAll(set);
    }
}
