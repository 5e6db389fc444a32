// Stand-in for httpmime's FormBodyPart (obfuscated d.a.a.e.b.b_2): a named part of a multipart form.
package d.a.a.e.b;

public class b_2 {
    public final String a;
    /** The body. */
    public final d.a.a.e.b.k.b_2 c_4;

    public b_2(String name, d.a.a.e.b.k.b_2 body) {
        if (name == null || body == null) {
            throw new IllegalArgumentException("Name and body may not be null");
        }
        a = name;
        c_4 = body;
    }
}
