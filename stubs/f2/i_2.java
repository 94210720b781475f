// Stand-in for Remote Config (f2.i_2 = RemoteConfigComponent, a() = the default FirebaseRemoteConfig).
package f2;

public final class i_2 {
    public static final i_2 instance = new i_2();
    private final b_2 config = new b_2();

    private i_2() {}

    public b_2 a() { return config; }
}
