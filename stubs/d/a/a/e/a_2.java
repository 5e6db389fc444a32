// Stand-in for httpcore's ContentType (obfuscated d.a.a.e.a_2): a MIME type with an optional charset.
package d.a.a.e;

import java.nio.charset.Charset;

public class a_2 {
    private final String mimeType;
    private final Charset charset;

    public a_2(String mimeType, Charset charset) {
        this.mimeType = mimeType;
        this.charset = charset;
    }

    @Override
    public String toString() {
        return charset == null ? mimeType : mimeType + "; charset=" + charset.name();
    }
}
