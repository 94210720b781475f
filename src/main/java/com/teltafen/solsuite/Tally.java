/*
 * Mutable holder for a count and a delta, both starting at zero.
 */
package com.teltafen.solsuite;

public final class Tally {
    public int count;
    public int delta;

    public Tally() {
        count = 0;
        delta = 0;
    }
}
