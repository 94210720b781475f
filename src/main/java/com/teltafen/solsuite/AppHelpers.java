package com.teltafen.solsuite;

import android.util.Log;

/**
 * Layout, string and log helpers shared by the app.
 */
public final class AppHelpers
{
	/** Row position of item i in a grid n wide. */
	public static int rowPosition(int i, int n, int step, int base)
	{
		return (i / n) * step + base;
	}

	/** a * b / c + d, e.g. the y of a row overlapping by a third of a card. */
	public static int scaledOffset(int a, int b, int c, int d)
	{
		return a * b / c + d;
	}

	public static StringBuilder builderOf(String s)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(s);
		return sb;
	}

	public static String numbered(int n, String prefix, String suffix)
	{
		return prefix + n + suffix;
	}

	public static String concat(String a, String b, String c, String d)
	{
		return a + b + c + d;
	}

	/** Logs an exception under tag. */
	public static void logError(String msg, String tag, Throwable ex)
	{
		Log.e(tag, msg + ex.getMessage());
	}
}
