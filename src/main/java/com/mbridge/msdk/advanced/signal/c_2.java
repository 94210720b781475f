package com.mbridge.msdk.advanced.signal;

import com.teltafen.solsuite.HelpLayout;
import com.teltafen.solsuite.HelpLabel;
import com.teltafen.solsuite.LinkedPiles;

/**
 * Layout helpers shared by the games.
 */
public final class c_2
{
	/** Adds a help label over piles from..to and returns a new rule set for them. */
	public static LinkedPiles j(int textId, int from, int to, HelpLayout state)
	{
		state.addLabel(new HelpLabel(textId, from, to));
		return new LinkedPiles();
	}

	/** Adds a help label over piles from..to. */
	public static void o(int textId, int from, int to, HelpLayout state)
	{
		state.addLabel(new HelpLabel(textId, from, to));
	}

	/** New rule set moving single cards, stacking and filling empty piles as given. */
	public static LinkedPiles k(int stackRule, int emptyRule, boolean relaxed)
	{
		LinkedPiles rules = new LinkedPiles();
		rules.moveRule = 3;
		rules.configure(stackRule, emptyRule, relaxed);
		return rules;
	}

	/** Column position of item i in a grid n wide. */
	public static int f(int i, int n, int step, int base)
	{
		return (i % n) * step + base;
	}

	/** Position of item i of n in a row that ends at right. */
	public static int w(int n, int i, int step, int right)
	{
		return right - (n - i) * step;
	}

	/** Name of an interstitial tier code: 1 adaptiveExtended, 2 adaptive. */
	public static String y(int tier)
	{
		switch (tier)
		{
			case 1: return "adaptiveExtended";
			case 2: return "adaptive";
			default: throw new IllegalArgumentException("tier " + tier);
		}
	}

	/** Code of a game-list filter name: 1 All, 2..6 VeryHigh..VeryLow, 7..10 Stars3..Stars0. */
	public static int z(String name)
	{
		String[] names = { "All", "VeryHigh", "High", "Average", "Low", "VeryLow", "Stars3", "Stars2", "Stars1", "Stars0" };
		for (int i = 0; i < names.length; i++)
			if (names[i].equals(name)) return i + 1;
		throw new IllegalArgumentException(name);
	}
}
