// Stand-in for Facebook's FacebookCallback (obfuscated c.c.k): the outcome of a sign-in.
package c.c;

public interface k<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(m error);
}
