// Stand-in for Facebook's CallbackManager (obfuscated c.c.g).
package c.c;

public interface g {
}
