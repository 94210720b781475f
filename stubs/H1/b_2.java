// Stand-in for Play Core (H1.b_2 = its logger: b tag, d() debug log, e() formats a message).
package H1;

import android.util.Log;

import java.util.Locale;

public final class b_2 {
    public final String b;

    public b_2(String tag) { b = tag; }

    public static String e(String tag, String format, Object[] args) {
        return tag + " : " + (args.length > 0 ? String.format(Locale.US, format, args) : format);
    }

    public void d(String format, Object... args) {
        if (Log.isLoggable("PlayCore", Log.DEBUG)) Log.d("PlayCore", e(b, format, args));
    }
}
