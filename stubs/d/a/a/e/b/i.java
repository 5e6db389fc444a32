// Stand-in for httpmime's MultipartEntityBuilder (obfuscated d.a.a.e.b.i): collects the parts; the app builds the form.
package d.a.a.e.b;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class i {
    /** The characters of a random boundary. */
    public static final char[] a = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    /** The mode: 0 unset, 1 strict, 2 browser-compatible, 3 RFC 6532. */
    public int b;
    /** The parts, null until the first is added. */
    public List<b_2> c_4;

    /** Adds a part. */
    public i a(String name, d.a.a.e.b.k.b_2 body) {
        if (c_4 == null) {
            c_4 = new ArrayList<>();
        }
        c_4.add(new b_2(name, body));
        return this;
    }

    /** Adds a text/plain field in ISO-8859-1; a null text is refused, as httpmime does. */
    public i b(String name, String text) {
        if (text == null) {
            throw new IllegalArgumentException("Text may not be null");
        }
        return a(name, new d.a.a.e.b.k.b_2(text.getBytes(StandardCharsets.ISO_8859_1),
                new d.a.a.e.a_2("text/plain", StandardCharsets.ISO_8859_1), null));
    }
}
