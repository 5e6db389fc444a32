// Stand-in for Google Play services' concrete Task: a task already completed with its result.
package com.google.android.gms.tasks;

import com.google.android.gms.tasks.OnCompleteListener;

import java.util.concurrent.Executor;

public class TaskImpl<T> extends Task<T> {
    private final T result;

    public TaskImpl(T result) {
        this.result = result;
    }

    /** Adds an OnCompleteListener: the task is complete, so it runs on executor at once. */
    public Task<T> addOnCompleteListener(Executor executor, final OnCompleteListener<T> listener) {
        executor.execute(() -> listener.onComplete(this));
        return this;
    }

    @Override
    public boolean isSuccessful() {
        // Never fails here, so callers' failure paths never run.
        return true;
    }

    @Override
    public Exception getException() {
        return null;
    }

    @Override
    public T getResult() {
        return result;
    }
}
