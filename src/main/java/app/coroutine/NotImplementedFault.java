/*
 * An Error, not an exception, for unimplemented operations; the no-argument constructor supplies a
 * default message.
 */
package app.coroutine;

public final class NotImplementedFault extends Error {
    public NotImplementedFault(){
        super("An operation is not implemented.");
    }

    public NotImplementedFault(String str) {
        super(str);
    }

    public NotImplementedFault(String str, Throwable th) {
        super(str, th);
    }
}
