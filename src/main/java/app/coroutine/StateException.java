/*
 * Unchecked exception that can only be built with a message.
 */
package app.coroutine;

public final class StateException extends RuntimeException {
    public StateException(String str) {
        super(str);
    }
}
