/*
 * Abstract base whose subclasses supply canMove, findMoves and isComplete, while the shared fields
 * hold the item list, two indexes, pending results, a scroll offset and a step.
 */
package com.teltafen.solsuite;

import java.util.ArrayList;

public abstract class MoveFinder {
    public ArrayList items = null;

    public int fromIndex = -1;
    public int toIndex = -1;

    public final ArrayList pending = new ArrayList();
    public int scrollOffset = 0;
    public int step = 1;

    public abstract boolean canMove();

    public abstract ArrayList findMoves(boolean hasDraggedCard);

    public abstract boolean isComplete();

    public MoveFinder(ArrayList items) {
        this.items = items;
    }
}
