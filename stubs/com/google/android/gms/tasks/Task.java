// Stand-in for Google Play services' Task.
package com.google.android.gms.tasks;

public abstract class Task<T> {
    /** Whether the task completed without an exception. */
    public abstract boolean isSuccessful();

    /** The exception it failed with, or null. */
    public abstract Exception getException();

    /** The result. */
    public abstract T getResult();
}
