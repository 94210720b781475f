// Stand-in for Firebase (u1.i_2 = the direct executor): runs each task at once on the calling thread.
package u1;

import java.util.concurrent.Executor;

public enum i_2 implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) { command.run(); }
}
