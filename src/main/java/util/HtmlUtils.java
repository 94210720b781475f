package util;

/**
 * String helpers.
 */
public final class HtmlUtils
{
	public static String concat(String a, String b)
	{
		return a + b;
	}

	/** Preference key of a chunk of states: prefix followed by the chunk number. */
	public static String buildKey(int chunk, String prefix)
	{
		return prefix + chunk;
	}
}
