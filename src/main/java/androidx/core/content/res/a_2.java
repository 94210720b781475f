package androidx.core.content.res;

import android.util.Log;

/**
 * Layout and string helpers shared by the app.
 */
public final class a_2
{
	/** Row position of item i in a grid n wide. */
	public static int B(int i, int n, int step, int base)
	{
		return (i / n) * step + base;
	}

	/** a * b / c + d, e.g. the y of a row overlapping by a third of a card. */
	public static int b(int a, int b, int c, int d)
	{
		return a * b / c + d;
	}

	public static StringBuilder o(String s)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(s);
		return sb;
	}

	public static String e(int n, String prefix, String suffix)
	{
		return prefix + n + suffix;
	}

	public static String C(String a, String b, String c, String d)
	{
		return a + b + c + d;
	}

	/** Logs an exception under tag. */
	public static void y(String msg, String tag, Throwable ex)
	{
		Log.e(tag, msg + ex.getMessage());
	}
}
