// Stand-in for the Kotlin runtime's Lazy interface (renamed app.coroutine.LazyValue): the value getter that InitializedLazy implements.
package app.coroutine;

public interface LazyValue {
    Object getValue();
}
