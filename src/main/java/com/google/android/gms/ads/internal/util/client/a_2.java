package com.google.android.gms.ads.internal.util.client;

/**
 * Layout helper shared by the games.
 */
public final class a_2
{
	/** (a + b) * c + d, e.g. the x of column a shifted right by b columns. */
	public static int b(int a, int b, int c, int d)
	{
		return (a + b) * c + d;
	}
}
