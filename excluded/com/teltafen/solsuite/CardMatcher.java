/*
 * Removes top cards whose values sum to a target, either one card alone or two together. match
 * rejects clicks on stacks overlapped by later visible stacks (isCovered), keeps one pending
 * selection as mark number 2, and uses matchPair to test the lone card first and then the pair.
 */
package com.teltafen.solsuite;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CardMatcher {
    /**
     * Held weakly, so once the list is gone match returns NONE.
     */
    protected WeakReference<ArrayList<CardsView>> m_stacksRef = null;
    protected int m_matchGoal = 0;

    public CardMatcher(ArrayList<CardsView> stacks, int matchGoal) {
        m_stacksRef = new WeakReference<ArrayList<CardsView>>(stacks);
        m_matchGoal = matchGoal;
    }

    /**
     * With stack2 null only one top card counts: with goal 13, a lone 13 matches, and so does a 6
     * plus a 7.
     */
    protected boolean matchPair(CardsView stack1, CardsView stack2) {
        int total = stack1.topCard().getValue();
        if (stack2 != null)
            total += stack2.topCard().getValue();
        return total == m_matchGoal;
    }

    /**
     * Only stacks later in the list can cover, by strict rectangle overlap, so touching edges do
     * not count; with checkMarked false, marked stacks are ignored as coverers.
     */
    protected boolean isCovered(CardsView thisStack, ArrayList<CardsView> stacks, boolean checkMarked) {
        int thisIndex = stacks.indexOf(thisStack);
        if (thisIndex < 0)
            return false;
        for (int stackI = thisIndex + 1; stackI < stacks.size(); ++stackI) {
            CardsView stack = stacks.get(stackI);
            if (stack.getVisibility() == View.GONE)
                continue;
            if (!checkMarked && stack.getMarkNum() != 0)
                continue;
            if (stack.getLeft() < thisStack.getRight()
                    && thisStack.getLeft() < stack.getRight()
                    && stack.getTop() < thisStack.getBottom()
                    && thisStack.getTop() < stack.getBottom()) {
                return true;
            }
        }
        return false;
    }

    public CardRules.ClickResult match(CardsView thisStack) {
        ArrayList<CardsView> stacks = m_stacksRef.get();
        if (stacks == null)
            return CardRules.ClickResult.NONE;
        if (isCovered(thisStack, stacks, false))
            return CardRules.ClickResult.NONE;
        CardsView markedStack = null;
        // There is no break, so the last stack with mark 2 is the one used.
        for (int stackI = 0; stackI < stacks.size(); ++stackI) {
            CardsView stack = stacks.get(stackI);
            if (stack.getMarkNum() == 2) {
                markedStack = stack;
            }
        }
        if (matchPair(thisStack, null) && !isCovered(thisStack, stacks, true)) {
            thisStack.setMarkNum(0);
            thisStack.delete(1);
            if (markedStack != null)
                markedStack.setMarkNum(0);
            return CardRules.ClickResult.CHANGED;
        } else if (markedStack != null && matchPair(thisStack, markedStack)) {
            thisStack.setMarkNum(0);
            thisStack.delete(1);
            markedStack.setMarkNum(0);
            markedStack.delete(1);
            return CardRules.ClickResult.CHANGED;
        }
        // A card covered only by a marked stack may still pair with it above, but cannot itself
        // become the marked card.
        if (isCovered(thisStack, stacks, true))
            return CardRules.ClickResult.NONE;
        if (markedStack != null)
            markedStack.setMarkNum(0);
        thisStack.setMarkNum(2);
        return CardRules.ClickResult.MARKED;
    }
}
