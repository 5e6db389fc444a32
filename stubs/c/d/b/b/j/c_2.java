// Stand-in for Google Play services' OnCompleteListener (obfuscated c.d.b.b.j.c_2).
package c.d.b.b.j;

public interface c_2<T> {
    /** Called once the task is complete. */
    void b(g<T> task);
}
