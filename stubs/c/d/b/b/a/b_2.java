// Stand-in for Google Mobile Ads' AdListener (obfuscated c.d.b.b.a.b_2): the app overrides c (onAdFailedToLoad).
package c.d.b.b.a;

public class b_2 {
    /** Called when an ad request fails; errorCode 3 is "no fill". */
    public void c(int errorCode) {
    }
}
