package tracking;

/** An analytics event token of one SDK (2, 3) for one key (a count, months or -1). */
public final class EventToken {
    public final int sdk;
    public final int key;
    public final String token;

    public EventToken(int sdk, int key, String token) {
        this.sdk = sdk;
        this.key = key;
        this.token = token;
    }
}
