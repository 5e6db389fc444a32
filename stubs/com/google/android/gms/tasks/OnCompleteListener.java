// Stand-in for Google Play services' OnCompleteListener.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    /** Called once the task is complete. */
    void onComplete(Task<T> task);
}
