/*
 * Continuation that ignores its block, always reports the empty context, and on resume stores the
 * value in result and drops its continuation link.
 */
package app.coroutine;

import app.block.Block;
import app.context.Continuation;
import app.context.CoroutineContext;
import app.context.EmptyCoroutineContext;

public final class ContinuationWrapper implements Continuation {

    public Block block;
    public Continuation continuation;
    public Object result;

    @Override
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public final void resumeWith(Object obj) {
        this.continuation = null;
        this.result = obj;
    }
}
