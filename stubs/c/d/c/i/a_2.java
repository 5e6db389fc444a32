// Stand-in for Firebase's InstanceIdResult (obfuscated c.d.c.i.a_2).
package c.d.c.i;

public interface a_2 {
    /** The registration token. */
    String a();
}
