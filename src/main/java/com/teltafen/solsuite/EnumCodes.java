package com.teltafen.solsuite;

/**
 * Codes of the game's 1-based enums (suits, rules, move orders).
 */
public final class EnumCodes
{
	/** Switch index of a 1-based code. */
	public static int index(int code)
	{
		return code - 1;
	}

	/** The codes 1..n. */
	public static int[] range(int n)
	{
		int[] codes = new int[n];
		for (int i = 0; i < n; i++)
			codes[i] = i + 1;
		return codes;
	}
}
