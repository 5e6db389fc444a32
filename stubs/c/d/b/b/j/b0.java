// Stand-in for Google Play services' concrete Task (obfuscated c.d.b.b.j.b0): a task already completed with its result.
package c.d.b.b.j;

import java.util.concurrent.Executor;

public class b0<T> extends g<T> {
    private final T result;

    public b0(T result) {
        this.result = result;
    }

    /** Adds an OnCompleteListener: the task is complete, so it runs on executor at once. */
    public g<T> m(Executor executor, final c_2<T> listener) {
        executor.execute(() -> listener.b(this));
        return this;
    }

    @Override
    public boolean k() {
        return true;
    }

    @Override
    public Exception f() {
        return null;
    }

    @Override
    public T g() {
        return result;
    }
}
