// Stand-in for Play in-app review (g1.c_2 = review service: a connection, b package name, c logger): the Play Store connection is always there.
package g1;

import android.content.Context;

public final class c_2 {
    public static final H1.b_2 c = new H1.b_2("ReviewService");

    public final h1.j_2 a;
    public final String b;

    public c_2(Context context) {
        b = context.getPackageName();
        a = new h1.j_2(c);
    }
}
