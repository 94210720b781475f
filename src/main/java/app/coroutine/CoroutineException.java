/*
 * Unchecked exception offering no-argument, message, and message-with-cause constructors.
 */
package app.coroutine;

public class CoroutineException extends RuntimeException {
    public CoroutineException() {
    }

    public CoroutineException(String str) {
        super(str);
    }

    public CoroutineException(String str, Throwable th) {
        super(str, th);
    }
}
