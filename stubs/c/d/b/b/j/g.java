// Stand-in for Google Play services' Task (obfuscated c.d.b.b.j.g).
package c.d.b.b.j;

public abstract class g<T> {
    /** Whether the task completed without an exception. */
    public abstract boolean k();

    /** The exception it failed with, or null. */
    public abstract Exception f();

    /** The result. */
    public abstract T g();
}
