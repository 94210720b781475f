/*
 * An already computed lazy value: getValue returns the constructor's value, and toString prints
 * it, showing "null" for null.
 */
package app.coroutine;

import java.io.Serializable;

public final class InitializedLazy implements LazyValue, Serializable {

    public final Object value;

    public InitializedLazy(Object obj) {
        this.value = obj;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
