/*
 * Decides whether a Spider-style layout can be finished automatically and, if so, performs it one
 * move per call. canComplete scores each target stack through getSeqCount and rejects the layout
 * if any face-down card or any non-target card remains. nextStep then walks the target stacks
 * round-robin from m_stepFromIdx, and moveSeqToJoin lifts the top run of a stack onto a matching
 * stack, or onto an empty one when m_useEmpty allows. Every move is checked against the stacks'
 * own CardRules first.
 */
package com.teltafen.solsuite;

import java.util.ArrayList;

public class SpiderCompleter extends AutoCompleter
{
	
	/**
	 * A complete 13-card run scores 1 + 0.5 in getSeqCount, so this is the score of a stack that
	 * holds exactly one full run.
	 */
	protected static final float	FULL_SEQ_VALUE = 1.5f;

	/**
	 * Offset within the target range, not an index into m_stacks; it is kept between calls so each
	 * step starts after the stack that last moved.
	 */
	protected int		m_stepFromIdx = 0;
	protected int		m_firstStack;
	protected int		m_numStacks;
	protected boolean	m_useEmpty;
	protected boolean	m_anySuit;

	public SpiderCompleter(ArrayList<CardsView> stacks, int first, int numStacks, boolean useEmpty, boolean anySuit)
	{
		super(stacks);
		m_firstStack = first;
		m_numStacks = numStacks;
		m_useEmpty = useEmpty;
		m_anySuit = anySuit;
	}

	@Override
	public boolean canComplete()
	{
		float	sequence = 0;
		for (int stIdx = 0; stIdx < m_stacks.size(); ++stIdx)
		{
			CardsView	stack = m_stacks.get(stIdx);
			// Stacks outside [m_firstStack, m_firstStack + m_numStacks) are not worked on, so any
			// card left there blocks completion.
			if (stIdx < m_firstStack || stIdx >= m_firstStack + m_numStacks)
			{
				if (stack.getSize() > 0)	// must be empty if not a target stack
					return false;
				continue;					// not a target stack so ignore
			}
			float	seq = getSeqCount(stack);
			if (seq < 0.0f)					// face down cards so done
				return false;

			// Without empty-stack moves, a stack with two or more runs cannot be split up. A lone
			// full run scores 1.5 and still passes.
			if (seq >= 2.0f && !m_useEmpty)
				return false;		// can't move the full sequence then
			sequence += seq;
		}
		// With 8 stacks, a total of 12 or more means on average every stack is already one
		// complete run, so nothing is left to do.
		if (sequence >= FULL_SEQ_VALUE * m_numStacks)	// all can be sorted out
			return false;
		return true;	// no blockers - game can be completed
	}

	protected float getSeqCount(CardsView stack)
	{
		float	sequence = 0;
		Card	lastCard = null;
		int		seqLen = 0;
		for (int cIdx = 0; cIdx < stack.getSize(); ++cIdx)
		{
			Card	card = stack.getCard(cIdx);
			if (card.getDown())					// face down cards so done
				return -1;
			// A card continues the run when it is one lower than the card before and, unless
			// m_anySuit, of the same suit. Any other card starts a new run worth 1.
			if (lastCard != null && (card.getSuit() == lastCard.getSuit() || m_anySuit)
				&& card.getValue() == lastCard.getValue() - 1)
			{
				// For K down to A in one suit: the K adds 1, and the 13th card adds 0.5, for 1.5.
				// Counting only reaches exactly 13 once per run.
				if (++seqLen == 13)	// same card as if new stack/sequence but move less cards
					sequence += 0.5f;
			}
			else
			{
				sequence += 1.0f;
				seqLen = 1;
			}
			lastCard = card;
		}
		return sequence;
	}

	@Override
	public boolean nextStep()
	{
		for (int tryN = 0; tryN < m_numStacks; ++tryN)
		{
			// With 4 stacks and m_stepFromIdx 3, the tries go 3, 0, 1, 2.
			int			stIdx = (m_stepFromIdx + tryN) % m_numStacks;
			CardsView	fromStack = m_stacks.get(m_firstStack + stIdx);
			if (fromStack.getSize() == 0)
				continue;

			if (moveSeqToJoin(fromStack))
			{
				m_stepFromIdx = (stIdx + 1) % m_numStacks;
				return true;
			}
		}
		return false;
	}

	protected boolean moveSeqToJoin(CardsView fromStack)
	{
		// Walks down from the top card while each lower card is exactly len higher than the top
		// card. For a top of 7, 6, 5 in one suit, 6 = 5 + 1 and 7 = 5 + 2, giving start = size - 3
		// and len = 3.
		int start = fromStack.getSize() - 1;
		Card bottomCard = fromStack.topCard();
		int	len = 1;
		while (start > 0)
		{
			Card upperCard = fromStack.getCard(start - 1);
			if ((upperCard.getSuit() != bottomCard.getSuit() && !m_anySuit)
					|| upperCard.getValue() != bottomCard.getValue() + len)
				break;
			--start;
			++len;
		}

		CardRules rules = fromStack.getRules();
		if (!rules.canTake(fromStack, start, len))
		{
			return false;
		}
		for (int toIdx = 0; toIdx < m_numStacks; ++toIdx)	// try and join
		{
			CardsView	toStack = m_stacks.get(m_firstStack + toIdx);
			if (toStack.getSize() == 0)
				continue;
			// Only a target whose top card is in the moving card's suit is tried, unless
			// m_anySuit.
			if (toStack == fromStack || (toStack.topCard().getSuit() != bottomCard.getSuit() && !m_anySuit))
				continue;
			if (toStack.getRules().canDrop(fromStack, toStack, start, len, CardRules.DropCheckType.AUTO_DROP))
			{
				fromStack.move(toStack, len, CardsView.MoveOrder.SAME, false);
				return true;
			}
		}

		// If start is 0 the run is already the whole stack, so moving it to an empty stack would
		// gain nothing.
		if (m_useEmpty && start != 0)	// no join positions so move to empty if allowed
		{
			for (int toIdx = 0; toIdx < m_numStacks; ++toIdx)	// move to empty
			{
				CardsView toStack = m_stacks.get(m_firstStack + toIdx);
				if (toStack.getSize() > 0)
					continue;
				if (toStack != fromStack && toStack.getRules().canDrop(fromStack, toStack, start, len,
					CardRules.DropCheckType.AUTO_DROP))
				{
					fromStack.move(toStack, len, CardsView.MoveOrder.SAME, false);
					return true;
				}
			}
		}
		return false;
	}
}
