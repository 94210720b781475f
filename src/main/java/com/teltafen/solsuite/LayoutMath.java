package com.teltafen.solsuite;

/**
 * Layout arithmetic shared by the games.
 */
public final class LayoutMath
{
	/** (a + b) * c + d, e.g. the x of pile c in a row of piles a + b apart that starts at d. */
	public static int sumTimesPlus(int a, int b, int c, int d)
	{
		return (a + b) * c + d;
	}
}
