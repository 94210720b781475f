// Stand-in for Firebase core (m1.f = FirebaseApp, c() = getInstance(), b(Class) = get component): one app whose only component is remote config.
package m1;

public final class f {
    private static final f instance = new f();

    private f() {}

    public static f c() { return instance; }

    public Object b(Class<?> component) {
        return component == f2.i_2.class ? f2.i_2.instance : null;
    }
}
