// Stand-in for httpmime's ByteArrayBody (obfuscated d.a.a.e.b.k.b_2): a part's content; the builder also uses it for text.
package d.a.a.e.b.k;

import d.a.a.e.a_2;

public class b_2 {
    public final byte[] data;
    public final a_2 contentType;
    /** The file name, or null for a plain form field. */
    public final String filename;

    public b_2(byte[] data, a_2 contentType, String filename) {
        if (data == null) {
            throw new IllegalArgumentException("byte[] may not be null");
        }
        this.data = data;
        this.contentType = contentType;
        this.filename = filename;
    }

    /** The content length. */
    public long e() {
        return data.length;
    }
}
