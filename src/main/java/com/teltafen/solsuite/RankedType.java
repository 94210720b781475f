/*
 * Pairs a class with fixed rank and order values, set once at construction.
 */
package com.teltafen.solsuite;

public final class RankedType {

    public final Class type;
    public final int rank, order;

    public RankedType(int r, int o, Class cls) {
        type = cls; rank = r; order = o;
    }
}
