// Stand-in for httpmime's HttpRFC6532Multipart (obfuscated d.a.a.e.b.e): every part typed, UTF-8 header lines.
package d.a.a.e.b;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class e extends a_2 {
    public e(String subType, Charset charset, String boundary, List<b_2> parts) {
        super(subType, charset, boundary, parts);
    }

    @Override
    protected boolean typeForEveryPart() {
        return true;
    }

    @Override
    protected Charset headerCharset() {
        return charset != null ? charset : StandardCharsets.UTF_8;
    }
}
