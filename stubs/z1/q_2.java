// Stand-in for Crashlytics (z1.q_2 = CrashlyticsCore, o.a = its common worker): the worker runs each task at once.
package z1;

public final class q_2 {
    public final Workers o = new Workers();

    public static final class Workers {
        public final Worker a = new Worker();
    }

    public static final class Worker {
        public void a(Runnable task) { task.run(); }
    }
}
