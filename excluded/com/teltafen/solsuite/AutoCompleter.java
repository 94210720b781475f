package com.teltafen.solsuite;

import java.util.ArrayList;

/**
 * Base for per-game auto-complete. Subclasses decide the moves; this class holds only the
 * prerequisite checks.
 */
public abstract class AutoCompleter {
    protected ArrayList <CardsView> m_stacks;
    /**
     * A value of -1 means no empty-stack requirement. setReqEmpty sets both ends of the range.
     */
    protected int m_reqEmptyFrom = -1;
    protected int m_reqEmptyTo = -1;

    /**
     * Constructor
     */
    protected AutoCompleter(ArrayList <CardsView> stacks) {
        m_stacks = stacks;
    }

    /**
     * Set required empty stack range
     */
    public void setReqEmpty(int from, int to) {
        m_reqEmptyFrom = from;
        m_reqEmptyTo = to;
    }

    /**
     * Determine whether we can auto-complete - returns true if there is a possibility
     * of being able to complete, false if it is obvious that autocompleting is not possible.
     */
    public boolean checkPreReq() {
        // Stacks with m_autoDrop are ignored. If only those stacks hold cards, auto-complete is
        // not offered.
        if (allWorkingStacksEmpty()) {
            return false;      // Unlikely to want to auto-complete the last cards.
        }
        if (m_reqEmptyFrom >= 0) {   // For games which require an empty stack to be valuable
            return checkStacksEmpty(m_reqEmptyFrom, m_reqEmptyTo);
        }
        return true;
    }

    /**
     * Implemented in subclasses - returns true if the cards may auto-complete
     */
    public abstract boolean canComplete();

    /**
     * Run the next step in the auto-complete process, intended as a callback
     * from an animation.
     */
    public abstract boolean nextStep();

    /**
     * Search for stacks from (inclusive) to (inclusive) being empty
     */
    protected boolean checkStacksEmpty(int from, int to) {
        // Both bounds are inclusive. If from is greater than to, nothing is checked and the result
        // is true.
        for (int sidx = from; sidx <= to; ++sidx) {
            CardsView stack = m_stacks.get(sidx);
            if (stack.getSize() > 0) {
                return false;
            }
        }
        return true;
    }

    protected boolean allWorkingStacksEmpty() {
        for (int sidx = 0; sidx < m_stacks.size(); ++sidx) {
            CardsView stack = m_stacks.get(sidx);
            if (!stack.getRules().m_autoDrop && (stack.getSize() > 0)) {
                return false;
            }
        }
        return true;
    }
}
