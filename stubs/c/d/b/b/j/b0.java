// Stand-in for Google Play services' concrete Task (obfuscated c.d.b.b.j.b0): holds a result or an exception.
package c.d.b.b.j;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class b0<T> extends g<T> {
    private boolean complete;
    private T result;
    private Exception exception;
    private final List<Runnable> pending = new ArrayList<>();

    /** Completes the task with a result, or with an exception when e is not null, and runs the waiting listeners. */
    public void n(T result, Exception e) {
        List<Runnable> run;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            this.result = result;
            exception = e;
            run = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : run) {
            r.run();
        }
    }

    /** Adds an OnCompleteListener run on executor once the task is complete (at once if it is). */
    public g<T> m(Executor executor, final c_2<T> listener) {
        Runnable r = () -> executor.execute(() -> listener.b(this));
        synchronized (this) {
            if (!complete) {
                pending.add(r);
                return this;
            }
        }
        r.run();
        return this;
    }

    @Override
    public synchronized boolean k() {
        return complete && exception == null;
    }

    @Override
    public synchronized Exception f() {
        return exception;
    }

    @Override
    public synchronized T g() {
        if (exception != null) {
            throw new IllegalStateException("Task failed", exception);
        }
        return result;
    }
}
