/*
 * Holds a value computed on the first getValue call and published into b with a compare-and-set,
 * so every caller sees the same stored value. Threads that race before publication may each run
 * the initializer, but only the first stored result is kept.
 */
package app.coroutine;

import app.function.Initializer;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SynchronizedLazy implements LazyValue, Serializable {
    // The field is looked up by its name "b".
    public static final AtomicReferenceFieldUpdater<SynchronizedLazy, Object> VALUE_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(SynchronizedLazy.class, Object.class, "b");
    public volatile Initializer initializer;

    public volatile Object b = Uninitialized.INSTANCE;

    /**
     * Serialization writes an InitializedLazy in place of this object, computing the value first
     * if it is not stored yet.
     */
    private final Object writeReplace() {
        return new InitializedLazy(getValue());
    }

    @Override
    public final Object getValue() {
        Object current = this.b;
        Uninitialized uninitialized = Uninitialized.INSTANCE;
        if (current != uninitialized) {
            return current;
        }
        // If initializer is null while b still holds the sentinel, the sentinel itself is returned
        // below.
        Initializer init = initializer;
        if (init != null) {
            Object computed = init.invoke();
            AtomicReferenceFieldUpdater<SynchronizedLazy, Object> updater = VALUE_UPDATER;
            // Only the first thread to publish its value wins; others fall back to the stored one.
            do {
                if (updater.compareAndSet(this, uninitialized, computed)) {
                    // Once a value is stored, later reads return at the first check, so the
                    // initializer is no longer needed.
                    initializer = null;
                    return computed;
                }
            } while (updater.get(this) == uninitialized);
        }
        return this.b;
    }

    @Override
    public final String toString() {
        // Reading b directly keeps toString from starting the computation.
        if (b != Uninitialized.INSTANCE) {
            return String.valueOf(getValue());
        } else {
            return "Lazy value not initialized yet.";
        }
    }
}
